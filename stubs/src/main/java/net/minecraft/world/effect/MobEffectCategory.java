// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.effect;

/**
 * Vanilla categories also carry a tooltip color; these do not.
 */
public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
