// Stand-in for Minecraft (plain): the seeded noise state of a level's generator; the stand-in generates no terrain, so it only keeps the seed.
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }

    public long seed() { return seed; }
}
