// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.phys;

/** Where a ray (a pick or a projectile) ended. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }
    public abstract Type getType();
    public Vec3 getLocation() { return location; }

    public enum Type { MISS, BLOCK, ENTITY }
}
