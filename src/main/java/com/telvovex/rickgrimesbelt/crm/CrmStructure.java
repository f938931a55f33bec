/*
 * Chooses where a base can generate. findGenerationPoint places the origin west and north of the
 * chunk, samples 25 surface heights over the footprint, and lets surfaceFloor pick a floor or
 * reject the site. When a floor is picked, it returns a stub that adds one CrmBasePiece at that
 * floor.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class CrmStructure extends Structure {
    public static final MapCodec<CrmStructure> CODEC = simpleCodec(CrmStructure::new);
    public CrmStructure(StructureSettings settings) {
        super(settings);
    }
    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Offsets the origin so that x + 64 is the chunk's own minimum X, with the footprint
        // extending on both sides of the chunk.
        int x = context.chunkPos().getMinBlockX() - 64;
        int z = context.chunkPos().getMinBlockZ() - 55;
        // Samples a 5x5 grid of surface heights across the base footprint.
        int[] heights = new int[25];
        int index = 0;
        // Samples span 0..110 in Z and 0..128 in X. OCEAN_FLOOR_WG heights ignore water, so
        // submerged ground is what gets measured.
        for (int dz : new int[]{0, 27, 55, 83, 110}) {
            for (int dx : new int[]{0, 32, 64, 96, 128}) {
                heights[index++] = context.chunkGenerator().getFirstFreeHeight(
                        x + dx, z + dz, Heightmap.Types.OCEAN_FLOOR_WG,
                        context.heightAccessor(), context.randomState());
            }
        }
        OptionalInt floor = surfaceFloor(heights,
                context.chunkGenerator().getSeaLevel(),
                context.heightAccessor().getMinBuildHeight(),
                context.heightAccessor().getMaxBuildHeight());
        if (floor.isEmpty()) return Optional.empty();
        int pad = floor.getAsInt();
        // The stub sits at the chunk's minimum X, one block above the pad, three blocks in from
        // the origin's Z.
        return Optional.of(new GenerationStub(
                new BlockPos(x + 64, pad + 1, z + 3),
                pieces -> pieces.addPiece(new CrmBasePiece(
                        x, pad, z, context.seed(), 0))));
    }
    /**
     * The floor is one block below the highest sample, but at least sea + 1. The site is rejected
     * if the lowest sample is within 3 of the build bottom, the spread exceeds 24, the floor is
     * more than 64 above sea, or the floor plus CrmWorldgen.HEIGHT reaches the build top. With
     * samples 70..80 and sea 62, the floor is max(63, 79) = 79 and is accepted. An empty array
     * returns empty.
     */
    public static OptionalInt surfaceFloor(int[] heights, int sea, int minBuild, int maxBuild) {
        if (heights.length == 0) return OptionalInt.empty();
        int low = Arrays.stream(heights).min().orElseThrow();
        int high = Arrays.stream(heights).max().orElseThrow();
        int floor = Math.max(sea + 1, high - 1);
        if (low <= minBuild + 3
                || high - low > 24
                || floor > sea + 64
                || floor + CrmWorldgen.HEIGHT >= maxBuild) return OptionalInt.empty();
        return OptionalInt.of(floor);
    }
    @Override
    public StructureType<?> type() {
        return CrmWorldgen.TYPE.get();
    }
}
