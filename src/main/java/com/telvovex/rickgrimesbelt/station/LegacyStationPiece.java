package com.telvovex.rickgrimesbelt.station;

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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Layout version 1 of the station: one storey on the main floor (y 7) with no basement, rear lot
 * or annexes, inside the same 63 by 18 by 50 footprint. Only stations saved before layout version
 * 2 build it, so chunks generated after an update still match the chunks already built. Every
 * write is clipped to the chunk being generated and never replaces a container.
 */
public final class LegacyStationPiece extends StructurePiece {
    /** The filing cabinets and lobby lockers, by local x and z, one of which hides the station key. */
    private static final int[][] HIDING_PLACES = {{15,9},{15,10},{15,11},{18,29},{20,29},{22,29},{24,29},{26,29}};

    /** Read from the same tag as StationPiece: saves without the security version bind no lockers. */
    private final boolean stationSecurity;

    public LegacyStationPiece(CompoundTag tag) {
        // The bounding box and orientation come from the saved StationPiece tag.
        super(StationWorldgen.PIECE.get(), tag);
        // getInt returns 0 when the key is absent, so older saves read as version 0 and stay
        // without security.
        stationSecurity = tag.getInt("StationSecurityVersion") >= 1;
    }

    /** StationPiece writes the tag for legacy pieces (layout version 1); nothing is added here. */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                            RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState brick = StationBlocks.BRICKS.get().defaultBlockState();
        BlockState concrete = Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState();
        BlockState plaster = StationBlocks.PLASTER.get().defaultBlockState();
        BlockState glass = Blocks.GRAY_STAINED_GLASS.defaultBlockState();

        // Clears everything from y 8 up, then lays a solid foundation from y 0 to 6 that reaches
        // down to the ground.
        box(level, clip, 0, 8, 0, 62, 17, 49, air);
        box(level, clip, 2, 0, 6, 42, 6, 30, concrete);
        // Supports every column of the 41 by 25 footprint (x 2 to 42, z 6 to 30) from local y -1
        // downward, below the foundation.
        for (int x = 2; x <= 42; x++) for (int z = 6; z <= 30; z++) support(level, clip, x, -1, z, concrete);
        box(level, clip, 2, 7, 6, 42, 7, 30, StationBlocks.FLOOR.get().defaultBlockState());
        box(level, clip, 2, 8, 6, 42, 11, 6, brick);
        box(level, clip, 2, 8, 30, 42, 11, 30, brick);
        box(level, clip, 2, 8, 6, 2, 11, 30, brick);
        box(level, clip, 42, 8, 6, 42, 11, 30, brick);
        box(level, clip, 2, 12, 6, 42, 12, 30, StationBlocks.CEILING.get().defaultBlockState());
        box(level, clip, 2, 13, 6, 42, 13, 6, brick);
        box(level, clip, 2, 13, 30, 42, 13, 30, brick);
        box(level, clip, 2, 13, 6, 2, 13, 30, brick);
        box(level, clip, 42, 13, 6, 42, 13, 30, brick);
        // Front windows skip the entrance (x 20 to 24); side windows run in four-block bands.
        for (int x = 4; x <= 40; x++) if (x < 20 || x > 24) box(level, clip, x, 9, 6, x, 10, 6, glass);
        // Bands start at z 9, 15, 21 and 27, each four blocks long (z to z + 3), with two blocks
        // of brick between them.
        for (int z = 9; z <= 27; z += 6) {
            box(level, clip, 2, 9, z, 2, 10, z + 3, glass);
            box(level, clip, 42, 9, z, 42, 10, z + 3, glass);
        }

