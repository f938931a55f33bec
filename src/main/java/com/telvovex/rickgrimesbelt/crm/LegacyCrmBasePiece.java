/*
 * Generates a fixed walled camp as a single structure piece: a 73 by 19 by 65 block area is
 * cleared, floored, fenced with mesh walls and filled with watchtowers, containers, catwalks,
 * tents, a marked concrete pad and loot crates. postProcess is handed one clipping box per call,
 * and every write funnels through put, which drops positions outside that box, so each call builds
 * only its slice and the slices join into the whole layout. All helpers take local coordinates and
 * turn them into world positions through point. Crates are the only block entities configured,
 * each given a loot table seeded from the world seed and its position.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.station.StationBlocks;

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
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class LegacyCrmBasePiece extends StructurePiece {
    /**
     * The box is inclusive at both ends, so adding 72, 18 and 64 gives a 73 by 19 by 65 footprint.
     * With SOUTH orientation local offsets map straight onto the box, so local (0,0,0) is the
     * minimum corner.
     */
    public LegacyCrmBasePiece(int x, int y, int z) {
        super(CrmWorldgen.PIECE.get(), 0, new BoundingBox(x, y, z, x + 72, y + 18, z + 64));
        setOrientation(Direction.SOUTH);
    }

    /**
     * Restores bounds and orientation through the superclass reader. No layout fields need reading
     * because the layout is fixed.
     */
    public LegacyCrmBasePiece(CompoundTag tag) {
        super(CrmWorldgen.PIECE.get(), tag);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // Only a marker is written. Nothing in this class reads it back.
        tag.putInt("CrmLayout", 1);
    }

    /**
     * Converts local piece coordinates to an immutable world position. Every helper below goes
     * through this, so all layout numbers are offsets from the piece origin.
     */
    public BlockPos point(int x, int y, int z) {
        return getWorldPos(x, y, z).immutable();
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator,
                            RandomSource random, BoundingBox bounds, ChunkPos chunkPos, BlockPos anchor) {
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState coarseDirt = Blocks.COARSE_DIRT.defaultBlockState();
        BlockState concrete = Blocks.GRAY_CONCRETE.defaultBlockState();

        // Clears everything above the floor first, so later passes place blocks into air and can
        // overwrite one another in order.
        box(level, bounds, 0, 1, 0, 72, 18, 64, air);
        for (int x = 0; x <= 72; x++) {
            for (int z = 0; z <= 64; z++) {
                // Gravel marks the central lane (x 29 to 42) and the crossing rows z 25 and 26.
                // Elsewhere a hash picks podzol, for example x 9, z 0 gives 279, divisible by 9,
                // while x 1, z 0 gives 31, remainder 4, so coarse dirt.
                BlockState floor = x > 28 && x < 43 || z == 25 || z == 26
                        ? Blocks.GRAVEL.defaultBlockState()
                        : (x * 31 + z * 17) % 9 == 0 ? Blocks.PODZOL.defaultBlockState() : coarseDirt;
                put(level, bounds, x, 0, z, floor);
                // Fill air and fluid below the floor with stone, down to solid ground (at most 64 blocks)
                BlockPos p = point(x, -1, z);
                // The column walk starts only when the position under the floor lies in the
                // current box, so each column is filled by exactly the call that owns it.
                if (bounds.isInside(p)) {
                    for (int y = p.getY(); y > level.getMinBuildHeight() && y > p.getY() - 64; y--) {
                        BlockPos q = new BlockPos(p.getX(), y, p.getZ());
                        BlockState s = level.getBlockState(q);
                        // Stops at the first solid, dry block. Air, water and any block holding
                        // fluid are replaced with stone.
                        if (!s.isAir() && s.getFluidState().isEmpty()) break;
                        level.setBlock(q, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        for (int x = 1; x < 72; x++) {
            for (int z : new int[]{1, 63}) {
                // Leaves x 31 to 41 open on the north wall as the gate, flanked by the posts
                // placed at x 30 and 42.
                if (z == 1 && x >= 31 && x <= 41) continue;
                put(level, bounds, x, 1, z, Blocks.STONE_BRICKS.defaultBlockState());
                for (int y = 2; y <= 4; y++) put(level, bounds, x, y, z, mesh(x, z));
            }
        }
        // Side walls start at z 2 and stop before z 63 because the corners were already placed by
        // the north and south rows.
        for (int z = 2; z < 63; z++) {
            for (int x : new int[]{1, 71}) {
                put(level, bounds, x, 1, z, Blocks.STONE_BRICKS.defaultBlockState());
                for (int y = 2; y <= 4; y++) put(level, bounds, x, y, z, mesh(x, z));
            }
        }
        for (int x : new int[]{30, 42}) {
            box(level, bounds, x, 1, 1, x, 5, 1, Blocks.POLISHED_BLACKSTONE.defaultBlockState());
            put(level, bounds, x, 6, 1, CrmContent.FLOODLIGHT.get().defaultBlockState());
        }
        // Lane dashes are two blocks long every five blocks: z 2 to 3, 7 to 8, and so on up to 62
        // to 63.
        for (int z = 2; z < 63; z += 5) {
            box(level, bounds, 36, 0, z, 36, 0, z + 1, Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState());
        }
        for (int x : new int[]{27, 44}) {
            // Barriers at z 4, 7, 10 and 13 on both sides of the gate lane, each a 2 by 2 slab
            // with one yellow block on its northwest corner.
            for (int z = 4; z < 15; z += 3) {
                box(level, bounds, x, 1, z, x + 1, 1, z + 1, Blocks.STONE_BRICK_SLAB.defaultBlockState());
                put(level, bounds, x, 2, z, Blocks.YELLOW_CONCRETE.defaultBlockState());
            }
        }

        tower(level, bounds, 3, 3);
        tower(level, bounds, 63, 3);
        tower(level, bounds, 3, 55);
        tower(level, bounds, 63, 55);

        // Roles 0 to 7 pick the crate contents. The y 6 containers stack on the y 1 ones below
        // them, since each shell is five blocks tall.
        container(level, bounds, 11, 1, 11, false, 0);
        container(level, bounds, 11, 6, 11, true, 1);
        container(level, bounds, 11, 1, 32, true, 2);
        container(level, bounds, 11, 1, 48, false, 3);
        container(level, bounds, 47, 1, 11, true, 4);
        container(level, bounds, 47, 6, 11, false, 5);
        container(level, bounds, 47, 1, 32, false, 6);
        container(level, bounds, 47, 1, 48, true, 7);

        for (int x : new int[]{24, 46}) {
            // Each catwalk spans from the ladder column to its outer rail column: x 24 to 26 on
            // the west side, 44 to 46 on the east, level with the top of the stacked containers.
            int outer = x == 24 ? 26 : 44;
            box(level, bounds, Math.min(x, outer), 6, 11, Math.max(x, outer), 6, 24,
                    Blocks.SPRUCE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
            for (int z = 11; z <= 24; z++) {
                put(level, bounds, outer, 7, z, Blocks.OAK_FENCE.defaultBlockState()
                        .setValue(FenceBlock.NORTH, true).setValue(FenceBlock.SOUTH, true));
            }
            for (int z : new int[]{11, 24}) {
                box(level, bounds, outer, 1, z, outer, 6, z, Blocks.COBBLESTONE_WALL.defaultBlockState());
            }
            // Ladders face away from the container doors they sit beside, so they rest against the
            // containers' door walls at x 23 and 47.
            for (int y = 1; y <= 7; y++) {
                put(level, bounds, x, y, 12, Blocks.LADDER.defaultBlockState()
                        .setValue(LadderBlock.FACING, x == 24 ? Direction.EAST : Direction.WEST));
            }
        }

        tent(level, bounds, 25, 38, 0);
        tent(level, bounds, 25, 51, 1);
        box(level, bounds, 26, 0, 17, 44, 0, 33, concrete);
        // Ring markings on the concrete pad
        for (int[] c : new int[][]{{33, 23}, {39, 23}, {36, 28}}) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    // Keeps offsets whose squared distance is 6 to 11, a ring two blocks thick.
                    // For example (2,2) gives 8 and is drawn, (3,1) gives 10 and is drawn, (1,1)
                    // gives 2 and (3,2) gives 13 are skipped.
                    if (x * x + z * z >= 6 && x * x + z * z <= 11) {
                        put(level, bounds, c[0] + x, 0, c[1] + z, Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState());
                    }
                }
            }
        }
        for (int x : new int[]{27, 43}) {
            for (int z : new int[]{18, 32}) put(level, bounds, x, 1, z, Blocks.SEA_LANTERN.defaultBlockState());
        }

        for (int x : new int[]{26, 44}) {
            box(level, bounds, x, 1, 35, x, 5, 35, Blocks.DARK_OAK_FENCE.defaultBlockState());
            put(level, bounds, x, 6, 35, CrmContent.FLOODLIGHT.get().defaultBlockState());
        }

        // Each supply stack is a 3 by 2 slab base with a crate at its west end and a hay block two
        // blocks east.
        for (int[] p : new int[][]{{7, 29}, {23, 29}, {44, 29}, {64, 29}, {62, 44}}) {
            box(level, bounds, p[0], 1, p[1], p[0] + 2, 1, p[1] + 1, Blocks.SPRUCE_SLAB.defaultBlockState());
            crate(level, bounds, p[0], 2, p[1], "supplies");
            put(level, bounds, p[0] + 2, 2, p[1], Blocks.HAY_BLOCK.defaultBlockState());
        }

        // Green block 5 wide, 2 deep and 2 tall, with top-half trapdoors on its two back corners
        // and a wall post rising from it.
        box(level, bounds, 57, 1, 60, 61, 2, 61, Blocks.GREEN_CONCRETE.defaultBlockState());
        for (int x : new int[]{57, 61}) put(level, bounds, x, 3, 61,
                Blocks.IRON_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.TOP));
        box(level, bounds, 58, 3, 60, 58, 5, 60, Blocks.COBBLESTONE_WALL.defaultBlockState());

        put(level, bounds, 26, 1, 4, CrmContent.LOGO.get().defaultBlockState());
        put(level, bounds, 45, 1, 4, CrmContent.LOGO.get().defaultBlockState());
        for (int[] p : new int[][]{{12, 4, 33}, {59, 3, 49}, {6, 3, 59}, {68, 4, 59}}) {
            put(level, bounds, p[0], p[1], p[2], Blocks.COBWEB.defaultBlockState());
        }
    }

    /**
     * Wall rows along z 1 and z 63 face NORTH, and the side columns face EAST.
     */
    private BlockState mesh(int x, int z) {
        return StationBlocks.MESH.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING,
                z == 1 || z == 63 ? Direction.NORTH : Direction.EAST);
    }

    /**
     * The shell is 13 by 5 by 6, hollowed to a 11 by 3 by 4 interior. Containers west of x 30 open
     * east and those east of it open west, so every door faces the central lane.
     */
    private void container(WorldGenLevel level, BoundingBox bounds, int x, int y, int z, boolean sand, int role) {
        BlockState shell = (sand ? CrmContent.SAND : CrmContent.OLIVE).get().defaultBlockState();
        box(level, bounds, x, y, z, x + 12, y + 4, z + 5, shell);
        box(level, bounds, x + 1, y + 1, z + 1, x + 11, y + 3, z + 4, Blocks.AIR.defaultBlockState());
        boolean east = x < 30;
        int end = east ? x + 12 : x;
        Direction facing = east ? Direction.EAST : Direction.WEST;
        // Two door columns at z+2 and z+3 with opposite hinges form a double door, each column
        // written as separate lower and upper halves.
        for (int z2 : new int[]{2, 3}) {
            put(level, bounds, end, y + 1, z + z2, CrmContent.DOOR.get().defaultBlockState()
                    .setValue(DoorBlock.FACING, facing).setValue(DoorBlock.HINGE, z2 == 2 ? DoorHingeSide.LEFT : DoorHingeSide.RIGHT));
            put(level, bounds, end, y + 2, z + z2, CrmContent.DOOR.get().defaultBlockState()
                    .setValue(DoorBlock.FACING, facing).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER)
                    .setValue(DoorBlock.HINGE, z2 == 2 ? DoorHingeSide.LEFT : DoorHingeSide.RIGHT));
        }
        // Corner posts run after the doors and overwrite only the four vertical edges, which do
        // not touch the door columns.
        for (int cx : new int[]{0, 12}) {
            for (int cz : new int[]{0, 5}) for (int cy = 0; cy <= 4; cy++) put(level, bounds, x + cx, y + cy, z + cz, Blocks.POLISHED_ANDESITE.defaultBlockState());
        }
        put(level, bounds, x + 6, y + 1, z, CrmContent.LOGO.get().defaultBlockState());
        put(level, bounds, x + 6, y + 4, z + 2, CrmContent.FLOODLIGHT.get().defaultBlockState());
        // Role mod 3 picks contents: 0 gives an armory and a supplies crate, 1 gives two uniforms
        // crates, 2 gives two supplies crates. Even roles add a third supplies crate and odd roles
        // get a hay row instead, so role 4 gives two uniforms crates plus supplies.
        crate(level, bounds, x + 2, y + 1, z + 1, switch (role % 3) { case 0 -> "armory"; case 1 -> "uniforms"; default -> "supplies"; });
        crate(level, bounds, x + 5, y + 1, z + 1, switch (role % 3) { case 1 -> "uniforms"; default -> "supplies"; });
        if (role % 2 == 0) crate(level, bounds, x + 8, y + 1, z + 4, "supplies");
        else box(level, bounds, x + 8, y + 1, z + 4, x + 10, y + 1, z + 4, Blocks.HAY_BLOCK.defaultBlockState());
        box(level, bounds, x + 1, y + 1, z + 4, x + 4, y + 1, z + 4, Blocks.SPRUCE_SLAB.defaultBlockState());
    }

    private void tower(WorldGenLevel level, BoundingBox bounds, int x, int z) {
        // Corner posts rise from y 1 to 8 at offsets 0 and 5, and the canvas roof at y 11
        // overhangs the 6 by 6 platform by one block on each side.
        for (int dx : new int[]{0, 5}) for (int dz : new int[]{0, 5}) box(level, bounds, x + dx, 1, z + dz, x + dx, 8, z + dz, Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState());
        box(level, bounds, x, 7, z, x + 5, 7, z + 5, Blocks.SPRUCE_PLANKS.defaultBlockState());
        box(level, bounds, x - 1, 11, z - 1, x + 6, 11, z + 6, CrmContent.CANVAS.get().defaultBlockState());
        // Railing around the platform
        for (int i = 0; i <= 5; i++) {
            put(level, bounds, x + i, 8, z, Blocks.OAK_FENCE.defaultBlockState().setValue(FenceBlock.EAST, true).setValue(FenceBlock.WEST, true));
            put(level, bounds, x + i, 8, z + 5, Blocks.OAK_FENCE.defaultBlockState().setValue(FenceBlock.EAST, true).setValue(FenceBlock.WEST, true));
            put(level, bounds, x, 8, z + i, Blocks.OAK_FENCE.defaultBlockState().setValue(FenceBlock.NORTH, true).setValue(FenceBlock.SOUTH, true));
            put(level, bounds, x + 5, 8, z + i, Blocks.OAK_FENCE.defaultBlockState().setValue(FenceBlock.NORTH, true).setValue(FenceBlock.SOUTH, true));
        }
        // This log column is what the ladders at z rest on, since a ladder facing NORTH sits
        // against the block to its south.
        box(level, bounds, x + 2, 1, z + 1, x + 2, 8, z + 1, Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState());
        // The ladder loop runs after the platform and railing, so it cuts through the planks at y
        // 7 and the railing at y 8.
        for (int y = 1; y <= 8; y++) put(level, bounds, x + 2, y, z, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        // Clearing the top ladder leaves a gap in the railing where the climb reaches the
        // platform.
        put(level, bounds, x + 2, 8, z, Blocks.AIR.defaultBlockState());
        put(level, bounds, x + 3, 9, z, CrmContent.FLOODLIGHT.get().defaultBlockState());
    }

    private void tent(WorldGenLevel level, BoundingBox bounds, int x, int z, int kind) {
        box(level, bounds, x, 1, z, x + 17, 1, z + 9, Blocks.SPRUCE_PLANKS.defaultBlockState());
        for (int y = 2; y <= 4; y++) {
            box(level, bounds, x, y, z, x + 17, y, z, CrmContent.CANVAS.get().defaultBlockState());
            box(level, bounds, x, y, z + 9, x + 17, y, z + 9, CrmContent.CANVAS.get().defaultBlockState());
        }
        for (int dx = 0; dx <= 17; dx++) {
            // The roof ridge follows the integer division: dx 0 sits at height 4, 1..4 at 5,
            // 5..11 at 6, 12..15 at 5 and 16..17 at 4.
            int height = 6 - Math.abs(dx - 8) / 4;
            for (int dz = 0; dz <= 9; dz++) put(level, bounds, x + dx, height, z + dz, CrmContent.CANVAS.get().defaultBlockState());
        }
        // Raises the long walls one block higher than the first pass, up to y 5, under the lowest
        // roof steps.
        for (int dz : new int[]{0, 9}) for (int dx = 1; dx < 17; dx++) for (int y = 2; y <= 5; y++) put(level, bounds, x + dx, y, z + dz, CrmContent.CANVAS.get().defaultBlockState());
        // Door opening three blocks wide in the north wall. The interior clear that follows keeps
        // the walls but removes anything left inside.
        box(level, bounds, x + 7, 2, z, x + 9, 4, z, Blocks.AIR.defaultBlockState());
        box(level, bounds, x + 1, 2, z + 1, x + 16, 4, z + 8, Blocks.AIR.defaultBlockState());
        for (int dx : new int[]{1, 15}) {
            // Facing NORTH puts the head at z+4, north of the foot at z+5.
            put(level, bounds, x + dx, 2, z + 5, Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.FOOT));
            put(level, bounds, x + dx, 2, z + 4, Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.HEAD));
        }
        for (int dx : new int[]{5, 6, 10, 11}) put(level, bounds, x + dx, 2, z + 6, Blocks.SPRUCE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
        crate(level, bounds, x + 3, 2, z + 7, kind == 0 ? "armory" : "uniforms");
        crate(level, bounds, x + 13, 2, z + 7, "supplies");
        put(level, bounds, x + 8, 5, z + 5, CrmContent.FLOODLIGHT.get().defaultBlockState());
    }

    /**
     * A crate already present keeps its block entity and loot table instead of being replaced.
     */
    private void crate(WorldGenLevel level, BoundingBox bounds, int x, int y, int z, String kind) {
        BlockPos pos = point(x, y, z);
        if (!bounds.isInside(pos)) return;
        if (level.getBlockEntity(pos) instanceof CrmCrateEntity) return;
        put(level, bounds, x, y, z, CrmContent.CRATE.get().defaultBlockState());
        // The block entity is read back after placement. The loot table is set only when the
        // placed block yields a CrmCrateEntity.
        if (level.getBlockEntity(pos) instanceof CrmCrateEntity e) {
            // The table key is rickgrimesbelt:crm/ plus the kind, and the seed is the world seed
            // XOR the packed position, so each crate's seed depends only on world and location.
            e.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse("rickgrimesbelt:crm/" + kind)), level.getSeed() ^ pos.asLong());
        }
    }

    private void put(WorldGenLevel level, BoundingBox bounds, int x, int y, int z, BlockState state) {
        BlockPos p = point(x, y, z);
        // Positions outside the current box are skipped silently, which is what lets postProcess
        // run per slice.
        if (bounds.isInside(p)) level.setBlock(p, state, Block.UPDATE_CLIENTS);
    }

    /**
     * Both corner triples are inclusive, so x to max_x covers max_x minus x plus one blocks. If a
     * max is below its minimum nothing is placed.
     */
    private void box(WorldGenLevel level, BoundingBox bounds, int x, int y, int z, int max_x, int max_y, int max_z, BlockState state) {
        for (int ix = x; ix <= max_x; ix++) for (int iy = y; iy <= max_y; iy++) for (int iz = z; iz <= max_z; iz++) put(level, bounds, ix, iy, iz, state);
    }
}
