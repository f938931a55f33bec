/*
 * Holds the station's fixed dimensions and room anchor points, plus pure checks used when choosing
 * where a station may go. selected decides per village chunk, safeHeights judges sampled terrain,
 * referenceSafe keeps the box within eight chunks of a start chunk and overlapsXZ tests horizontal
 * spacing. None of them keep state.
 */
package com.telvovex.rickgrimesbelt.station;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class StationLayout {
    public static final int WIDTH = 63;
    public static final int DEPTH = 50;
    public static final int HEIGHT = 18;
    public static final int MAIN_FLOOR = 7;
    public static final int MAX_TERRAIN_VARIATION = 6;
    public static final int VILLAGE_SALT = 164_937_521;

    private StationLayout() {}

    /**
     * The random source is reseeded from the world seed, chunk and salt, so a given village always
     * gets the same answer; nextInt(10) < 8 lets 8 of the 10 outcomes pass.
     */
    public static boolean selected(long worldSeed, ChunkPos village) {
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(worldSeed, village.x, village.z, VILLAGE_SALT);
        return random.nextInt(10) < 8;
    }

    /**
     * Fewer than 9 samples fail outright. Example: heights 64 to 70 with sea level 63 pass at a
     * spread of 6, while 64 to 71 fail; the lowest sample must also sit more than 16 above
     * minimumBuildY.
     */
    public static boolean safeHeights(int[] heights, int seaLevel, int minimumBuildY) {
        if (heights.length < 9) return false;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int y : heights) {
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        return min >= seaLevel && min > minimumBuildY + 16 && max - min <= MAX_TERRAIN_VARIATION;
    }

    /**
     * Shifting right by 4 turns block coordinates into chunk coordinates and floors negatives, so
     * block -1 lands in chunk -1.
     */
    public static boolean referenceSafe(ChunkPos start, BoundingBox box) {
        return (box.minX() >> 4) >= start.x - 8
            && (box.maxX() >> 4) <= start.x + 8
            && (box.minZ() >> 4) >= start.z - 8
            && (box.maxZ() >> 4) <= start.z + 8;
    }

    /**
     * The margin widens the first box on all four sides, and the >= comparisons count boxes that
     * only touch edges as overlapping.
     */
    public static boolean overlapsXZ(BoundingBox first, BoundingBox second, int margin) {
        return first.maxX() + margin >= second.minX() && first.minX() - margin <= second.maxX()
            && first.maxZ() + margin >= second.minZ() && first.minZ() - margin <= second.maxZ();
    }

    /**
     * These points all lie within WIDTH by HEIGHT by DEPTH; the upper ones sit at y 8, one above
     * MAIN_FLOOR, and the lower rooms at y 3.
     */
    public static final BlockPos ENTRANCE = new BlockPos(22, 8, 5);
    public static final BlockPos ARMORY = new BlockPos(9, 3, 23);
    public static final BlockPos LOCKERS = new BlockPos(22, 3, 10);
    public static final BlockPos SHOWERS = new BlockPos(36, 3, 24);
    public static final BlockPos OFFICES = new BlockPos(10, 8, 13);
    public static final BlockPos MEETING = new BlockPos(35, 8, 15);
    public static final BlockPos STAIR_TOP = new BlockPos(25, 8, 21);
    public static final BlockPos STAIR_BOTTOM = new BlockPos(25, 3, 27);
}
