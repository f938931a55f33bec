/*
 * Builds a walled base as one world-generation structure piece: roads, fences and towers,
 * shipping-container lanes with loot crates, a helipad, two tents and supply pads. Pieces read
 * from a tag whose CrmLayout is below 2 hand all generation to LegacyCrmBasePiece instead. That
 * choice is fixed when the piece is built and written back on save, so a piece keeps its layout
 * across reloads. postProcess is called with a clip box, and every write goes through put, box or
 * crate, which skip positions outside that clip. The layout is therefore assembled piecewise over
 * several calls, with local coordinates converted by point.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class LegacyWideCrmBasePiece extends StructurePiece {
  /**
   * Non-null only for pieces loaded with CrmLayout below 2; when set, it does all generation and
   * this class places nothing itself.
   */
  private final LegacyCrmBasePiece legacy;

  public LegacyWideCrmBasePiece(int x, int y, int z) {
    // The box spans local 0..128 in x, 0..21 in y and 0..110 in z from the given corner, matching
    // the inclusive loops in postProcess.
    super(CrmWorldgen.PIECE.get(), 0, new BoundingBox(x, y, z, x + 128, y + 21, z + 110));
    this.setOrientation(Direction.SOUTH);
    this.legacy = null;
  }

  public LegacyWideCrmBasePiece(CompoundTag tag) {
    super(CrmWorldgen.PIECE.get(), tag);
    // A tag without CrmLayout reads as 0 through getInt, so it also takes the legacy branch.
    this.legacy = tag.getInt("CrmLayout") < 2 ? new LegacyCrmBasePiece(tag) : null;
  }

  @Override
  protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    // Writes 1 for delegating pieces so they reload into the legacy branch again, and 2 otherwise.
    tag.putInt("CrmLayout", this.legacy == null ? 2 : 1);
  }

  public BlockPos point(int x, int y, int z) {
    // getWorldPos applies the piece's orientation and bounding-box offset; the immutable copy lets
    // callers keep the position, as crate does when storing a container owner.
    return this.getWorldPos(x, y, z).immutable();
  }

  @Override
  public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
      RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
    if (this.legacy != null) {
      this.legacy.postProcess(level, structures, generator, random, clip, chunk, pivot);
      return;
    }

    // Foundation and the wide cross-road grid.
    BlockState concrete = Blocks.GRAY_CONCRETE.defaultBlockState();
    BlockState gravel = Blocks.GRAVEL.defaultBlockState();
    // Clears everything above the floor across the whole box before any part is placed, so terrain
    // inside the base is removed.
    this.box(level, clip, 0, 1, 0, 128, 21, 110, Blocks.AIR.defaultBlockState());
    for (int x = 0; x <= 128; x++) {
      for (int z = 0; z <= 110; z++) {
        // x 53..76 is a 24-wide north-south road and the four z bands are 4-wide east-west roads;
        // e.g. (10, 29) is concrete and (10, 40) is gravel.
        boolean road = (x >= 53 && x <= 76) || (z >= 28 && z <= 31) || (z >= 47 && z <= 50)
            || (z >= 66 && z <= 69) || (z >= 86 && z <= 89);
        this.put(level, clip, x, 0, z, road ? concrete : gravel);
        BlockPos p = this.point(x, -1, z);
        if (clip.isInside(p)) {
          // Fills stone downward from just under the floor through air and any block holding
          // fluid, stopping at the first non-air, fluid-free block, so the floor never hangs over
          // a gap or water; the build floor itself is never written.
          for (int y = p.getY(); y > level.getMinBuildHeight(); y--) {
            BlockPos fillPos = new BlockPos(p.getX(), y, p.getZ());
            BlockState fillState = level.getBlockState(fillPos);
            if (!fillState.isAir() && fillState.getFluidState().isEmpty()) break;
            level.setBlock(fillPos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
          }
        }
      }
    }

    // High perimeter: fences with a north gate gap and corner towers.
    for (int x = 1; x <= 127; x++) {
      for (int z : new int[] {1, 109}) {
        // Leaves x 57..71 open on the north row, a 15-block gate inside the central road; the
        // south row at z 109 has no gap.
        if (z == 1 && (x >= 57 && x <= 71)) continue;
        this.fence(level, clip, x, z, Direction.NORTH);
      }
    }
    // Side walls cover z 2..108 so they meet the north and south rows without rewriting the
    // corners.
    for (int z = 2; z < 109; z++) for (int x : new int[] {1, 127}) this.fence(level, clip, x, z, Direction.EAST);
    for (int[] tower : new int[][] {{2, 2}, {121, 2}, {2, 103}, {121, 103}}) {
      CrmAssemblies.place(level, clip, this.point(tower[0], 1, tower[1]), Direction.NORTH, CrmAssemblyKind.TOWER, false);
    }

    // Four shipping-container lanes with crates.
    int index = 0;
    // Four rows by six columns give 24 containers with index 0..23; columns 10..36 and 89..115 sit
    // on either side of the central road.
    for (int z : new int[] {15, 34, 53, 72}) {
      for (int x : new int[] {10, 23, 36, 89, 102, 115}) this.container(level, clip, x, z, index++);
    }

    // Gate floodlights plus stone-brick barriers along the gate road.
    for (int x : new int[] {56, 72}) {
      // x 56 and 72 are the posts just outside the 57..71 gate gap; each gets a four-high support
      // with a floodlight on top.
      this.box(level, clip, x, 1, 1, x, 4, 1, CrmContent.STEEL_SUPPORT.get().defaultBlockState());
      this.put(level, clip, x, 5, 1, CrmContent.FLOODLIGHT.get().defaultBlockState());
    }
    // z runs 5, 11, 17, 23: barriers 2 wide and 3 long at x 54 and 74, just inside the road edges
    // 53 and 76, each with one yellow block on its middle.
    for (int z = 5; z < 25; z += 6) {
      for (int x : new int[] {54, 74}) {
        this.box(level, clip, x, 1, z, x + 1, 1, z + 2, Blocks.STONE_BRICKS.defaultBlockState());
        this.put(level, clip, x, 2, z + 1, Blocks.YELLOW_CONCRETE.defaultBlockState());
      }
    }
    // Centre-line dashes at x 64 are 3 long with 3-block gaps, from z 5 to 103.
    for (int z = 5; z < 105; z += 6) this.box(level, clip, 64, 0, z, 64, 0, z + 2, Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState());
    // Helipad with ring markings.
    this.box(level, clip, 46, 0, 34, 82, 0, 62, Blocks.BLACK_CONCRETE.defaultBlockState());
    for (int[] center : new int[][] {{58, 43}, {70, 43}, {64, 53}}) {
      for (int x = -6; x <= 6; x++) for (int z = -6; z <= 6; z++) {
        // Marks cells whose squared distance from a centre is 23..34, a ring about 5 to 6 blocks
        // out; e.g. (5, 0) gives 25 and is marked, (4, 0) gives 16 and is not.
        if (x * x + z * z >= 23 && x * x + z * z <= 34) this.put(level, clip, center[0] + x, 0, center[1] + z, Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState());
      }
    }
    // Each helipad corner gets a floodlight set into the floor plus a pole two blocks south.
    for (int x : new int[] {46, 82}) for (int z : new int[] {34, 62}) {
      this.put(level, clip, x, 0, z, CrmContent.FLOODLIGHT.get().defaultBlockState());
      this.pole(level, clip, x, z + 2);
    }

    // Two tents; the medic tent stocks supplies instead of armory.
    tent(level, clip, 45, 78, false);
    tent(level, clip, 68, 78, true);
    for (int[] at : new int[][] {{11, 93}, {25, 93}, {39, 93}, {89, 93}, {104, 93}, {116, 93}}) {
      // Each pad is 3 by 2; crates at x and x+2 each add a CRATE_END one block east, so the second
      // end lands one past the pad, and only the first crate gets loot.
      this.box(level, clip, at[0], 0, at[1], at[0] + 2, 0, at[1] + 1, concrete);
      this.crate(level, clip, at[0], 1, at[1], "supplies", null, false);
      this.crate(level, clip, at[0] + 2, 1, at[1], "supplies", null, true);
    }
    // Sandbag positions topped with logos.
    for (int x = 14; x < 40; x += 6) {
      // Sandbag walls at x 14, 20, 26, 32 and 38 along z 100, each 3 wide and 2 high with a logo
      // on its middle.
      this.box(level, clip, x, 1, 100, x + 2, 2, 100, CrmContent.SAND.get().defaultBlockState());
      this.put(level, clip, x + 1, 3, 100, CrmContent.LOGO.get().defaultBlockState());
    }
    // Concrete pad with an olive block, a support post and sandbag stacks.
    this.box(level, clip, 91, 0, 99, 116, 0, 106, concrete);
    this.box(level, clip, 94, 1, 101, 99, 2, 104, CrmContent.OLIVE.get().defaultBlockState());
    // The support rises from y 3, directly on top of the olive block, which ends at y 2.
    for (int y = 3; y <= 5; y++) this.put(level, clip, 98, y, 103, CrmContent.STEEL_SUPPORT.get().defaultBlockState());
    // Three 2 by 2 by 2 sandbag stacks with one-block gaps between them.
    for (int x : new int[] {105, 108, 111}) this.box(level, clip, x, 1, 102, x + 1, 2, 103, CrmContent.SAND.get().defaultBlockState());
    // Insignia beside the gate.
    this.put(level, clip, 55, 1, 4, CrmContent.LOGO.get().defaultBlockState());
    this.put(level, clip, 73, 1, 4, CrmContent.LOGO.get().defaultBlockState());
  }

  /**
   * Stacks three fence blocks at y 1..3 with the given facing; TOP is true only for the third.
   */
  private void fence(WorldGenLevel level, BoundingBox clip, int x, int z, Direction facing) {
    for (int y = 1; y <= 3; y++) {
      this.put(level, clip, x, y, z,
          CrmContent.SECURITY_FENCE.get().defaultBlockState()
              .setValue(HorizontalDirectionalBlock.FACING, facing)
              .setValue(CrmDecorBlock.TOP, y == 3));
    }
  }

  /**
   * Six supports from y 1, then a floodlight at y 7.
   */
  private void pole(WorldGenLevel level, BoundingBox clip, int x, int z) {
    for (int y = 1; y <= 6; y++) this.put(level, clip, x, y, z, CrmContent.STEEL_SUPPORT.get().defaultBlockState());
    this.put(level, clip, x, 7, z, CrmContent.FLOODLIGHT.get().defaultBlockState());
  }

  private void container(WorldGenLevel level, BoundingBox clip, int x, int z, int index) {
    BlockPos origin = this.point(x, 0, z);
    // The last argument alternates with index parity; the crates below use origin, the container's
    // world corner, as their owner.
    CrmAssemblies.place(level, clip, origin, Direction.NORTH, CrmAssemblyKind.CONTAINER, index % 2 == 0);
    // index % 3 picks the kind: 0 armory, 1 uniforms, 2 supplies. E.g. index 5 gives supplies,
    // leaves the first and second crates empty (5 % 3 == 2, 5 % 4 == 1) and fills the third (5 % 5
    // == 0).
    String kind = index % 3 == 0 ? "armory" : index % 3 == 1 ? "uniforms" : "supplies";
    // The three crates are left without loot on different cycles: the first when index % 3 == 2,
    // the second unless index % 4 == 0, the third unless index % 5 == 0, so index 0 fills all three.
    this.crate(level, clip, x + 1, 1, z + 3, kind, origin, index % 3 == 2);
    this.crate(level, clip, x + 1, 1, z + 7, "supplies", origin, index % 4 != 0);
    this.crate(level, clip, x + 1, 1, z + 9, kind, origin, index % 5 != 0);
  }

  /**
   * Builds a 16 by 11 tent with a plank floor at y 1, a stepped canvas roof, canvas walls, a front
   * door, four corner posts, two beds, a table row and two crates.
   */
  private void tent(WorldGenLevel level, BoundingBox clip, int x, int z, boolean medic) {
    BlockState canvas = CrmContent.CANVAS.get().defaultBlockState();
    this.box(level, clip, x, 1, z, x + 15, 1, z + 10, Blocks.SPRUCE_PLANKS.defaultBlockState());
    for (int dx = 0; dx <= 15; dx++) {
      // Roof height steps down from the centre column dx 7 through integer division: columns 5..9
      // reach y 7, columns 2..4 and 10..12 reach y 6, and columns 0, 1 and 13..15 reach y 5.
      int roof = 7 - Math.abs(dx - 7) / 3;
      for (int zz = 0; zz <= 10; zz++) {
        this.put(level, clip, x + dx, roof, z + zz, canvas);
        // Two canvas layers per column make the roof two blocks thick.
        this.put(level, clip, x + dx, roof - 1, z + zz, canvas);
      }
    }
    for (int y = 2; y <= 5; y++) {
      this.box(level, clip, x, y, z, x + 15, y, z, canvas);
      this.box(level, clip, x, y, z + 10, x + 15, y, z + 10, canvas);
      this.box(level, clip, x, y, z, x, y, z + 10, canvas);
      this.box(level, clip, x + 15, y, z, x + 15, y, z + 10, canvas);
    }
    for (int dx = 0; dx <= 15; dx++) {
      int roof = 7 - Math.abs(dx - 7) / 3;
      // Fills the front and back walls up to the roof line of each column, forming the gables.
      for (int zz : new int[] {0, 10}) this.box(level, clip, x + dx, 2, z + zz, x + dx, roof, z + zz, canvas);
    }
    // Cuts a door 4 wide and 3 high in the front wall at z; this runs after the gable fill, which
    // would otherwise cover it again.
    this.box(level, clip, x + 6, 2, z, x + 9, 4, z, Blocks.AIR.defaultBlockState());
    for (int xx : new int[] {0, 15}) for (int zz : new int[] {0, 10}) {
      // Corner posts replace the canvas at the four wall corners from y 2 to 5.
      this.box(level, clip, x + xx, 2, z + zz, x + xx, 5, z + zz, CrmContent.STEEL_SUPPORT.get().defaultBlockState());
    }
    for (int xx : new int[] {2, 12}) {
      // Foot at z+7 and head at z+6 with FACING NORTH, the head being the block north of the foot,
      // so the two halves form one bed.
      this.put(level, clip, x + xx, 2, z + 7, Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.FOOT));
      this.put(level, clip, x + xx, 2, z + 6, Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.HEAD));
    }
    // Table row at z+7 runs between the two beds.
    for (int xx = 5; xx <= 10; xx++) this.put(level, clip, x + xx, 2, z + 7, CrmContent.FIELD_TABLE.get().defaultBlockState());
    this.crate(level, clip, x + 2, 2, z + 3, medic ? "supplies" : "armory", null, false);
    this.crate(level, clip, x + 12, 2, z + 3, "uniforms", null, false);
    // The floodlight at the ridge replaces the lower canvas layer at y 6.
    this.put(level, clip, x + 7, 6, z + 5, CrmContent.FLOODLIGHT.get().defaultBlockState());
  }

  /** Places a long crate with its end block to the east, optionally with loot and an owning container. */
  private void crate(WorldGenLevel level, BoundingBox clip, int x, int y, int z, String kind,
      BlockPos owner, boolean empty) {
    // p.east() is a world-space offset, not passed through getWorldPos.
    BlockPos p = this.point(x, y, z);
    BlockPos side = p.east();
    // The end block is written whenever it lies in the clip, even when the crate itself is outside
    // or already present, so a crate split across clip boxes still gets both halves.
    if (clip.isInside(side)) {
      level.setBlock(side, CrmContent.CRATE_END.get().defaultBlockState(), Block.UPDATE_CLIENTS);
    }
    // Skipping a position that already holds a CrmCrateEntity keeps its loot table and owner from
    // being overwritten.
    if (!clip.isInside(p) || level.getBlockEntity(p) instanceof CrmCrateEntity) return;
    this.put(level, clip, x, y, z,
        CrmContent.CRATE.get().defaultBlockState().setValue(CrmCrateBlock.LONG, true)
            .setValue(CrmCrateBlock.STYLE, Math.floorMod(x + z, 3) == 0 ? 1 : 0));
    if (level.getBlockEntity(p) instanceof CrmCrateEntity crate) {
      if (!empty) {
        crate.setLootTable(
            ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse("rickgrimesbelt:crm/" + kind)),
            level.getSeed() ^ p.asLong());
      }
      // Only container crates pass an owner; tents and pads pass null.
      if (owner != null) crate.setContainerOwner(owner);
    }
  }

  private void put(WorldGenLevel level, BoundingBox clip, int x, int y, int z, BlockState state) {
    BlockPos p = this.point(x, y, z);
    // UPDATE_CLIENTS sends the change to clients without neighbour updates.
    if (clip.isInside(p)) level.setBlock(p, state, Block.UPDATE_CLIENTS);
  }

  private void box(WorldGenLevel level, BoundingBox clip, int minX, int minY, int minZ, int maxX,
      int maxY, int maxZ, BlockState state) {
    for (int x = minX; x <= maxX; x++) for (int y = minY; y <= maxY; y++) {
      // Bounds are inclusive on every axis, e.g. box(0, 0, 0, 1, 0, 2) writes 6 blocks.
      for (int z = minZ; z <= maxZ; z++) this.put(level, clip, x, y, z, state);
    }
  }
}
