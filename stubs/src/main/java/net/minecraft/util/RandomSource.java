// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** Seeded random numbers; {@link #create(long)} gives the host's legacy (java.util.Random) sequence. */
public interface RandomSource {
    /**
     * Seeds from a fresh java.util.Random, while vanilla uses its own unique-seed generator; in
     * both, the sequence cannot be reproduced.
     */
    static RandomSource create() { return new JavaRandom(new Random().nextLong()); }
    static RandomSource create(long seed) { return new JavaRandom(seed); }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    default int nextInt(int origin, int bound) { if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive"); return origin + nextInt(bound - origin); }
    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }

    /** The plain implementation, backed by java.util.Random (same LCG as the host's legacy source). */
    class JavaRandom implements RandomSource {
        private final Random random;
        public JavaRandom(long seed) { random = new Random(seed); }
        @Override public RandomSource fork() { return new JavaRandom(random.nextLong()); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
