// Stand-in for Minecraft (plain): the host's legacy random source (the java.util.Random linear congruential sequence).
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long MASK = (1L << 48) - 1;
    private long seed;
    private double nextNextGaussian;
    private boolean haveNextNextGaussian;

    public LegacyRandomSource(long seed) { setSeed(seed); }

    @Override public RandomSource fork() { return new LegacyRandomSource(nextLong()); }
    @Override public void setSeed(long seed) { this.seed = (seed ^ MULTIPLIER) & MASK; this.haveNextNextGaussian = false; }

    /** The next bits of the sequence (1..32 of them). */
    public int next(int bits) {
        // Minecraft keeps this seed in an AtomicLong and throws when two threads advance it at the
        // same time; this stub uses a plain field, so overlapping calls from two threads are not
        // detected.
        seed = seed * MULTIPLIER + 0xBL & MASK;
        return (int) (seed >> (48 - bits));
    }

    @Override public int nextInt() { return next(32); }
    @Override public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits, value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }
    @Override public long nextLong() { return ((long) next(32) << 32) + next(32); }
    @Override public boolean nextBoolean() { return next(1) != 0; }
    @Override public float nextFloat() { return next(24) * 5.9604645E-8F; }
    @Override public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }
    @Override public double nextGaussian() {
        if (haveNextNextGaussian) { haveNextNextGaussian = false; return nextNextGaussian; }
        double v1, v2, s;
        do {
            v1 = 2 * nextDouble() - 1;
            v2 = 2 * nextDouble() - 1;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1 || s == 0);
        double multiplier = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
        nextNextGaussian = v2 * multiplier;
        haveNextNextGaussian = true;
        return v1 * multiplier;
    }
}
