/*
 * Builds a fenced compound as one structure piece covering a 129 by 111 block footprint, 22 blocks
 * tall. The compound has towers, a container yard, a black square with beacons, a hangar, a tent
 * camp, an optional entry ramp and, from layout version 4, two buildings. postProcess runs once
 * per chunk with a clip box, and every write goes through put, box, prop or caseAt, which drop
 * positions outside that clip. Each chunk therefore writes only its own slice, and the seed-driven
 * choices must come out the same in every pass. A saved layout version selects the behaviour:
 * below 2 and exactly 2 hand the whole job to the legacy pieces. Version 3 uses the legacy
 * container and tank plans without buildings, version 4 adds the newer plans and buildings, and
 * version 5 also clears headroom up to the terrain surface.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.site.AngledContainers;
import com.telvovex.rickgrimesbelt.site.CrmSiteContent;
import com.telvovex.rickgrimesbelt.site.CrmSitePlan;
import com.telvovex.rickgrimesbelt.site.HangarBlock;
import com.telvovex.rickgrimesbelt.site.SiteBeaconBlock;
import com.telvovex.rickgrimesbelt.site.SitePropBlock;
import com.telvovex.rickgrimesbelt.site.SitePropEntity;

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
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class CrmBasePiece extends StructurePiece {
    /**
     * At most one of these is non-null, and only when loaded from a tag whose version is below 2
     * or exactly 2; postProcess then delegates everything to it.
     */
    private final LegacyCrmBasePiece legacy;
    private final LegacyWideCrmBasePiece wide;
    /**
     * Drives every seeded pattern (wear, stripes, rings, walls, hangar variants, plans, loot
     * seeds), so it must stay fixed across save and reload for chunks generated later to match.
     */
    private final long layoutSeed;
    private final int rampDelta;
    private final int siteVersion;
    /**
     * Without a seed argument, every piece mixes the same fixed seed with its origin, so the
     * layout depends only on x and z.
     */
    public CrmBasePiece(int x, int y, int z) { this(x, y, z, 17003741L);}
    public CrmBasePiece(int x, int y, int z, long seed) { this(x, y, z, seed, 0); }
    /**
     * Fresh pieces always get layout version 5 and face south; for example, an origin of x 100, z
     * 200 gives a box spanning x 100..228 and z 200..310.
     */
    public CrmBasePiece(int x, int y, int z, long seed, int ramp) {
        super(CrmWorldgen.PIECE.get(), 0, new BoundingBox(x, y, z, x + 128, y + 21, z + 110));
        setOrientation(Direction.SOUTH);
        legacy = null;
        wide = null;
        siteVersion = 5;
        // Clamps the ramp height to -31..31, so a request of 40 becomes 31 and -50 becomes -31.
        rampDelta = Math.max(-31, Math.min(31, ramp));
        // Multiplication binds tighter than XOR, so this is seed ^ (x * K1) ^ (z * K2), and two
        // pieces with the same seed at different origins get different layouts.
        layoutSeed = seed ^ (long) x * 341873128712L ^ (long) z * 132897987541L;
    }
    public CrmBasePiece(CompoundTag tag) {
        super(CrmWorldgen.PIECE.get(), tag);
        // CompoundTag.getInt yields 0 for a missing key, so a tag without CrmLayout loads as
        // version 0 and takes the legacy path.
        int version = tag.getInt("CrmLayout");
        siteVersion = version;
        legacy = version < 2 ? new LegacyCrmBasePiece(tag) : null;
        wide = version == 2 ? new LegacyWideCrmBasePiece(tag) : null;
        layoutSeed = tag.getLong("CrmSiteSeed");
        rampDelta = tag.getInt("CrmRampDelta");
    }

    @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // Any version below 2 is written back as 1, so a piece loaded as version 0 reloads as 1,
        // which still selects the legacy path.
        tag.putInt("CrmLayout", legacy != null ? 1 : wide != null ? 2 : siteVersion);
        tag.putLong("CrmSiteSeed", layoutSeed);
        tag.putInt("CrmRampDelta", rampDelta);
    }

    /**
     * Maps local coordinates through the piece orientation to world coordinates and returns an
     * immutable copy that callers can keep.
     */
    public BlockPos point(int x, int y, int z) { return getWorldPos(x, y, z).immutable(); }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
            RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos anchor) {
        if (legacy != null) { legacy.postProcess(level, manager, generator, random, clip, chunk, anchor);return; }
        if (wide != null) { wide.postProcess(level, manager, generator, random, clip, chunk, anchor);return; }
        // Version 5 clears from the floor up to the higher of the box top or the terrain surface;
        // versions 3 and 4 clear only the fixed box x 0..128, y 1..21, z 0..110.
        if (siteVersion >= 5) clearHeadroom(level, clip);
        else box(level, clip, 0, 1, 0, 128, 21, 110, Blocks.AIR.defaultBlockState());
        for (int x = 0; x <= 128; x++) for (int z = 0; z <= 110; z++) {
            // Road cells are the north-south band x 52..78 plus the east-west band z 77..80.
            boolean road = x >= 52 && x <= 78 || z >= 77 && z <= 80;
            // Roughly 4 in 37 cells come out worn; for example, x 0, z 0 with low seed bits 0
            // gives floorMod 0, which is below 4, so that cell is worn.
            boolean wear = Math.floorMod(x * 31 + z * 19 + (int) layoutSeed, 37) < 4;
            put(level, clip, x, 0, z, road ? (wear ? Blocks.CRACKED_STONE_BRICKS : Blocks.GRAY_CONCRETE).defaultBlockState()
                : (wear ? Blocks.COARSE_DIRT : Blocks.GRAVEL).defaultBlockState());
            // Walks down from just under the floor, turning air or fluid into stone until it meets
            // a solid block with no fluid. This stops the floor from floating over caves or water,
            // and it stops just above the minimum build height.
            BlockPos p = point(x, -1, z);
            if (clip.isInside(p))
                for (int y = p.getY(); y > level.getMinBuildHeight(); y--) {
                    BlockPos at = new BlockPos(p.getX(), y, p.getZ());
                    BlockState state = level.getBlockState(at);
                    if (!state.isAir() && state.getFluidState().isEmpty()) break;
                    level.setBlock(at, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
        }
        // Fence rows at z 1 and z 109 leave an opening at x 57..72 on row z 1, where the ramp
        // columns x 60..68 enter.
        for (int x = 1; x <= 127; x++) for (int z : new int[]{1,109}) if (z != 1 || (x < 57 || x > 72)) fence(level, clip, x, z, Direction.NORTH);
        for (int z = 2; z < 109; z++) for (int x : new int[]{1,127}) fence(level, clip, x, z, Direction.EAST);
        // Places one tower in each corner of the fenced area.
        for (int[] at : new int[][]{{2,2},{121,2},{2,103},{121,103}}) CrmAssemblies.place(level, clip, point(at[0],1,at[1]), Direction.NORTH, CrmAssemblyKind.TOWER, false);
        int i = 0;
        for (CrmSitePlan.Cargo c : siteVersion < 4 ? CrmSitePlan.legacyContainers(layoutSeed) : CrmSitePlan.containers(layoutSeed))
            AngledContainers.place(level, clip, point(c.x(),0,c.z()), c.angle(), c.color(), layoutSeed + i++ * 991L, c.role(), true);
        // Dashes three blocks long every 7 blocks along x 64; about a quarter are dropped, so with
        // low seed bits 0 the dash at z 12 is skipped while z 5 and z 19 are drawn.
        for (int z = 5; z < 77; z += 7) if (Math.floorMod(z + (int) layoutSeed, 4) != 0) box(level, clip, 64, 0, z, 64, 0, z + 2, Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState());
        // Each barrier is a 2 by 4 stone brick block with a yellow marker on its second cell.
        for (int[] at : new int[][]{{54,8},{74,14},{55,22}}) {
            box(level, clip, at[0], 1, at[1], at[0] + 1, 1, at[1] + 3, Blocks.STONE_BRICKS.defaultBlockState());
            put(level, clip, at[0], 2, at[1] + 1, Blocks.YELLOW_CONCRETE.defaultBlockState());
        }
        // Black square with broken light gray rings and beacons on steel supports.
        box(level, clip, 51, 0, 37, 79, 0, 62, Blocks.BLACK_CONCRETE.defaultBlockState());
        // Keeps cells whose squared distance is 11..19, which gives a ring of radius about 3.3 to
        // 4.4 around each centre, and drops about one in six of them for a broken look.
        for (int[] c : new int[][]{{59,45},{71,45},{65,54}}) for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++)
            if (x*x+z*z >= 11 && x*x+z*z <= 19 && Math.floorMod(x*7+z+(int)layoutSeed,6) != 0)
                put(level, clip, c[0] + x, 0, c[1] + z, Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState());
        for (int[] at : new int[][]{{51,37},{79,37},{51,62},{79,62},{53,76},{59,76},{65,76},{71,76},{77,76}}) {
            put(level, clip, at[0], 1, at[1], CrmContent.STEEL_SUPPORT.get().defaultBlockState());
            // A beacon is lit unless its x is a multiple of 3, so the one at x 51 is dark and the
            // one at x 79 is lit.
            put(level, clip, at[0], 2, at[1], CrmSiteContent.BEACON.get().defaultBlockState().setValue(SiteBeaconBlock.LIT, at[0] % 3 != 0));
        }
        // Hangar apron with hangar blocks down the middle and crumbling side walls.
        box(level, clip, 45, 0, 79, 82, 0, 107, Blocks.GRAY_CONCRETE.defaultBlockState());
        // The walls go up first: a hangar cell they replaced would take its whole hangar down.
        for (int x : new int[]{46, 81}) for (int z = 81; z < 108; z++) for (int y = 1; y <= 3; y++)
            if (Math.floorMod(z + y + (int) layoutSeed, 11) > 2) put(level, clip, x, y, z, Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
        // Puts seven hangar blocks at z 79, 83 … 103 along x 64, each with a variant 0..3 taken
        // from z plus the seed.
        for (int z = 79; z <= 103; z += 4) HangarBlock.place(level, clip, point(64, 0, z), Math.floorMod(z + (int) layoutSeed, 4));
        for (CrmSitePlan.TankCluster cluster : siteVersion < 4 ? CrmSitePlan.legacyTanks(layoutSeed) : CrmSitePlan.tanks(layoutSeed))
            for (int dx : new int[]{0,2}) for (int y : new int[]{1,3}) prop(level, clip, cluster.x() + dx, y, cluster.z(), CrmSiteContent.RACK.get(), Direction.NORTH, false);
        prop(level, clip, 76, 1, 84, CrmSiteContent.GENERATOR.get(), Direction.NORTH, false);
        prop(level, clip, 70, 1, 88, CrmSiteContent.PALLET.get(), Direction.NORTH, false);
        prop(level, clip, 56, 1, 88, CrmSiteContent.PALLET.get(), Direction.NORTH, false);
        // Field tables with crates on top, plus loose crates around the site.
        for (int x : new int[]{53,59,65,71}) {
            put(level, clip, x, 1, 95, CrmContent.FIELD_TABLE.get().defaultBlockState());
            put(level, clip, x + 1, 1, 95, CrmContent.FIELD_TABLE.get().defaultBlockState());
            // The empty flag is x % 2 == 0, which is false for every x listed, so each of these
            // table crates gets the supplies loot table.
            caseAt(level, clip, x, 2, 95, x % 2 == 0);
        }
        // Here the empty flag is x % 3 == 0, and only the crate at 63, 99 meets it, so all the
        // others carry loot.
        for (int[] at : new int[][]{{50,85},{63,99},{74,94},{79,99},{41,88},{91,85},{29,92}}) caseAt(level, clip, at[0], 1, at[1], at[0] % 3 == 0);
        // West camp: canvas roof on steel supports over beds and a pallet.
        box(level, clip, 10, 0, 86, 35, 0, 104, Blocks.GRAY_CONCRETE.defaultBlockState());
        for (int x : new int[]{12,33}) for (int z : new int[]{88,102}) box(level, clip, x, 1, z, x, 5, z, CrmContent.STEEL_SUPPORT.get().defaultBlockState());
        // Lays a canvas roof at y 6 with two open holes, one at x 18..23, z 92..98 and one at x
        // 26..29, z 94..99.
        for (int x = 12; x <= 33; x++) for (int z = 88; z <= 102; z++)
            if ((x < 18 || x > 23 || z < 92 || z > 98) && (x < 26 || x > 29 || z < 94 || z > 99))
                put(level, clip, x, 6, z, CrmContent.CANVAS.get().defaultBlockState());
        // Each bed half is set explicitly with its PART, foot at z 98 and head at z 97, both
        // facing north.
        for (int x : new int[]{15,20,27}) { put(level, clip, x, 1, 98, Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.FOOT)); put(level, clip, x, 1, 97, Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH).setValue(BedBlock.PART, BedPart.HEAD)); }
        prop(level, clip, 29, 1, 89, CrmSiteContent.PALLET.get(), Direction.NORTH, false);
        // Curbs and grates built from vanilla slabs and iron bars.
        for (int[] at : new int[][]{{15,83},{34,84},{88,95},{99,88},{110,98},{39,104}}) { put(level, clip, at[0], 1, at[1], Blocks.STONE_BRICK_SLAB.defaultBlockState()); put(level, clip, at[0] + 1, 1, at[1], Blocks.IRON_BARS.defaultBlockState()); }
        // Only layout version 4 and above has the two buildings, so pieces saved at version 3
        // regenerate their remaining chunks unchanged.
        if (siteVersion >= 4) {
            building(level, clip, 87, 82, 104, 104, false);
            building(level, clip, 108, 83, 123, 100, true);
        }
        if (rampDelta != 0) {
            // The ramp is twice its height plus 2 blocks long, capped at 34; a delta of 5 gives a
            // length of 12, and 31 would give 64, which is capped to 34.
            int length = Math.min(34, Math.abs(rampDelta) * 2 + 2);
            for (int z = 0; z <= length; z++) {
                // Height falls linearly from rampDelta at z 0 to 0 at z length; with a delta of 5
                // and a length of 12, z 6 gives 2.5, which rounds to 3.
                int yy = Math.round(rampDelta * (1.0F - z / (float) length));
                for (int x = 60; x <= 68; x++) {
                    // Clears the air above each stair up to at least y 3, or rampDelta + 3 if that
                    // is higher, so the ramp is not capped by walls or props.
                    for (int clear = yy + 1; clear <= Math.max(3, rampDelta + 3); clear++) put(level, clip, x, clear, z, Blocks.AIR.defaultBlockState());
                    // When yy is 1 or less, this box has y from 1 to yy - 1, which is an empty
                    // range, so nothing is filled.
                    if (yy > 0) box(level, clip, x, 1, z, x, yy - 1, z, Blocks.STONE.defaultBlockState());
                    // Stairs face north when the ramp climbs (positive delta) and south when it
                    // descends.
                    put(level, clip, x, yy, z, Blocks.STONE_BRICK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, rampDelta < 0 ? Direction.SOUTH : Direction.NORTH));
                }
            }
        }
        // Floodlights sit on six-high steel posts at four points just inside the east and west
        // fences.
        for (int[] at : new int[][]{{3,40},{125,43},{3,80},{125,80}}) { box(level, clip, at[0], 1, at[1], at[0], 6, at[1], CrmContent.STEEL_SUPPORT.get().defaultBlockState()); put(level, clip, at[0], 7, at[1], CrmContent.FLOODLIGHT.get().defaultBlockState()); }
    }

    /**
     * Iterates the footprint and skips columns whose x or z lie outside the clip. For each
     * remaining column it clears from floor + 1 up to the higher of the box top or the surface
     * heightmap, capped at the top build layer, so terrain rising above the piece is removed too.
     */
    private void clearHeadroom(WorldGenLevel level, BoundingBox clip) {
        for (int x = 0; x < CrmWorldgen.WIDTH; x++) for (int z = 0; z < CrmWorldgen.DEPTH; z++) {
            BlockPos floor = point(x, 0, z);
            if (floor.getX() < clip.minX() || floor.getX() > clip.maxX() || floor.getZ() < clip.minZ() || floor.getZ() > clip.maxZ()) continue;
            int top = Math.min(level.getMaxBuildHeight() - 1, Math.max(floor.getY() + CrmWorldgen.HEIGHT - 1,
                    level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, floor.getX(), floor.getZ()) - 1));
            for (int y = floor.getY() + 1; y <= top; y++) {
                BlockPos at = new BlockPos(floor.getX(), y, floor.getZ());
                // Like put, it leaves any block that holds a block entity untouched.
                if (clip.isInside(at) && level.getBlockEntity(at) == null) level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Builds a walled rectangle from x, z to xx, zz with walls at y 1..5 and a doorway on the
     * z-side wall at y 1..3. The doorway spans x+5..x+6 for the command building and x+5..x+10
     * otherwise; the x-side walls get glass where d % 4 < 2 at y 2..3.
     */
    private void building(WorldGenLevel level, BoundingBox clip, int x, int z, int xx, int zz, boolean command) {
        box(level, clip, x, 0, z, xx, 0, zz, Blocks.SMOOTH_STONE.defaultBlockState());
        for (int a = x; a <= xx; a++) for (int d = z; d <= zz; d++) for (int y = 1; y <= 5; y++)
            if (a == x || a == xx || d == z || d == zz) {
                boolean entrance = d == z && a >= x + 5 && a <= x + (command ? 6 : 10) && y <= 3;
                if (!entrance) put(level, clip, a, y, d, y >= 2 && y <= 3 && (a == x || a == xx) && d % 4 < 2 ? Blocks.GRAY_STAINED_GLASS_PANE.defaultBlockState() : Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
            }
        // Roof at y 6 with a 3 by 3 hole over x+9..x+11, z+9..z+11.
        for (int a = x; a <= xx; a++) for (int d = z; d <= zz; d++) if (a <= x+8 || a >= x+12 || d <= z+8 || d >= z+12) put(level, clip, a, 6, d, CrmContent.CANVAS.get().defaultBlockState());
        // Corner posts come after the walls and roof, and put only checks for block entities, so
        // the posts replace those corner blocks.
        for (int a : new int[]{x, xx}) for (int d : new int[]{z, zz}) box(level, clip, a, 1, d, a, 6, d, CrmContent.STEEL_SUPPORT.get().defaultBlockState());
        // Tables sit every 4 blocks from x+2 while below xx-1; for x 87 and xx 104 that places
        // them at 89, 93, 97 and 101.
        for (int a = x+2; a < xx-1; a += 4) put(level, clip, a, 1, zz - 2, CrmContent.FIELD_TABLE.get().defaultBlockState());
        put(level, clip, x+2, 1, z+1, CrmContent.STEEL_SUPPORT.get().defaultBlockState()); put(level, clip, x+2, 2, z+1, CrmContent.FLOODLIGHT.get().defaultBlockState());
        if (command) {
            caseAt(level, clip, x+2, 1, z+4, false); caseAt(level, clip, x+8, 1, z+8, true);
        } else {
            box(level, clip, x+2, 1, zz-5, x+4, 1, zz-3, Blocks.GRAY_CONCRETE.defaultBlockState());
            prop(level, clip, xx-4, 1, zz-4, CrmSiteContent.PALLET.get(), Direction.NORTH, false);
        }
    }

    /**
     * Sets the prop with its facing only if no SitePropEntity is already there. It seeds the loot
     * from the layout seed and the position, so every pass picks the same loot.
     * SitePropBlock.cells runs with the clip even when the origin is outside it.
     */
    private void prop(WorldGenLevel level, BoundingBox clip, int x, int y, int z, Block block, Direction facing, boolean loot) {
        BlockPos p = point(x, y, z);
        BlockState state = block.defaultBlockState().setValue(SitePropBlock.FACING, facing);
        if (clip.isInside(p)) {
            if (!(level.getBlockEntity(p) instanceof SitePropEntity)) {
                level.setBlock(p, state, Block.UPDATE_CLIENTS);
                if (loot && level.getBlockEntity(p) instanceof SitePropEntity e) e.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse("rickgrimesbelt:crm/supplies")), layoutSeed ^ p.asLong());
            }
        }
        SitePropBlock.cells(level, p, state, clip);
    }

    /**
     * A long crate fills p and p.east(). The end half is set whenever it is inside the clip, but
     * the root is set only if no crate entity is present yet, and it gets loot unless empty is
     * true.
     */
    private void caseAt(WorldGenLevel level, BoundingBox clip, int x, int y, int z, boolean empty) {
        BlockPos p = point(x, y, z);
        if (clip.isInside(p.east())) level.setBlock(p.east(), CrmContent.CRATE_END.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        if (clip.isInside(p) && !(level.getBlockEntity(p) instanceof CrmCrateEntity)) {
            level.setBlock(p, CrmContent.CRATE.get().defaultBlockState().setValue(CrmCrateBlock.LONG, true), Block.UPDATE_CLIENTS);
            if (!empty && level.getBlockEntity(p) instanceof CrmCrateEntity e) e.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse("rickgrimesbelt:crm/supplies")), layoutSeed ^ p.asLong());
        }
    }

    private void fence(WorldGenLevel level, BoundingBox clip, int x, int z, Direction facing) {
        // Stacks three fence blocks, with TOP set only on the block at y 3.
        for (int y = 1; y <= 3; y++)
            put(level, clip, x, y, z, CrmContent.SECURITY_FENCE.get()
                .defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, facing)
                .setValue(CrmDecorBlock.TOP, y == 3));
    }

    /**
     * Every single-block write goes through here: it writes only inside the clip and never over a
     * block entity, and it uses client updates without neighbour updates.
     */
    private void put(WorldGenLevel level, BoundingBox clip, int x, int y, int z, BlockState state) {
        BlockPos p = point(x, y, z);
        if (clip.isInside(p) && level.getBlockEntity(p) == null) level.setBlock(p, state, Block.UPDATE_CLIENTS);
    }

    /**
     * All bounds are inclusive; if any lower bound is above its upper bound, nothing is placed.
     */
    private void box(WorldGenLevel level, BoundingBox clip, int x, int y, int z, int xx, int yy, int zz, BlockState state) {
        for (int a = x; a <= xx; a++) for (int b = y; b <= yy; b++) for (int d = z; d <= zz; d++) put(level, clip, a, b, d, state);
    }
}
