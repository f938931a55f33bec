/*
 * Adds a sheriff's station structure start to chunks that already hold a valid village start, and
 * offers a second route that checks and places the same piece in a running level. register hooks
 * the two deferred registers and the command listener. attach finds the village, asks
 * StationLayout whether that village is selected, then findPlot searches rings around the chunk
 * middle for a footprint and returns a StationPiece. placementProblem and placePreview work on a
 * live ServerLevel: the first returns a reason text or null, and the second builds the piece at a
 * given main-floor origin and post-processes it chunk by chunk.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

/** Post-vanilla-village chunk attachment for the Sheriff's Station. */
public final class StationWorldgen {
    private StationWorldgen() { }

    /**
     * attach looks the station up in the structure registry under this key; if the entry there is
     * not a StationStructure, attach does nothing.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "sheriff_station");
    private static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "rickgrimesbelt");
    private static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "rickgrimesbelt");
    /**
     * The supplier yields a StructureType whose single method returns StationStructure.CODEC, so
     * this type reads and writes through that codec.
     */
    public static final RegistryObject<StructureType<StationStructure>> TYPE =
            TYPES.register("sheriff_station", () -> () -> StationStructure.CODEC);
    /**
     * Piece type that rebuilds a StationPiece from its saved tag alone; the context argument is
     * not used.
     */
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("sheriff_station", () -> (context, tag) -> new StationPiece(tag));

    /**
     * The bus passed in fills both deferred registers; the command listener goes on the global
     * NeoForge bus instead.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
        NeoForge.EVENT_BUS.addListener(StationCommands::register);
    }

    /**
     * Runs per chunk and changes nothing unless the station is registered as a StationStructure,
     * the chunk has no valid station start yet, a valid village start exists in the chunk,
     * StationLayout.selected accepts the level seed and that village's chunk, and findPlot finds a
     * plot.
     */
    public static void attach(ChunkGenerator generator, RegistryAccess registries,
                              ChunkGeneratorStructureState state, StructureManager manager,
                              ChunkAccess chunk) {
        Registry<net.minecraft.world.level.levelgen.structure.Structure> registry =
                registries.registryOrThrow(Registries.STRUCTURE);
        net.minecraft.world.level.levelgen.structure.Structure station = registry.get(ID);
        if (!(station instanceof StationStructure)) return;
        StructureStart existing = chunk.getAllStarts().get(station);
        if (existing != null && existing.isValid()) return;

        // A start counts as a village when its structure's registry holder carries the village
        // tag, so any tagged village type qualifies; if several match, stream order decides which
        // one is used.
        Optional<StructureStart> village = chunk.getAllStarts().entrySet().stream()
                .filter(e -> e.getValue() != null && e.getValue().isValid())
                .filter(e -> registry.getHolder(registry.getId(e.getKey()))
                        .map(h -> h.is(StructureTags.VILLAGE)).orElse(false))
                .map(Map.Entry::getValue)
                .findFirst();
        if (village.isEmpty() || !StationLayout.selected(state.getLevelSeed(), village.get().getChunkPos())) return;
        Optional<StationPiece> plot = findPlot(generator, state, chunk, village.get());
        if (plot.isEmpty()) return;
        StationPiece piece = plot.get();
        // The new start holds the one piece with reference count 0 and is stored under the station
        // structure, so the existing-start check above finds it on a later call.
        StructureStart start = new StructureStart(station, chunk.getPos(), 0, new PiecesContainer(List.of(piece)));
        manager.setStartForStructure(SectionPos.bottomOf(chunk), station, start, chunk);
    }

