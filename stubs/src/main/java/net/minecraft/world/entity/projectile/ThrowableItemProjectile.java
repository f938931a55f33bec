// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity.projectile;

public abstract class ThrowableItemProjectile extends Projectile {
}