        // Front walk and lawn on the main floor level, with the double door in the front wall.
        for (int x = 0; x < StationLayout.WIDTH; x++) for (int z = 0; z <= 5; z++) {
            // Rows z 0 to 3 are grass except the walk at x 17 to 27; rows z 4 and 5 are concrete
            // across the full width.
            put(level, clip, z < 4 && (x < 17 || x > 27) ? Blocks.GRASS_BLOCK.defaultBlockState() : concrete, x, 7, z);
            // Fills under the walk from y 6 down, so the front lot does not float over low ground.
            support(level, clip, x, 6, z, concrete);
        }
        doorway(level, clip, 21, 8, 6, Blocks.IRON_DOOR, Direction.NORTH, false);
        doorway(level, clip, 22, 8, 6, Blocks.IRON_DOOR, Direction.NORTH, true);
        // Iron doors open only by redstone, so a plate sits outside (z 5) and inside (z 7) of each
        // door leaf.
        for (int x : new int[] {21, 22}) for (int z : new int[] {5, 7}) put(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), x, 8, z);
        prop(level, clip, StationBlocks.SHERIFF_SIGN.get().defaultBlockState(), 22, 11, 5, Direction.NORTH);

        // Two plaster partitions split offices (west), lobby (middle) and armory wing (east).
        for (int x : new int[] {16, 28}) {
            box(level, clip, x, 8, 7, x, 11, 29, plaster);
            // The cut comes after the plaster so the doorway replaces it; the door then fills the
            // lower two of its three blocks.
            box(level, clip, x, 8, 14, x, 10, 14, air);
            doorway(level, clip, x, 8, 14, Blocks.SPRUCE_DOOR, Direction.EAST, false);
        }

        // West offices: three rows of desks, archives along the outer wall, files by the door.
        for (int x : new int[] {7, 12}) for (int z : new int[] {12, 19, 26}) {
            prop(level, clip, StationBlocks.DESK.get().defaultBlockState(), x, 8, z, Direction.SOUTH);
            prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), x, 8, z + 2, Direction.NORTH);
        }
        // Bookcases at z 10, 14, 18, 22 and 26.
        for (int z = 10; z <= 26; z += 4) cabinet(level, clip, StationBlocks.BOOKCASE.get().defaultBlockState(), 3, 8, z, Direction.EAST, "station_archives");
        for (int z : new int[] {9, 10, 11}) cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), 15, 8, z, Direction.WEST, "station_offices");

        // Lobby: front desk with the radio, waiting benches and the locker row at the back.
        prop(level, clip, StationBlocks.DESK.get().defaultBlockState(), 22, 8, 12, Direction.SOUTH);
        prop(level, clip, StationBlocks.RADIO_CONSOLE.get().defaultBlockState(), 23, 8, 12, Direction.SOUTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 22, 8, 14, Direction.NORTH);
        for (int z : new int[] {9, 10, 11}) prop(level, clip, StationBlocks.BENCH.get().defaultBlockState(), 18, 8, z, Direction.EAST);
        prop(level, clip, StationBlocks.WATER_COOLER.get().defaultBlockState(), 26, 8, 9, Direction.WEST);
        // Five lockers at x 18, 20, 22, 24 and 26; these match the lobby entries in HIDING_PLACES.
        for (int x = 18; x <= 26; x += 2) cabinet(level, clip, StationBlocks.LOCKER.get().defaultBlockState(), x, 8, 29, Direction.NORTH, "station_lockers");

        // East wing: meeting table at the front, the armory cage at the back behind a mesh wall.
        for (int z = 11; z <= 15; z++) for (int x = 34; x <= 35; x++) {
            // A 2 by 5 table whose end rows z 11 and 15 stand on legs, so the three middle rows
            // span between them.
            prop(level, clip, StationBlocks.MEETING_TABLE.get().defaultBlockState()
                    .setValue(StationTableBlock.SUPPORT, z == 11 || z == 15), x, 8, z, Direction.NORTH);
        }
        for (int z : new int[] {11, 13, 15}) {
            prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 32, 8, z, Direction.EAST);
            prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 37, 8, z, Direction.WEST);
        }
        for (int x = 29; x <= 41; x++) for (int y = 8; y <= 10; y++) {
            // Leaves x 35 open at y 8 and 9 for the cage door; y 10 above the door is still mesh.
            if (x != 35 || y == 10) prop(level, clip, StationBlocks.MESH.get().defaultBlockState(), x, y, 20, Direction.NORTH);
        }
        doorway(level, clip, 35, 8, 20, Blocks.IRON_DOOR, Direction.NORTH, false);
        // Plates on both sides of the iron cage door, which opens only by redstone.
        put(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 35, 8, 19);
        put(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 35, 8, 21);
        // Three armory lockers; the one at x 31 receives the reserve table in cabinet.
        for (int x : new int[] {31, 34, 37}) cabinet(level, clip, StationBlocks.ARMORY_LOCKER.get().defaultBlockState(), x, 8, 29, Direction.NORTH, "station_armory");
        for (int z : new int[] {22, 24, 26}) prop(level, clip, StationBlocks.GUN_RACK.get().defaultBlockState(), 41, 8, z, Direction.WEST);

        // A 3 by 3 grid of lights at y 11, directly under the ceiling at y 12.
        for (int x : new int[] {8, 22, 36}) for (int z : new int[] {10, 18, 26}) {
            prop(level, clip, StationBlocks.FLUORESCENT_LIGHT.get().defaultBlockState(), x, 11, z, Direction.NORTH);
        }
    }

    /**
     * Both halves share facing and hinge; a left and a right hinge side by side make a double
     * door.
     */
    private void doorway(WorldGenLevel level, BoundingBox clip, int x, int y, int z, Block type, Direction facing, boolean right) {
        BlockState door = type.defaultBlockState().setValue(DoorBlock.FACING, facing)
                .setValue(DoorBlock.HINGE, right ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT);
        put(level, clip, door.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), x, y, z);
        put(level, clip, door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), x, y + 1, z);
    }

    private void prop(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z, Direction facing) {
        // The state must have HorizontalDirectionalBlock.FACING, or setValue throws
        // IllegalArgumentException.
        put(level, clip, state.setValue(HorizontalDirectionalBlock.FACING, facing), x, y, z);
    }

    /**
     * Places a cabinet once with its loot table; the first armory locker gets the reserve table.
     * With station security the lockers are bound to the station and the chosen cabinets hide its
     * key, derived from seed, box and local position, so chunk order never matters.
     */
    private void cabinet(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z,
                         Direction facing, String lootTable) {
        BlockPos at = getWorldPos(x, y, z);
        // An existing container is never touched, so regenerating a chunk cannot reroll its loot
        // or move the key.
        if (!clip.isInside(at) || level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity) return;
        // Set directly on the level, so it is turned here the way put turns other blocks (StationPiece.orient).
        BlockState oriented = state.setValue(HorizontalDirectionalBlock.FACING, facing).mirror(Mirror.LEFT_RIGHT)
                .mirror(getMirror()).rotate(getRotation());
        StationBlocks.placeCabinet(level, at, oriented, Block.UPDATE_CLIENTS);
        // Stops if placement produced no container block entity.
        if (!(level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity cabinet)) return;
        // Only the armory locker at x 31 is the reserve; the other armory lockers use the plain
        // table.
        boolean reserve = lootTable.equals("station_armory") && x == 31;
        cabinet.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("rickgrimesbelt",
                "chests/" + (reserve ? "station_armory_reserve" : lootTable))), at.asLong() ^ 0x5249434bL);
        // Depends only on seed and piece box, so every chunk of the station computes the same id.
        String stationId = StationKeys.stationId(level.getSeed(), getBoundingBox());
        if (cabinet instanceof StationArmoryBlockEntity armory) {
            if (stationSecurity) armory.bindStation(stationId);
            // Gun seed mixes position and world seed, so it is stable per world and differs per
            // locker.
            armory.seedGuns(at.asLong() ^ level.getSeed() ^ 0x41524d4f5259L, reserve);
        } else if (stationSecurity && cabinet instanceof StationCabinetBlockEntity station
                && StationKeys.hidesKey(level.getSeed(), getBoundingBox(), x, z, HIDING_PLACES)) {
            station.hideStationKey(stationId);
        }
    }

    private void box(WorldGenLevel level, BoundingBox clip, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, BlockState state) {
        // Bounds are inclusive on every axis: (2, 8, 6) to (42, 11, 6) writes 41 * 4 * 1 = 164
        // blocks.
        for (int y = minY; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) put(level, clip, state, x, y, z);
    }

    /** Skips positions outside clip and never replaces containers or the tall cabinets; mirrored as StationPiece.put is. */
    private void put(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z) {
        BlockPos at = getWorldPos(x, y, z);
        if (!clip.isInside(at) || level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity) return;
        // A cabinet block is kept even when its entity fails the container test above, so neither
        // half of a tall cabinet is overwritten.
        if (level.getBlockState(at).getBlock() instanceof StationCabinetBlock) return;
        // placeBlock applies the piece's mirror and rotation and clips to the box; the extra
        // LEFT_RIGHT mirror comes first, matching cabinet.
        placeBlock(level, state.mirror(Mirror.LEFT_RIGHT), x, y, z, clip);
    }

    /** Fills down from floorY through air, fluids and soft blocks until solid ground. */
    private void support(WorldGenLevel level, BoundingBox clip, int x, int floorY, int z, BlockState state) {
        BlockPos at = getWorldPos(x, floorY, z);
        if (!clip.isInside(at)) return;
        // Stops two blocks above the minimum build height at the latest; only the starting column
        // is checked against clip.
        for (int y = at.getY(); y > level.getMinBuildHeight() + 1; y--) {
            BlockPos below = new BlockPos(at.getX(), y, at.getZ());
            BlockState old = level.getBlockState(below);
            // A solid but waterlogged block has a fluid and is replaced, not treated as ground.
            if (!old.isAir() && old.getFluidState().isEmpty() && old.isSolid()) break;
            level.setBlock(below, state, Block.UPDATE_CLIENTS);
        }
    }
}
