// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity.ai;

public class Brain<E extends net.minecraft.world.entity.LivingEntity> {
}
