// Stand-in for Minecraft (plain): the world generation random, reseeded from the world seed and chunk coordinates.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
    private final RandomSource randomSource;

    public WorldgenRandom(RandomSource randomSource) {
        super(0L);
        this.randomSource = randomSource;
    }

    @Override public RandomSource fork() { return randomSource.fork(); }
    @Override public void setSeed(long seed) { if (randomSource != null) randomSource.setSeed(seed); }
    @Override public int next(int bits) {
        return randomSource instanceof LegacyRandomSource legacy ? legacy.next(bits) : randomSource.nextInt() >>> (32 - bits);
    }

    /** Seeds from the world seed and a chunk, as large features (structure starts) do. */
    public void setLargeFeatureSeed(long baseSeed, int chunkX, int chunkZ) {
        setSeed(baseSeed);
        long a = nextLong(), b = nextLong();
        setSeed((long) chunkX * a ^ (long) chunkZ * b ^ baseSeed);
    }

    /** Seeds from the world seed, a cell (or chunk) position and a salt, as structure placements do. */
    public void setLargeFeatureWithSalt(long levelSeed, int regionX, int regionZ, int salt) {
        setSeed((long) regionX * 341873128712L + (long) regionZ * 132897987541L + levelSeed + salt);
    }
}