    /**
     * Tries up to 24 candidates: the radii 64, 88 and 108, each with eight compass and diagonal
     * directions. The starting direction comes from a random seeded with the level seed, the chunk
     * position and a constant, so a given chunk always tries the same order. The first candidate
     * that passes every test is returned.
     */
    private static Optional<StationPiece> findPlot(ChunkGenerator generator, ChunkGeneratorStructureState state,
                                                   ChunkAccess chunk, StructureStart village) {
        BlockPos center = chunk.getPos().getMiddleBlockPosition(0);
        RandomSource random = RandomSource.create(state.getLevelSeed() ^ chunk.getPos().toLong() ^ 0x5249434bL);
        int first = random.nextInt(8);
        int[][] dirs = {{0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}};
        for (int radius : new int[]{64, 88, 108}) {
            for (int k = 0; k < 8; k++) {
                int[] dir = dirs[(first + k) % 8];
                int cx = center.getX() + dir[0] * radius;
                int cz = center.getZ() + dir[1] * radius;
                // face points from the candidate back toward the middle, and orientation is its
                // opposite. For dir {1,0} face is WEST and orientation EAST; for the diagonal
                // {1,1} the components tie, so the Z branch gives face NORTH and orientation
                // SOUTH.
                Direction face = Math.abs(dir[0]) > Math.abs(dir[1])
                        ? dir[0] > 0 ? Direction.WEST : Direction.EAST
                        : dir[1] > 0 ? Direction.NORTH : Direction.SOUTH;
                Direction orientation = face.getOpposite();
                // Width runs along X when orientation lies on the Z axis, otherwise the sides
                // swap; x and z centre the footprint on (cx, cz), so an sx of 63 gives x = cx -
                // 31.
                int sx = orientation.getAxis() == Direction.Axis.Z ? StationLayout.WIDTH : StationLayout.DEPTH;
                int sz = orientation.getAxis() == Direction.Axis.Z ? StationLayout.DEPTH : StationLayout.WIDTH;
                int x = cx - sx / 2;
                int z = cz - sz / 2;
                // The box is flat at y 0, because only X and Z matter to the reference and overlap
                // tests.
                var footprint = new net.minecraft.world.level.levelgen.structure.BoundingBox(
                        x, 0, z, x + sx - 1, 0, z + sz - 1);
                if (!StationLayout.referenceSafe(chunk.getPos(), footprint)) continue;

                boolean collision = false;
                // Village pieces must clear the footprint by a margin of 5 and other structures'
                // pieces by 3; the second loop skips the village start because the wider margin
                // already covered it.
                for (StructurePiece piece : village.getPieces()) {
                    if (StationLayout.overlapsXZ(footprint, piece.getBoundingBox(), 5)) {
                        collision = true;
                        break;
                    }
                }
                if (collision) continue;
                for (StructureStart other : chunk.getAllStarts().values()) {
                    if (other == village || other == null || !other.isValid()) continue;
                    for (StructurePiece piece : other.getPieces()) {
                        if (StationLayout.overlapsXZ(footprint, piece.getBoundingBox(), 3)) {
                            collision = true;
                            break;
                        }
                    }
                }
                if (collision) continue;

                // A cheap 3×3 sample at the footprint's edges and centre rejects bad terrain
                // before the denser pass.
                int[] coarse = new int[9];
                int n = 0;
                for (int ix : new int[]{x, cx, x + sx - 1})
                        for (int iz : new int[]{z, cz, z + sz - 1})
                            coarse[n++] = generator.getFirstFreeHeight(
                                    ix, iz, Heightmap.Types.OCEAN_FLOOR_WG, chunk, state.randomState());
                if (!StationLayout.safeHeights(coarse, generator.getSeaLevel(), chunk.getMinBuildHeight()))
                    continue;

                // The dense pass samples every second block in both directions. Fluid in the
                // surface block or the block under it sets wet, which rejects the candidate.
                ArrayList<Integer> heights = new ArrayList<>();
                boolean wet = false;
                for (int ix = x; ix <= x + sx - 1; ix += 2)
                    for (int iz = z; iz <= z + sz - 1; iz += 2) {
                        int y = generator.getFirstFreeHeight(ix, iz, Heightmap.Types.OCEAN_FLOOR_WG, chunk, state.randomState());
                        heights.add(y);
                        NoiseColumn column = generator.getBaseColumn(ix, iz, chunk, state.randomState());
                        if (!column.getBlock(y).getFluidState().isEmpty()
                                || !column.getBlock(y - 1).getFluidState().isEmpty()) { wet = true; break; }
                    }
                int[] profile = heights.stream().mapToInt(Integer::intValue).toArray();
                if (wet || !StationLayout.safeHeights(profile, generator.getSeaLevel(), chunk.getMinBuildHeight()))
                    continue;
                // floor is one below the highest free height from both passes, so the main floor
                // sits on the highest ground: heights peaking at 70 give floor 69.
                int floor = Math.max(java.util.Arrays.stream(profile).max().orElseThrow(),
                        java.util.Arrays.stream(coarse).max().orElseThrow()) - 1;
                StationPiece piece = new StationPiece(x, floor - StationLayout.MAIN_FLOOR, z, orientation);
                // The local point (22,0,0) is mapped through the piece's orientation to a world
                // column, and its ground is taken the same way as floor. floor is raised to at
                // least that ground. A candidate at floor 69 over ground 64 differs by 5 and is
                // dropped, as is one where floor + 18 reaches the build limit.
                var entranceApproach = piece.localPoint(new BlockPos(22, 0, 0));
                int approachFloor = generator.getFirstFreeHeight(entranceApproach.getX(), entranceApproach.getZ(),
                        Heightmap.Types.OCEAN_FLOOR_WG, chunk, state.randomState()) - 1;
                floor = Math.max(floor, approachFloor);
                if (floor - approachFloor > 3) continue;
                if (floor + 18 >= chunk.getMaxBuildHeight()) continue;
                // The piece is built again because floor may have been raised after the first one
                // was made.
                return Optional.of(new StationPiece(x, floor - StationLayout.MAIN_FLOOR, z, orientation));
            }
        }
        return Optional.empty();
    }

