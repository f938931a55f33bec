// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core.particles;

/** A kind of particle; spawning particles is a no-op in the stand-in. */
public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * The flag is dropped here; Minecraft's type keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {}
}
