// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage: its message id and the food exhaustion it causes. */
public record DamageType(String msgId, float exhaustion) {
}