    /**
     * Returns null when the plot is acceptable, otherwise the first failing reason, checked in
     * this order: water at nine sampled columns, StationLayout.safeHeights, build height, ground
     * level against the origin, then any block entity in the volume.
     */
    public static String placementProblem(ServerLevel level, BlockPos mainFloorOrigin) {
        int[] heights = new int[9];
        int n = 0;
        for (int x : new int[]{0, 31, 62})
            for (int z : new int[]{0, 25, 49}) {
                int xx = mainFloorOrigin.getX() + x;
                int zz = mainFloorOrigin.getZ() + z;
                heights[n++] = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, xx, zz);
                // Ground is the block under the heightmap top, and both it and the block above it
                // must hold no fluid.
                BlockPos ground = new BlockPos(xx, heights[n - 1] - 1, zz);
                if (!level.getFluidState(ground.above()).isEmpty() || !level.getFluidState(ground).isEmpty())
                    return "Station needs dry ground; this plot crosses water.";
            }
        if (!StationLayout.safeHeights(heights, level.getSeaLevel(), level.getMinBuildHeight()))
            return "Station needs a dry plot with no more than six blocks of terrain variation.";
        // The piece's base lies MAIN_FLOOR below the origin, so the base must stay above min build
        // height + 1 and the origin plus 11 must stay below the max.
        if (mainFloorOrigin.getY() - StationLayout.MAIN_FLOOR <= level.getMinBuildHeight() + 1
                || mainFloorOrigin.getY() + 11 >= level.getMaxBuildHeight())
            return "Station does not fit inside the build height.";
        // Every sampled ground height must lie within three blocks of the main floor.
        for (int y : heights)
            if (Math.abs((y - 1) - mainFloorOrigin.getY()) > 3)
                return "Stand at the intended front entrance on the ground before placing the station.";
        // Scans x from 0 to WIDTH-1, z from 0 to DEPTH-1 and y from -MAIN_FLOOR to 11 relative to
        // the origin, stopping at the first block entity.
        for (int x = 0; x < StationLayout.WIDTH; x++)
            for (int z = 0; z < StationLayout.DEPTH; z++)
                for (int y = -StationLayout.MAIN_FLOOR; y <= 11; y++) {
                    if (level.getBlockEntity(mainFloorOrigin.offset(x, y, z)) != null)
                        return "Station placement refused: the plot contains an existing block entity "
                                + "or storage container.";
                }
        return null;
    }

    /**
     * Builds the piece with its base MAIN_FLOOR below the origin, then for each chunk its box
     * covers, loads that chunk and post-processes the piece clipped to that chunk column. Chunk
     * indices use arithmetic shifts, which floor, so minX -5 gives chunk -1. The fixed seed 42
     * gives every call the same random sequence.
     */
    public static StationPiece placePreview(ServerLevel level, BlockPos mainFloorOrigin,
                                            Direction orientation) {
        StationPiece piece = new StationPiece(mainFloorOrigin.getX(),
                mainFloorOrigin.getY() - StationLayout.MAIN_FLOOR, mainFloorOrigin.getZ(), orientation);
        var box = piece.getBoundingBox();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                level.getChunk(cx, cz);
                piece.postProcess(level, level.structureManager(), generator,
                        net.minecraft.util.RandomSource.create(42L),
                        new net.minecraft.world.level.levelgen.structure.BoundingBox(
                                cx * 16, level.getMinBuildHeight(), cz * 16,
                                cx * 16 + 15, level.getMaxBuildHeight() - 1, cz * 16 + 15),
                        new ChunkPos(cx, cz), mainFloorOrigin);
            }
        }
        return piece;
    }
}
