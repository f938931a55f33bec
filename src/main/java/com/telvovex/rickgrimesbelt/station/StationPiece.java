/*
 * Builds a multi-level station structure block by block in piece-local coordinates: a concrete
 * foundation holding a basement level, an office storey above it, a stairwell joining them, a
 * lower rear lot and two annex wings. postProcess builds the outer shell and then calls one
 * private builder for each area in a fixed order. Every placement goes through put, box or
 * cabinet. These clip to the chunk box passed to postProcess and won't overwrite container block
 * entities, lockers or bookcases, so later passes can sweep air or walls across furniture placed
 * earlier. Pieces read from older saves hand all generation to LegacyStationPiece. A security flag
 * decides whether containers are bound to a station id or may hide a key, and terrain height
 * sampled at the front and the back sets how many steps lead down to the ground.
 */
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
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class StationPiece extends StructurePiece {

    /**
     * Non-null only for pieces read from a tag whose layout version is below 2. When it is set,
     * postProcess only delegates to it, and saving writes version 1, so a reload takes the same
     * path again.
     */
    private final LegacyStationPiece legacy;
    /**
     * True for newly generated pieces and for saved pieces with security version 1 or more; a tag
     * that lacks the key reads as 0 and leaves it false. Gates armory binding and key hiding in
     * cabinet.
     */
    private final boolean stationSecurity;

    /**
     * The bounding box spans StationLayout.WIDTH × HEIGHT × DEPTH from the origin and is turned by
     * the given direction. setOrientation must follow the super call so that getWorldPos and
     * placeBlock map local coordinates with this rotation.
     */
    public StationPiece(int originX, int originY, int originZ, Direction rotation) {
        super(StationWorldgen.PIECE.get(), 0,
                makeBoundingBox(originX, originY, originZ, rotation, StationLayout.WIDTH, StationLayout.HEIGHT, StationLayout.DEPTH));
        setOrientation(rotation);
        this.legacy = null;
        this.stationSecurity = true;
    }

    /**
     * CompoundTag.getInt returns 0 for a missing key, so saves without these keys take the legacy
     * path and get no station security. Example: layout 2 with security 0 builds the current
     * layout but leaves armories unbound and hides no key.
     */
    public StationPiece(CompoundTag tag) {
        super(StationWorldgen.PIECE.get(), tag);
        stationSecurity = tag.getInt("StationSecurityVersion") >= 1;
        legacy = tag.getInt("StationLayoutVersion") < 2 ? new LegacyStationPiece(tag) : null;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // The versions mirror the tag constructor: writing 1 while a legacy delegate is held and 2
        // otherwise makes a save-and-reload pick the same generator.
        tag.putInt("StationLayoutVersion", legacy == null ? 2 : 1);
        tag.putInt("StationSecurityVersion", stationSecurity ? 1 : 0);
    }

    /**
     * getWorldPos maps the local point through this piece's bounding box and orientation and
     * returns a mutable position, so the result is copied to an immutable one before callers keep
     * it.
     */
    public BlockPos localPoint(BlockPos local) {
        return getWorldPos(local.getX(), local.getY(), local.getZ()).immutable();
    }

    /**
     * World position of StationLayout.ENTRANCE under this piece's orientation.
     */
    public BlockPos entrance() {
        return localPoint(StationLayout.ENTRANCE);
    }

    /**
     * Applies the same chain put gives every state: a fixed left-right mirror, then the piece's
     * mirror and rotation, which placeBlock adds. It is needed where a state is placed without
     * placeBlock, as cabinet does, so that cabinets face the same way as the props beside them.
     */
    public BlockState orient(BlockState base) {
        return base.mirror(Mirror.LEFT_RIGHT).mirror(getMirror()).rotate(getRotation());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                            RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
        // Legacy pieces generate entirely through the delegate, and nothing below runs for them.
        if (legacy != null) {
            legacy.postProcess(level, manager, generator, random, clip, chunk, pivot);
            return;
        }
        // Shared materials for the shell; each sub-builder receives the ones it uses as
        // parameters.
        BlockState brick = StationBlocks.BRICKS.get().defaultBlockState();
        BlockState floor = StationBlocks.FLOOR.get().defaultBlockState();
        BlockState cinder = StationBlocks.CINDERBLOCK.get().defaultBlockState();
        BlockState tile = StationBlocks.BATHROOM_TILES.get().defaultBlockState();
        BlockState ceiling = StationBlocks.CEILING.get().defaultBlockState();
        BlockState concrete = Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState();
        BlockState asphalt = Blocks.GRAY_CONCRETE.defaultBlockState();
        BlockState glass = Blocks.GRAY_STAINED_GLASS.defaultBlockState();
        BlockState frame = Blocks.BLACK_CONCRETE.defaultBlockState();

        // Two air passes clear the lower interior and everything from y8 to y17 over x0–62, z0–49,
        // so terrain poking into the rooms or over the roof is removed before the walls go in.
        box(level, clip, 3, 1, 7, 41, 13, 29, Blocks.AIR.defaultBlockState());
        box(level, clip, 0, 8, 0, 62, 17, 49, Blocks.AIR.defaultBlockState());

        // Foundation slab from y0 to y2 under the main block, then a concrete column under every
        // cell from y-1 down to solid ground, so the slab isn't left hanging over low ground.
        box(level, clip, 2, 0, 6, 42, 2, 30, concrete);
        for (int x = 2; x <= 42; x++) {
            for (int z = 6; z <= 30; z++) {
                support(level, clip, x, -1, z, concrete);
            }
        }

        // Lower walls in cinder from y1 to y6, a floor slab at y7 and brick upper walls from y8 to
        // y12. The ceiling pass at y12 then replaces the top brick course across the whole
        // rectangle, walls included.
        box(level, clip, 2, 1, 6, 42, 6, 6, cinder);
        box(level, clip, 2, 1, 30, 42, 6, 30, cinder);
        box(level, clip, 2, 1, 6, 2, 6, 30, cinder);
        box(level, clip, 42, 1, 6, 42, 6, 30, cinder);
        box(level, clip, 2, 7, 6, 42, 7, 30, floor);
        box(level, clip, 2, 8, 6, 42, 12, 6, brick);
        box(level, clip, 2, 8, 30, 42, 12, 30, brick);
        box(level, clip, 2, 8, 6, 2, 12, 30, brick);
        box(level, clip, 42, 8, 6, 42, 12, 30, brick);
        box(level, clip, 2, 12, 6, 42, 12, 30, ceiling);

        // Front windows two blocks tall at y9–10 for x4–40, with x19–25 left solid for the
        // entrance. x%6==4 picks frame blocks, which gives x 4, 10, 16, 28, 34 and 40, with glass
        // between them.
        for (int x = 4; x <= 40; x++) {
            if (x < 19 || x > 25) {
                box(level, clip, x, 9, 6, x, 10, 6, x % 6 == 4 ? frame : glass);
            }
        }
        // A concrete band at y11, one block in front of the front wall, across x3–41.
        box(level, clip, 3, 11, 5, 41, 11, 5, concrete);
        box(level, clip, 3, 8, 6, 41, 8, 6, brick);
        // Side windows in both end walls. z starts at 9, 15, 21 and 27, and each run is four long:
        // 9–12, 15–18, 21–24 and 27–30.
        for (int z = 9; z <= 27; z += 6) {
            box(level, clip, 2, 9, z, 2, 10, z + 3, glass);
            box(level, clip, 42, 9, z, 42, 10, z + 3, glass);
        }

        // Porch in front of the front wall: a brick face at z4 with a glass panel at x19–25,
        // y8–11, side walls back to z6, a ceiling at y12 and a concrete roof at y14 reaching z7. A
        // frame row at z3 follows, and the sign replaces its middle block.
        box(level, clip, 18, 8, 4, 26, 14, 4, brick);
        box(level, clip, 19, 8, 4, 25, 11, 4, glass);
        box(level, clip, 18, 8, 4, 18, 11, 6, brick);
        box(level, clip, 26, 8, 4, 26, 11, 6, brick);
        box(level, clip, 18, 12, 4, 26, 12, 6, ceiling);
        box(level, clip, 18, 14, 4, 26, 14, 7, concrete);
        box(level, clip, 19, 12, 3, 25, 12, 3, frame);
        put(level, clip, StationBlocks.SHERIFF_SIGN.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH), 22, 12, 3);
        // Two iron doors side by side with opposite hinges make a double door at x21–22. Iron
        // doors open only by redstone, so pressure plates at z3 and z5 let them open from outside
        // and inside.
        doorway(level, clip, 21, 8, 4, Blocks.IRON_DOOR, Direction.NORTH, false);
        doorway(level, clip, 22, 8, 4, Blocks.IRON_DOOR, Direction.NORTH, true);
        for (int x : new int[] {21, 22}) {
            for (int z : new int[] {3, 5}) {
                put(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), x, 8, z);
            }
        }
        // Cuts the x20–24 passage through the front wall, and through its y12 ceiling row, so the
        // porch opens into the upper storey.
        box(level, clip, 20, 8, 6, 24, 12, 6, Blocks.AIR.defaultBlockState());

        // Front yard over z0–5 at y7, level with the main floor. It is grass where z<4 outside
        // x17–27 and concrete elsewhere, which leaves a path lined up with the doors; each cell is
        // propped up from y6.
        for (int x = 0; x < StationLayout.WIDTH; x++) {
            for (int z = 0; z <= 5; z++) {
                BlockState ground = z < 4 && (x < 17 || x > 27) ? Blocks.GRASS_BLOCK.defaultBlockState() : concrete;
                put(level, clip, ground, x, 7, z);
                support(level, clip, x, 6, z, concrete);
            }
        }
        // Raised grass beds on both sides of the path: rows z2 and z3 sit at y8 and rows z0 and z1
        // at y7, so x5, z3 lands at y8.
        for (int z = 0; z < 4; z++) {
            for (int x = 3; x <= 15; x++) {
                put(level, clip, Blocks.GRASS_BLOCK.defaultBlockState(), x, 7 + (z >= 2 ? 1 : 0), z);
            }
        }
        for (int z = 0; z < 4; z++) {
            for (int x = 29; x <= 41; x++) {
                put(level, clip, Blocks.GRASS_BLOCK.defaultBlockState(), x, 7 + (z >= 2 ? 1 : 0), z);
            }
        }
        // ground is the top occupied block at the world point for local (22,0,0), in front of the
        // doors, read from the worldgen ocean-floor heightmap. rise is how far the main floor
        // stands above it, clamped to 0–3; a rise of 0 builds no steps.
        BlockPos frontGround = localPoint(new BlockPos(22, 0, 0));
        int ground = generator.getFirstFreeHeight(frontGround.getX(), frontGround.getZ(),
                Heightmap.Types.OCEAN_FLOOR_WG, level, level.getLevel().getChunkSource().randomState()) - 1;
        int rise = Math.max(0, Math.min(3, getBoundingBox().minY() + StationLayout.MAIN_FLOOR - ground));
        // Rung r sits at z=r with its tread at y 8-rise+r, concrete below it and air above it up
        // to y8. Example, rise 3: treads at (z0,y5), (z1,y6) and (z2,y7), climbing toward the
        // building. These run after the yard pass, so they cut into it.
        for (int rung = 0; rung < rise; rung++) {
            for (int x = 20; x <= 24; x++) {
                int top = 8 - rise + rung;
                box(level, clip, x, top, rung, x, 8, rung, Blocks.AIR.defaultBlockState());
                box(level, clip, x, 0, rung, x, top - 1, rung, concrete);
                put(level, clip, StationBlocks.STEPS.get().defaultBlockState()
                        .setValue(StairBlock.FACING, Direction.SOUTH), x, top, rung);
            }
        }
        // Brick parapet one course high at y13 around the roof edge, with iron roof units and a
        // column of iron bars after it.
        box(level, clip, 2, 13, 6, 42, 13, 6, brick);
        box(level, clip, 2, 13, 30, 42, 13, 30, brick);
        box(level, clip, 2, 13, 6, 2, 13, 30, brick);
        box(level, clip, 42, 13, 6, 42, 13, 30, brick);
        box(level, clip, 7, 13, 20, 10, 14, 23, Blocks.IRON_BLOCK.defaultBlockState());
        box(level, clip, 33, 13, 18, 35, 14, 20, Blocks.IRON_BLOCK.defaultBlockState());
        for (int y = 13; y <= 15; y++) {
            put(level, clip, Blocks.IRON_BARS.defaultBlockState(), 5, y, 8);
        }
        // Basement ceiling at y6 under the floor slab, over the interior x3–41, z7–29; nine lights
        // then hang in a 3×3 grid at y5 below it.
        box(level, clip, 3, 6, 7, 41, 6, 29, ceiling);
        for (int y : new int[] {5}) {
            for (int x : new int[] {8, 22, 36}) {
                for (int z : new int[] {10, 18, 26}) {
                    put(level, clip, StationBlocks.FLUORESCENT_LIGHT.get().defaultBlockState()
                            .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH), x, y, z);
                }
            }
        }

        // Order matters because each pass overwrites blocks from earlier ones. For example, stairs
        // cuts its shaft through the basement ceiling and the office floor, while put leaves
        // earlier cabinets, lockers and bookcases standing.
        basement(level, clip, cinder, tile, floor);
        offices(level, clip, cinder);
        stairs(level, clip, cinder);
        rear(level, clip, brick, concrete, asphalt, glass);
        annexes(level, clip, brick, concrete, glass, ceiling);
        // Walkway along the west side at x0–1, z6–30, level with the floor and propped up from y6.
        for (int z = 6; z <= 30; z++) {
            for (int x : new int[] {0, 1}) {
                put(level, clip, concrete, x, 7, z);
                support(level, clip, x, 6, z, concrete);
            }
        }
    }

    /**
     * Basement plan in basement coordinates: every basement helper adds 2 to y, so basement y0 is
     * the piece's y2, the top course of the foundation slab.
     */
    private void basement(WorldGenLevel level, BoundingBox clip, BlockState cinder,
                          BlockState tile, BlockState floor) {
        basementBox(level, clip, 3, 0, 7, 41, 0, 29, floor);
        // Partitions: x15 and x28 run the full depth, and z16 splits the two side sections. The
        // openings then cut doorways at x10–11 and x33–34 in z16 (two wide) and at z12 in x15 and
        // x28 (one wide), all three tall.
        basementBox(level, clip, 15, 1, 7, 15, 6, 29, cinder);
        basementBox(level, clip, 28, 1, 7, 28, 6, 29, cinder);
        basementBox(level, clip, 3, 1, 16, 17, 6, 16, cinder);
        basementBox(level, clip, 25, 1, 16, 41, 6, 16, cinder);
        basementOpening(level, clip, 10, 1, 16, 2, 3);
        basementOpening(level, clip, 33, 1, 16, 2, 3);
        // Clears a gap six wide and four tall along z16 at x19–24 in the middle section.
        basementBox(level, clip, 19, 1, 16, 24, 4, 16, Blocks.AIR.defaultBlockState());
        basementOpening(level, clip, 15, 1, 12, 1, 3);
        basementOpening(level, clip, 28, 1, 12, 1, 3);

        // Mesh front of a cell at z20, x3–14, y1–3. Skipping x8 at y1 and y2 leaves the two-high
        // gap for the iron door, and the mesh closes over it at y3.
        for (int x = 3; x <= 14; x++) {
            for (int y = 1; y <= 3; y++) {
                if (x == 8 && y < 3) {
                    continue;
                }
                basementPut(level, clip, StationBlocks.MESH.get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH), x, y, 20);
            }
        }
        // The iron door opens from one side by a button set into the mesh row at x7 and from the
        // other side by a plate at z21.
        basementDoorway(level, clip, 8, 1, 20, Blocks.IRON_DOOR, Direction.NORTH, false);
        basementPut(level, clip, Blocks.STONE_BUTTON.defaultBlockState()
                .setValue(ButtonBlock.FACING, Direction.NORTH).setValue(ButtonBlock.FACE, AttachFace.WALL), 7, 2, 20);
        basementPut(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 8, 1, 21);
        for (int x : new int[] {4}) {
            for (int z : new int[] {23, 26, 28}) {
                basementProp(level, clip, StationBlocks.GUN_RACK.get().defaultBlockState(), x, 1, z, Direction.EAST);
            }
        }
        // Armory lockers get the station_armory table, but cabinet gives the one at local x7, z28
        // the reserve table instead. basementCabinet shifts only y, so these are the x and z that
        // cabinet tests.
        for (int x : new int[] {7, 10, 13}) {
            basementCabinet(level, clip, StationBlocks.ARMORY_LOCKER.get().defaultBlockState(), x, 1, 28, Direction.NORTH, "station_armory");
        }
        basementCabinet(level, clip, StationBlocks.ARMORY_LOCKER.get().defaultBlockState(), 12, 1, 24, Direction.WEST, "station_armory");
        // Meeting table along x5–11, with SUPPORT set only at the two ends, x5 and x11.
        for (int x = 5; x <= 11; x++) {
            basementProp(level, clip, StationBlocks.MEETING_TABLE.get().defaultBlockState()
                    .setValue(StationTableBlock.SUPPORT, x == 5 || x == 11), x, 1, 10, Direction.SOUTH);
        }

        // A second mesh wall at z13 with the same door gap at x8. Here plates on both sides, at
        // z12 and z14, open the door instead of a button.
        for (int y = 1; y <= 3; y++) {
            for (int x = 3; x <= 14; x++) {
                if (x == 8 && y < 3) {
                    continue;
                }
                basementPut(level, clip, StationBlocks.MESH.get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH), x, y, 13);
            }
        }
        basementDoorway(level, clip, 8, 1, 13, Blocks.IRON_DOOR, Direction.NORTH, false);
        basementPut(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 8, 1, 12);
        basementPut(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 8, 1, 14);
        // Locker row along the north wall at z8 and two more lockers on the x26 wall, all with the
        // station_lockers table.
        for (int x : new int[] {17, 18, 20, 21, 23, 24, 26}) {
            basementCabinet(level, clip, StationBlocks.LOCKER.get().defaultBlockState(), x, 1, 8, Direction.SOUTH, "station_lockers");
        }
        for (int z : new int[] {10, 13}) {
            basementCabinet(level, clip, StationBlocks.LOCKER.get().defaultBlockState(), 26, 1, z, Direction.WEST, "station_lockers");
        }
        for (int x = 18; x <= 23; x++) {
            basementProp(level, clip, StationBlocks.BENCH.get().defaultBlockState(), x, 1, 11, Direction.NORTH);
        }
        for (int x : new int[] {17, 21, 25}) {
            basementProp(level, clip, StationBlocks.FILE_BOXES.get().defaultBlockState(), x, 3, 8, Direction.SOUTH);
        }
        basementProp(level, clip, StationBlocks.NOTICEBOARD.get().defaultBlockState(), 27, 2, 14, Direction.WEST);
        basementProp(level, clip, StationBlocks.WATER_COOLER.get().defaultBlockState(), 17, 1, 14, Direction.NORTH);
        for (int x : new int[] {4, 13, 17, 27, 30, 40}) {
            basementPut(level, clip, Blocks.COBWEB.defaultBlockState(), x, 3, 29);
        }

        // Tiled room in the south-east corner, x29–41, z17–29: tile floor and outer walls, showers
        // with trapdoors in front of them, tile dividers at x33 and x37, and sinks on the x29
        // side.
        basementBox(level, clip, 29, 0, 17, 41, 0, 29, tile);
        basementBox(level, clip, 29, 1, 29, 41, 5, 29, tile);
        basementBox(level, clip, 41, 1, 17, 41, 5, 29, tile);
        for (int x : new int[] {31, 35, 39}) {
            basementProp(level, clip, StationBlocks.SHOWER.get().defaultBlockState(), x, 1, 28, Direction.NORTH);
            basementPut(level, clip, Blocks.IRON_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.BOTTOM), x, 1, 27);
        }
        for (int x : new int[] {33, 37}) {
            basementBox(level, clip, x, 1, 26, x, 4, 29, tile);
        }
        basementProp(level, clip, StationBlocks.SINK.get().defaultBlockState(), 29, 1, 20, Direction.EAST);
        basementProp(level, clip, StationBlocks.SINK.get().defaultBlockState(), 29, 1, 23, Direction.EAST);
        // At x35 and x39: quartz stairs at z18 and smooth quartz at z17 with a heavy pressure
        // plate on top.
        for (int x : new int[] {35, 39}) {
            basementPut(level, clip, Blocks.QUARTZ_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH), x, 1, 18);
            basementPut(level, clip, Blocks.SMOOTH_QUARTZ.defaultBlockState(), x, 1, 17);
            basementPut(level, clip, Blocks.HEAVY_WEIGHTED_PRESSURE_PLATE.defaultBlockState(), x, 2, 17);
        }
        basementBox(level, clip, 37, 1, 17, 37, 3, 21, tile);
    }

    /**
     * Upper-storey fit-out: a wood floor over the y7 slab and a lower ceiling at y11, then plaster
     * walls, partitions, furniture and lights.
     */
    private void offices(WorldGenLevel level, BoundingBox clip, BlockState cinder) {
        BlockState plaster = StationBlocks.PLASTER.get().defaultBlockState();
        BlockState wood = StationBlocks.WAINSCOT.get().defaultBlockState();
        box(level, clip, 3, 7, 7, 41, 7, 29, StationBlocks.WOOD_FLOOR.get().defaultBlockState());
        box(level, clip, 3, 11, 7, 41, 11, 29, StationBlocks.CEILING.get().defaultBlockState());

        // Outer walls lined with plaster, with a one-block wainscot course at y8 on the x3, x41,
        // z7 and z29 faces.
        for (int x : new int[] {3, 41}) {
            box(level, clip, x, 8, 7, x, 10, 29, plaster);
            box(level, clip, x, 8, 7, x, 8, 29, wood);
        }
        for (int z : new int[] {7, 29}) {
            box(level, clip, 4, 8, z, 40, 10, z, plaster);
            box(level, clip, 4, 8, z, 40, 8, z, wood);
        }
        // Reopens the x20–24 gap in the new z7 plaster so the porch passage reaches the floor.
        box(level, clip, 20, 8, 7, 24, 10, 7, Blocks.AIR.defaultBlockState());

        // Partitions at x16 and x28 from z7 to z28, with blinds on both. opening clears a slot one
        // wide and three tall at z14; the door fills the lower two blocks and leaves the top block
        // open.
        for (int x : new int[] {16, 28}) {
            box(level, clip, x, 8, 7, x, 10, 28, plaster);
            box(level, clip, x, 8, 7, x, 8, 28, wood);
            for (int z : new int[] {9, 10, 11, 12, 18, 19, 20, 21, 22}) {
                for (int y = 9; y <= 10; y++) {
                    prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), x, y, z, Direction.WEST);
                }
            }
            opening(level, clip, x, 8, 14, 1, 3);
            doorway(level, clip, x, 8, 14, Blocks.SPRUCE_DOOR, Direction.EAST, false);
        }
        // Blinds inside the front windows at y9–10, skipping x18–26 by the entrance.
        for (int x = 5; x <= 39; x++) {
            if (x < 18 || x > 26) {
                for (int y = 9; y <= 10; y++) {
                    prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), x, y, 7, Direction.SOUTH);
                }
            }
        }
        // Blinds on the inner faces of both end walls at the listed z values.
        for (int z : new int[] {10, 11, 16, 17, 22, 23, 26, 27}) {
            for (int y = 9; y <= 10; y++) {
                prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), 3, y, z, Direction.EAST);
                prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), 41, y, z, Direction.WEST);
            }
        }
        // Six desk sets on a grid of x7 and x12 by z12, z19 and z26. Each has a desk and its
        // return, a chair two blocks south and a wastebasket one block diagonally behind.
        for (int x : new int[] {7, 12}) {
            for (int z : new int[] {12, 19, 26}) {
                workstation(level, clip, x, 8, z, Direction.SOUTH);
                prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), x, 8, z + 2, Direction.NORTH);
                prop(level, clip, StationBlocks.WASTEBASKET.get().defaultBlockState(), x + 1, 8, z + 1, Direction.NORTH);
            }
        }
        // Bookcases on the x4 wall and filing cabinets on the x14 wall, each placed through
        // cabinet so it gets a loot table.
        for (int z : new int[] {10, 11, 13, 14, 17, 18, 21, 22, 25, 26}) {
            cabinet(level, clip, StationBlocks.BOOKCASE.get().defaultBlockState(), 4, 8, z, Direction.EAST, "station_archives");
        }
        for (int z : new int[] {9, 10, 11, 24, 25}) {
            cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), 14, 8, z, Direction.WEST, "station_offices");
        }
        for (int z : new int[] {17, 18, 23}) {
            prop(level, clip, StationBlocks.NOTICEBOARD.get().defaultBlockState(), 15, 9, z, Direction.WEST);
        }
        prop(level, clip, StationBlocks.FILE_BOXES.get().defaultBlockState(), 5, 8, 28, Direction.NORTH);
        prop(level, clip, StationBlocks.FILE_BOXES.get().defaultBlockState(), 14, 9, 24, Direction.WEST);
        workstation(level, clip, 22, 8, 11, Direction.SOUTH);
        prop(level, clip, StationBlocks.RADIO_CONSOLE.get().defaultBlockState(), 23, 8, 11, Direction.SOUTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 22, 8, 13, Direction.NORTH);
        for (int z : new int[] {9, 10, 11}) {
            prop(level, clip, StationBlocks.BENCH.get().defaultBlockState(), 18, 8, z, Direction.EAST);
        }
        prop(level, clip, StationBlocks.WATER_COOLER.get().defaultBlockState(), 26, 8, 9, Direction.WEST);
        prop(level, clip, StationBlocks.COFFEE_COUNTER.get().defaultBlockState(), 26, 8, 17, Direction.WEST);
        prop(level, clip, StationBlocks.WASTEBASKET.get().defaultBlockState(), 25, 8, 17, Direction.NORTH);
        for (int z : new int[] {16, 17}) {
            prop(level, clip, StationBlocks.NOTICEBOARD.get().defaultBlockState(), 17, 9, z, Direction.EAST);
        }

        // Meeting table two wide (x33–34) and five long (z14–18), with SUPPORT only at z14 and z18
        // and chairs on all four sides.
        for (int z = 14; z <= 18; z++) {
            for (int x = 33; x <= 34; x++) {
                prop(level, clip, StationBlocks.MEETING_TABLE.get().defaultBlockState()
                        .setValue(StationTableBlock.SUPPORT, z == 14 || z == 18), x, 8, z, Direction.NORTH);
            }
        }
        for (int z : new int[] {14, 16, 18}) {
            prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 31, 8, z, Direction.EAST);
            prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 36, 8, z, Direction.WEST);
        }
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 33, 8, 12, Direction.SOUTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 33, 8, 20, Direction.NORTH);
        workstation(level, clip, 34, 8, 25, Direction.NORTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 34, 8, 23, Direction.SOUTH);
        for (int x : new int[] {30, 31, 32, 36, 37, 38}) {
            cabinet(level, clip, StationBlocks.BOOKCASE.get().defaultBlockState(), x, 8, 28, Direction.NORTH, "station_archives");
        }
        for (int x : new int[] {31, 32, 33, 34}) {
            prop(level, clip, StationBlocks.NOTICEBOARD.get().defaultBlockState(), x, 9, 8, Direction.SOUTH);
        }
        cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), 40, 8, 22, Direction.WEST, "station_offices");
        cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), 40, 8, 23, Direction.WEST, "station_offices");
        prop(level, clip, StationBlocks.COFFEE_COUNTER.get().defaultBlockState(), 40, 8, 25, Direction.WEST);
        prop(level, clip, StationBlocks.FILE_BOXES.get().defaultBlockState(), 39, 8, 27, Direction.WEST);

        // Spruce top slabs at y10 along z9, z16, z23 and z28 across the full width. They replace
        // any props or plaster in their path except containers, lockers and bookcases, which put
        // skips.
        for (int z : new int[] {9, 16, 23, 28}) {
            for (int x = 4; x <= 40; x++) {
                put(level, clip, Blocks.SPRUCE_SLAB.defaultBlockState()
                        .setValue(SlabBlock.TYPE, SlabType.TOP), x, 10, z);
            }
        }
        // Pendants at y10 on a 5×3 grid: x 7, 12, 22, 33 and 38 by z 12, 19 and 26.
        for (int x : new int[] {7, 12, 22, 33, 38}) {
            for (int z : new int[] {12, 19, 26}) {
                prop(level, clip, StationBlocks.PENDANT.get().defaultBlockState(), x, 10, z, Direction.NORTH);
            }
        }
        for (int z : new int[] {13, 20, 27}) {
            prop(level, clip, StationBlocks.WALL_LAMP.get().defaultBlockState(), 4, 9, z, Direction.EAST);
            prop(level, clip, StationBlocks.WALL_LAMP.get().defaultBlockState(), 40, 9, z, Direction.WEST);
        }
        for (BlockPos web : new BlockPos[] {
                new BlockPos(4, 10, 8), new BlockPos(15, 10, 28), new BlockPos(40, 10, 28),
                new BlockPos(29, 10, 8), new BlockPos(5, 8, 27), new BlockPos(39, 8, 9)}) {
            put(level, clip, Blocks.COBWEB.defaultBlockState(), web.getX(), web.getY(), web.getZ());
        }
        put(level, clip, Blocks.POTTED_DEAD_BUSH.defaultBlockState(), 25, 8, 28);
    }

    /**
     * Places a desk and its return side by side; the return goes one block clockwise of facing.
     * Example, facing SOUTH: clockwise is WEST with step x -1, so a desk at local (7,z) gets its
     * return at (6,z).
     */
    private void workstation(WorldGenLevel level, BoundingBox clip, int x, int y, int z, Direction facing) {
        prop(level, clip, StationBlocks.DESK.get().defaultBlockState(), x, y, z, facing);
        Direction right = facing.getClockWise();
        prop(level, clip, StationBlocks.DESK_RETURN.get().defaultBlockState(),
                x + right.getStepX(), y, z + right.getStepZ(), facing);
    }

    /**
     * A personnel room behind a plaster wall at z20, plus the stairwell that links the basement to
     * the upper floor.
     */
    private void stairs(WorldGenLevel level, BoundingBox clip, BlockState cinder) {
        BlockState plaster = StationBlocks.PLASTER.get().defaultBlockState();
        BlockState wood = StationBlocks.WAINSCOT.get().defaultBlockState();
        box(level, clip, 17, 8, 20, 27, 10, 20, plaster);
        box(level, clip, 17, 8, 20, 27, 8, 20, wood);
        doorway(level, clip, 20, 8, 20, Blocks.SPRUCE_DOOR, Direction.NORTH, false);
        prop(level, clip, StationBlocks.PERSONNEL_SIGN.get().defaultBlockState(), 21, 9, 19, Direction.NORTH);
        workstation(level, clip, 20, 8, 25, Direction.NORTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 20, 8, 23, Direction.SOUTH);
        for (int x : new int[] {18, 19}) {
            cabinet(level, clip, StationBlocks.BOOKCASE.get().defaultBlockState(), x, 8, 28, Direction.NORTH, "station_archives");
        }
        for (int x : new int[] {22, 23}) {
            cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), x, 8, 28, Direction.NORTH, "station_archives");
        }

        // Stair shaft at x24–27, z20–28: a cinder shell from y3 to y10 hollowed at x25–26, z21–27,
        // then the upper part redone in plaster and hollowed again. It runs after basement and
        // offices, so it cuts through the y6 ceiling and the y7 floor.
        box(level, clip, 24, 3, 20, 27, 10, 28, cinder);
        box(level, clip, 25, 3, 21, 26, 10, 27, Blocks.AIR.defaultBlockState());
        box(level, clip, 24, 8, 20, 27, 10, 28, plaster);
        box(level, clip, 25, 8, 21, 26, 10, 27, Blocks.AIR.defaultBlockState());
        // Puts back one floor row at z21 as the top landing in front of the east door at x24.
        box(level, clip, 25, 7, 21, 26, 7, 21, StationBlocks.WOOD_FLOOR.get().defaultBlockState());
        doorway(level, clip, 24, 8, 21, Blocks.SPRUCE_DOOR, Direction.EAST, false);
        prop(level, clip, StationBlocks.PERSONNEL_SIGN.get().defaultBlockState(), 23, 9, 22, Direction.WEST);
        // Two-wide flight climbing north. Rung r (3–7) sits at z=29-r, with its tread at y=r and
        // stone bricks from y2 up to r-1. Rung 3's tread is at (z26,y3) and rung 7's at (z22,y7),
        // meeting the landing at z21.
        for (int rung = 3; rung <= 7; rung++) {
            for (int x = 25; x <= 26; x++) {
                int z = 29 - rung;
                box(level, clip, x, 2, z, x, rung - 1, z, Blocks.STONE_BRICKS.defaultBlockState());
                put(level, clip, StationBlocks.STEPS.get().defaultBlockState()
                        .setValue(StairBlock.FACING, Direction.NORTH), x, rung, z);
            }
        }
        // Bottom landing at y2 over z27–28, with a door in the shell at z28 that leads south into
        // the basement.
        box(level, clip, 25, 2, 27, 26, 2, 28, StationBlocks.FLOOR.get().defaultBlockState());
        doorway(level, clip, 25, 3, 28, Blocks.SPRUCE_DOOR, Direction.SOUTH, false);
        prop(level, clip, StationBlocks.FLUORESCENT_LIGHT.get().defaultBlockState(), 25, 10, 23, Direction.NORTH);
        prop(level, clip, StationBlocks.WALL_LAMP.get().defaultBlockState(), 26, 5, 27, Direction.WEST);
    }

    /**
     * Rear lot behind the main block, three blocks below the main floor: asphalt at y4 over
     * z31–36, plus a basement exit and an upper-floor exit. Each exit is an iron door with a plate
     * inside and a button outside.
     */
    private void rear(WorldGenLevel level, BoundingBox clip, BlockState brick, BlockState concrete,
                      BlockState asphalt, BlockState glass) {
        // Clears everything above the lot up to y17 so terrain doesn't bury it.
        box(level, clip, 0, 5, 31, 42, 17, 36, Blocks.AIR.defaultBlockState());
        for (int x = 0; x <= 42; x++) {
            for (int z = 31; z <= 36; z++) {
                put(level, clip, asphalt, x, 4, z);
                support(level, clip, x, 3, z, concrete);
            }
        }
        // The back wall below the main floor is exposed to the lot and is rebuilt in brick from y2
        // to y6, with three grey concrete patches.
        box(level, clip, 2, 2, 30, 42, 6, 30, brick);
        for (int x : new int[] {8, 16, 30}) {
            box(level, clip, x, 4, 30, x + 3, 5, 30, Blocks.GRAY_CONCRETE.defaultBlockState());
        }
        // Concrete stoop at x4–8, y2–4, z31–32, with x5–8 above y3 at z31 cleared as a sunken
        // landing. The door at (5,3,30) opens onto it from the basement.
        box(level, clip, 4, 2, 31, 8, 4, 32, concrete);
        box(level, clip, 5, 3, 31, 8, 7, 31, Blocks.AIR.defaultBlockState());
        box(level, clip, 5, 2, 30, 6, 2, 31, StationBlocks.FLOOR.get().defaultBlockState());
        doorway(level, clip, 5, 3, 30, Blocks.IRON_DOOR, Direction.SOUTH, false);
        put(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 5, 3, 29);
        put(level, clip, Blocks.STONE_BUTTON.defaultBlockState()
                .setValue(ButtonBlock.FACING, Direction.SOUTH).setValue(ButtonBlock.FACE, AttachFace.WALL), 6, 4, 31);
        prop(level, clip, StationBlocks.PERSONNEL_SIGN.get().defaultBlockState(), 5, 5, 31, Direction.SOUTH);
        // Two steps east out of the stoop: rung r sits at x=7+r with its tread at y=3+r, giving
        // (7,3) then (8,4), with concrete from y2 below. The z loop runs once, at z31.
        for (int rung = 0; rung < 2; rung++) {
            for (int z = 31; z <= 31; z++) {
                int x = 7 + rung;
                int top = 3 + rung;
                box(level, clip, x, 2, z, x, top - 1, z, concrete);
                put(level, clip, StationBlocks.STEPS.get().defaultBlockState()
                        .setValue(StairBlock.FACING, Direction.EAST), x, top, z);
            }
        }
        for (int x = 4; x <= 8; x++) {
            prop(level, clip, StationBlocks.RAILING.get().defaultBlockState(), x, 5, 32, Direction.EAST);
        }
        for (int z : new int[] {31}) {
            prop(level, clip, StationBlocks.RAILING.get().defaultBlockState(), 4, 5, z, Direction.NORTH);
        }
        prop(level, clip, StationBlocks.WALL_LAMP.get().defaultBlockState(), 10, 6, 31, Direction.SOUTH);

        // Upper exit at (34,8,30) through the back wall at floor level. Rung r sits at z=31+r with
        // its tread at y=7-r, giving (31,7), (32,6) and (33,5), stepping down to the asphalt at
        // y4.
        doorway(level, clip, 34, 8, 30, Blocks.IRON_DOOR, Direction.SOUTH, false);
        put(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 34, 8, 29);
        for (int rung = 0; rung < 3; rung++) {
            int z = 31 + rung;
            int top = 7 - rung;
            box(level, clip, 34, 4, z, 34, top - 1, z, concrete);
            put(level, clip, StationBlocks.STEPS.get().defaultBlockState()
                    .setValue(StairBlock.FACING, Direction.NORTH), 34, top, z);
        }
        put(level, clip, Blocks.STONE_BUTTON.defaultBlockState()
                .setValue(ButtonBlock.FACING, Direction.SOUTH).setValue(ButtonBlock.FACE, AttachFace.WALL), 35, 9, 31);

        // Ground at local (0,0,35) is measured relative to minY. rise = ground - 4, clamped to ±3,
        // is how far the terrain stands above the asphalt (positive) or below it (negative). The
        // generator comes from the level because this method isn't passed one.
        BlockPos southGround = localPoint(new BlockPos(0, 0, 35));
        ChunkGenerator generator = level.getLevel().getChunkSource().getGenerator();
        int ground = generator.getFirstFreeHeight(southGround.getX(), southGround.getZ(),
                Heightmap.Types.OCEAN_FLOOR_WG, level, level.getLevel().getChunkSource().randomState()) - 1
                - getBoundingBox().minY();
        int rise = Math.max(-3, Math.min(3, ground - 4));
        // |rise| rungs, three wide across z34–36, counting down from x=|rise|-1 to x0. With rise 2
        // the treads are (x1,y5) then (x0,y6), facing west; with rise -2 they are (x1,y4) then
        // (x0,y3), facing east. Each clears air above its tread up to y7 and fills concrete below
        // it from y0.
        for (int rung = 0; rung < Math.abs(rise); rung++) {
            for (int z = 34; z <= 36; z++) {
                int x = Math.abs(rise) - 1 - rung;
                int top = rise > 0 ? 5 + rung : 4 - rung;
                box(level, clip, x, top, z, x, 7, z, Blocks.AIR.defaultBlockState());
                box(level, clip, x, 0, z, x, top - 1, z, concrete);
                put(level, clip, StationBlocks.STEPS.get().defaultBlockState()
                        .setValue(StairBlock.FACING, rise > 0 ? Direction.WEST : Direction.EAST), x, top, z);
            }
        }
    }

    /**
     * Shifts y by 2 into basement coordinates and caps the top at piece y6, the basement ceiling,
     * so basement walls don't reach the y7 floor. Example: y1–6 becomes y3–6, not y3–8. A y1 above
     * 4 makes the range inverted, and box places nothing.
     */
    private void basementBox(WorldGenLevel level, BoundingBox clip, int x1, int y1, int z1,
                             int x2, int y2, int z2, BlockState state) {
        box(level, clip, x1, y1 + 2, z1, x2,
                Math.min(6, y2 + 2), z2, state);
    }

    /**
     * This and the basement helpers after it wrap put, prop, cabinet, doorway and opening, each
     * adding 2 to y and nothing else.
     */
    private void basementPut(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z) {
        put(level, clip, state, x, y + 2, z);
    }

    private void basementProp(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z,
                              Direction facing) {
        prop(level, clip, state, x, y + 2, z, facing);
    }

    private void basementCabinet(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z,
                                 Direction facing, String table) {
        cabinet(level, clip, state, x, y + 2, z, facing, table);
    }

    private void basementDoorway(WorldGenLevel level, BoundingBox clip, int x, int y, int z, Block door,
                                 Direction facing, boolean right) {
        doorway(level, clip, x, y + 2, z, door, facing, right);
    }

    private void basementOpening(WorldGenLevel level, BoundingBox clip, int x, int y, int z, int width, int height) {
        opening(level, clip, x, y + 2, z, width, height);
    }

    /**
     * Two wings built from one template: the east wing at x43–60, z6–47 and the south wing at
     * x3–42, z37–47.
     */
    private void annexes(WorldGenLevel level, BoundingBox clip, BlockState brick, BlockState concrete,
                         BlockState glass, BlockState ceiling) {
        BlockState plaster = StationBlocks.PLASTER.get().defaultBlockState();
        BlockState wood = StationBlocks.WAINSCOT.get().defaultBlockState();
        for (int[] room : new int[][] {{43, 6, 60, 47}, {3, 37, 42, 47}}) {
            int x1 = room[0];
            int z1 = room[1];
            int x2 = room[2];
            int z2 = room[3];
            // Solid concrete to y6 with support below, a wood floor at y7, air from y8 to y10, a
            // double ceiling at y11–12 and a brick perimeter from y4 to y12 with a parapet at y13.
            // Plaster and wainscot line only the two z walls, one block in.
            box(level, clip, x1, 0, z1, x2, 6, z2, concrete);
            for (int x = x1; x <= x2; x++) {
                for (int z = z1; z <= z2; z++) {
                    support(level, clip, x, -1, z, concrete);
                }
            }
            box(level, clip, x1, 7, z1, x2, 7, z2, StationBlocks.WOOD_FLOOR.get().defaultBlockState());
            box(level, clip, x1, 8, z1, x2, 10, z2, Blocks.AIR.defaultBlockState());
            box(level, clip, x1, 11, z1, x2, 12, z2, ceiling);
            for (int z : new int[] {z1, z2}) {
                box(level, clip, x1, 4, z, x2, 12, z, brick);
            }
            for (int x : new int[] {x1, x2}) {
                box(level, clip, x, 4, z1, x, 12, z2, brick);
            }
            for (int z : new int[] {z1, z2}) {
                box(level, clip, x1, 13, z, x2, 13, z, brick);
            }
            for (int x : new int[] {x1, x2}) {
                box(level, clip, x, 13, z1, x, 13, z2, brick);
            }
            for (int z : new int[] {z1 + 1, z2 - 1}) {
                box(level, clip, x1 + 1, 8, z, x2 - 1, 10, z, plaster);
                box(level, clip, x1 + 1, 8, z, x2 - 1, 8, z, wood);
            }
        }

        // Three-tall openings join the wings to the main block and to each other. x41–44 at z14–15
        // passes the main block's x41 plaster, its x42 brick and the east wing's x43 wall; x41–44
        // at z40–43 links the south wing's east end to the east wing.
        box(level, clip, 41, 8, 14, 44, 10, 15, Blocks.AIR.defaultBlockState());
        box(level, clip, 41, 8, 40, 44, 10, 43, Blocks.AIR.defaultBlockState());
        // Front windows of the east wing at z6 for x45–58, with black concrete where x%6==3, that
        // is at 45, 51 and 57.
        for (int x = 45; x <= 58; x++) {
            box(level, clip, x, 9, 6, x, 10, 6, x % 6 == 3 ? Blocks.BLACK_CONCRETE.defaultBlockState() : glass);
            for (int y = 9; y <= 10; y++) {
                prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), x, y, 7, Direction.SOUTH);
            }
        }
        box(level, clip, 43, 11, 5, 60, 11, 5, concrete);
        // Glass in the east wall in three-block runs starting at each listed z, cut short at z46
        // so it stops inside the corner; z44 gives 44–46.
        for (int z : new int[] {9, 15, 21, 27, 33, 40, 44}) {
            for (int filled = z; filled <= Math.min(46, z + 2); filled++) {
                box(level, clip, 60, 9, filled, 60, 10, filled, glass);
                for (int y = 9; y <= 10; y++) {
                    prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), 59, y, filled, Direction.WEST);
                }
            }
        }
        // South-wing windows in its z37 wall: x%7 of 0 or 1 stays brick, so x5–6, x9–13 and x16–20
        // are glass, and so on.
        for (int x = 5; x <= 40; x++) {
            if (x % 7 > 1) {
                box(level, clip, x, 9, 37, x, 10, 37, glass);
                for (int y = 9; y <= 10; y++) {
                    prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), x, y, 38, Direction.NORTH);
                }
            }
        }

        // East-wing corridor wall at x48 with four doors, and cross walls at z17, z30 and z39
        // dividing the rooms east of it.
        box(level, clip, 48, 8, 8, 48, 10, 46, plaster);
        box(level, clip, 48, 8, 8, 48, 8, 46, wood);
        for (int z : new int[] {13, 23, 35, 42}) {
            doorway(level, clip, 48, 8, z, Blocks.SPRUCE_DOOR, Direction.EAST, false);
        }
        for (int z : new int[] {17, 30, 39}) {
            box(level, clip, 49, 8, z, 59, 10, z, plaster);
        }
        for (int z : new int[] {10, 11, 20, 21, 33, 34}) {
            for (int y = 9; y <= 10; y++) {
                prop(level, clip, StationBlocks.BLINDS.get().defaultBlockState(), 48, y, z, Direction.WEST);
            }
        }
        // Each table is two wide and three long, with SUPPORT false only on its middle row.
        for (int x : new int[] {53, 54}) {
            for (int z = 11; z <= 13; z++) {
                prop(level, clip, StationBlocks.MEETING_TABLE.get().defaultBlockState()
                        .setValue(StationTableBlock.SUPPORT, z != 12), x, 8, z, Direction.NORTH);
            }
        }
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 51, 8, 12, Direction.EAST);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 56, 8, 12, Direction.WEST);
        prop(level, clip, StationBlocks.NOTICEBOARD.get().defaultBlockState(), 58, 9, 16, Direction.NORTH);
        workstation(level, clip, 53, 8, 22, Direction.SOUTH);
        workstation(level, clip, 58, 8, 26, Direction.SOUTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 53, 8, 24, Direction.NORTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 58, 8, 28, Direction.NORTH);
        for (int x = 50; x <= 54; x++) {
            cabinet(level, clip, StationBlocks.BOOKCASE.get().defaultBlockState(), x, 8, 28, Direction.NORTH, "station_archives");
        }
        for (int x : new int[] {50, 51, 52, 56, 57, 58}) {
            cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), x, 8, 37, Direction.NORTH, "station_archives");
        }
        for (int x : new int[] {50, 52, 57}) {
            prop(level, clip, StationBlocks.FILE_BOXES.get().defaultBlockState(), x, 9, 37, Direction.NORTH);
        }
        for (int x : new int[] {53, 54}) {
            for (int z = 33; z <= 35; z++) {
                prop(level, clip, StationBlocks.MEETING_TABLE.get().defaultBlockState()
                        .setValue(StationTableBlock.SUPPORT, z != 34), x, 8, z, Direction.NORTH);
            }
        }
        prop(level, clip, StationBlocks.FILE_BOXES.get().defaultBlockState(), 53, 9, 33, Direction.NORTH);
        workstation(level, clip, 54, 8, 44, Direction.NORTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 54, 8, 42, Direction.SOUTH);
        for (int x : new int[] {50, 51, 57, 58}) {
            cabinet(level, clip, StationBlocks.BOOKCASE.get().defaultBlockState(), x, 8, 46, Direction.NORTH, "station_archives");
        }
        // South-wing rooms: a corridor wall at z41, partitions at x16 and x29, and a door into
        // each room.
        box(level, clip, 4, 8, 41, 41, 10, 41, plaster);
        box(level, clip, 4, 8, 41, 41, 8, 41, wood);
        for (int x : new int[] {16, 29}) {
            box(level, clip, x, 8, 41, x, 10, 46, plaster);
        }
        for (int x : new int[] {9, 22, 35}) {
            doorway(level, clip, x, 8, 41, Blocks.SPRUCE_DOOR, Direction.NORTH, false);
        }
        workstation(level, clip, 10, 8, 44, Direction.NORTH);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 10, 8, 42, Direction.SOUTH);
        for (int z : new int[] {42, 43, 44}) {
            cabinet(level, clip, StationBlocks.BOOKCASE.get().defaultBlockState(), 4, 8, z, Direction.EAST, "station_archives");
        }
        cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), 14, 8, 45, Direction.WEST, "station_archives");
        for (int x : new int[] {18, 19, 20, 25, 26}) {
            cabinet(level, clip, StationBlocks.FILING_CABINET.get().defaultBlockState(), x, 8, 45, Direction.NORTH, "station_archives");
        }
        for (int x : new int[] {18, 20, 26}) {
            prop(level, clip, StationBlocks.FILE_BOXES.get().defaultBlockState(), x, 9, 45, Direction.NORTH);
        }
        for (int x : new int[] {21, 22}) {
            prop(level, clip, StationBlocks.MEETING_TABLE.get().defaultBlockState(), x, 8, 43, Direction.NORTH);
        }
        for (int x : new int[] {32, 33}) {
            prop(level, clip, StationBlocks.COFFEE_COUNTER.get().defaultBlockState(), x, 8, 45, Direction.NORTH);
        }
        prop(level, clip, StationBlocks.WATER_COOLER.get().defaultBlockState(), 31, 8, 43, Direction.EAST);
        for (int x : new int[] {37, 38}) {
            prop(level, clip, StationBlocks.MEETING_TABLE.get().defaultBlockState(), x, 8, 44, Direction.NORTH);
        }
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 35, 8, 44, Direction.EAST);
        prop(level, clip, StationBlocks.CHAIR.get().defaultBlockState(), 40, 8, 44, Direction.WEST);
        prop(level, clip, StationBlocks.NOTICEBOARD.get().defaultBlockState(), 37, 9, 42, Direction.SOUTH);

        // Exit from the south wing down to the rear lot: an iron door in the z37 wall, a corridor
        // at x22, z38–40 cut through the plaster lining, a plate inside and a button outside at
        // z36. Rung r sits at z=34+r with its tread at y=5+r, rising north from the asphalt to the
        // floor.
        doorway(level, clip, 22, 8, 37, Blocks.IRON_DOOR, Direction.NORTH, false);
        box(level, clip, 22, 8, 38, 22, 10, 40, Blocks.AIR.defaultBlockState());
        put(level, clip, Blocks.STONE_PRESSURE_PLATE.defaultBlockState(), 22, 8, 38);
        for (int rung = 0; rung < 3; rung++) {
            int z = 34 + rung;
            int top = 5 + rung;
            box(level, clip, 22, 4, z, 22, top - 1, z, concrete);
            put(level, clip, StationBlocks.STEPS.get().defaultBlockState()
                    .setValue(StairBlock.FACING, Direction.SOUTH), 22, top, z);
        }
        put(level, clip, Blocks.STONE_BUTTON.defaultBlockState()
                .setValue(ButtonBlock.FACING, Direction.NORTH).setValue(ButtonBlock.FACE, AttachFace.WALL), 23, 9, 36);

        for (int x : new int[] {45, 54}) {
            for (int z : new int[] {10, 23, 35, 44}) {
                prop(level, clip, StationBlocks.PENDANT.get().defaultBlockState(), x, 10, z, Direction.NORTH);
            }
        }
        for (int x : new int[] {9, 22, 35}) {
            for (int z : new int[] {39, 44}) {
                prop(level, clip, StationBlocks.PENDANT.get().defaultBlockState(), x, 10, z, Direction.NORTH);
            }
        }
        for (BlockPos web : new BlockPos[] {new BlockPos(44, 10, 8), new BlockPos(59, 10, 46),
                new BlockPos(4, 10, 46), new BlockPos(30, 10, 46)}) {
            put(level, clip, Blocks.COBWEB.defaultBlockState(), web.getX(), web.getY(), web.getZ());
        }

        // Perimeter walkways at floor level: x61–62 along the east wing, z48–49 behind both wings
        // and x0–2 beside the south wing.
        for (int z = 6; z < StationLayout.DEPTH; z++) {
            for (int x : new int[] {61, 62}) {
                put(level, clip, concrete, x, 7, z);
                support(level, clip, x, 6, z, concrete);
            }
        }
        for (int x = 0; x <= 60; x++) {
            for (int z : new int[] {48, 49}) {
                put(level, clip, concrete, x, 7, z);
                support(level, clip, x, 6, z, concrete);
            }
        }
        for (int z = 37; z <= 47; z++) {
            for (int x : new int[] {0, 1, 2}) {
                put(level, clip, concrete, x, 7, z);
                support(level, clip, x, 6, z, concrete);
            }
        }
    }

    /**
     * Clears width blocks along x and height blocks along y in one z plane; width 1 and height 3
     * make a single door-high slot.
     */
    private void opening(WorldGenLevel level, BoundingBox clip, int x, int y, int z, int width, int height) {
        box(level, clip, x, y, z, x + width - 1, y + height - 1, z, Blocks.AIR.defaultBlockState());
    }

    /**
     * Places both halves with the same facing and hinge. right picks the right-hand hinge, which
     * pairs two doors into a double door.
     */
    private void doorway(WorldGenLevel level, BoundingBox clip, int x, int y, int z, Block type, Direction facing, boolean right) {
        BlockState door = type.defaultBlockState()
                .setValue(DoorBlock.FACING, facing)
                .setValue(DoorBlock.HINGE, right ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT);
        put(level, clip, door.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), x, y, z);
        put(level, clip, door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), x, y + 1, z);
    }

    /**
     * Precondition: the state must have the horizontal FACING property, because setValue throws
     * for a property the block lacks.
     */
    private void prop(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z, Direction facing) {
        put(level, clip, state.setValue(HorizontalDirectionalBlock.FACING, facing), x, y, z);
    }

    /**
     * Places a container with its loot and, depending on type, a station binding or a hidden key.
     * It checks clip itself and returns if a container block entity is already there, so an
     * existing one keeps its contents. Unlike put, it places through StationBlocks.placeCabinet,
     * so it applies orient itself to match put's transform.
     */
    private void cabinet(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z,
                         Direction facing, String lootTable) {
        BlockPos.MutableBlockPos at = getWorldPos(x, y, z);
        if (!clip.isInside(at)) {
            return;
        }
        if (level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity) {
            return;
        }
        state = orient(state.setValue(HorizontalDirectionalBlock.FACING, facing));
        StationBlocks.placeCabinet(level, at, state, Block.UPDATE_CLIENTS);
        // The loot seed is the packed world position XORed with a constant, so each cabinet gets
        // its own fixed roll. x and z here are local, so reserve marks the armory locker at local
        // (7,28).
        if (level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity cabinet) {
            boolean reserve = lootTable.equals("station_armory") && x == 7 && z == 28;
            cabinet.setLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                            ResourceLocation.fromNamespaceAndPath("rickgrimesbelt",
                                    "chests/" + (reserve ? "station_armory_reserve" : lootTable))),
                    at.asLong() ^ 0x5249434bL);
            // stationId depends only on the world seed and this piece's bounding box, so all
            // cabinets in one piece share it. Armories always seed their guns from position and
            // world seed but bind only under security; other cabinets of that type hide the key
            // only under security and when hidesKey picks their local x and z.
            String stationId = StationKeys.stationId(level.getSeed(), getBoundingBox());
            if (cabinet instanceof StationArmoryBlockEntity armory) {
                if (stationSecurity) {
                    armory.bindStation(stationId);
                }
                armory.seedGuns(at.asLong() ^ level.getSeed() ^ 0x41524d4f5259L, reserve);
            } else if (stationSecurity && cabinet instanceof StationCabinetBlockEntity) {
                if (StationKeys.hidesKey(level.getSeed(), getBoundingBox(), x, z)) {
                    ((StationCabinetBlockEntity) cabinet).hideStationKey(stationId);
                }
            }
        }
    }

    /**
     * Fills the inclusive box with y as the outer loop, then x, then z, placing each cell through
     * put so the same clip and skip rules hold. A y range whose max is below its min places
     * nothing.
     */
    private void box(WorldGenLevel level, BoundingBox clip, int minX, int minY, int minZ,
                     int maxX, int maxY, int maxZ, BlockState state) {
        if (maxY < minY) {
            return;
        }
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    put(level, clip, state, x, y, z);
                }
            }
        }
    }

    /**
     * Every block placement except cabinets and supports passes through here. It skips cells
     * outside clip, cells holding a container block entity, and lockers, armory lockers or
     * bookcases, so later passes can't erase furniture. The state is mirrored left-right before
     * placeBlock, which adds the piece's own mirror and rotation.
     */
    private void put(WorldGenLevel level, BoundingBox clip, BlockState state, int x, int y, int z) {
        BlockPos.MutableBlockPos at = getWorldPos(x, y, z);
        if (!clip.isInside(at)) {
            return;
        }
        if (level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity) {
            return;
        }
        Block old = level.getBlockState(at).getBlock();
        if (old == StationBlocks.LOCKER.get() || old == StationBlocks.ARMORY_LOCKER.get()
                || old == StationBlocks.BOOKCASE.get()) {
            return;
        }
        placeBlock(level, state.mirror(Mirror.LEFT_RIGHT), x, y, z, clip);
    }

    /**
     * Fills a column downward from floorY, replacing air, fluids and non-solid blocks, and stops
     * at the first solid block without fluid. Only the start cell is checked against clip. It uses
     * setBlock directly, so the state isn't rotated, and stops above minBuildHeight+1: with a
     * minimum of -64 the lowest cell filled is -62.
     */
    private void support(WorldGenLevel level, BoundingBox clip, int x, int floorY, int z, BlockState state) {
        BlockPos.MutableBlockPos at = getWorldPos(x, floorY, z);
        if (!clip.isInside(at)) {
            return;
        }
        for (int y = at.getY(); y > level.getMinBuildHeight() + 1; y--) {
            BlockPos below = new BlockPos(at.getX(), y, at.getZ());
            BlockState old = level.getBlockState(below);
            if (!old.isAir() && old.getFluidState().isEmpty() && old.isSolid()) {
                break;
            }
            level.setBlock(below, state, Block.UPDATE_CLIENTS);
        }
    }
}
