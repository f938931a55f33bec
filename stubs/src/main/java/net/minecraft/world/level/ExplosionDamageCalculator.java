// Stand-in for Minecraft (plain): a plug-in for explosion damage (the stand-in's explosion uses its own plain rules).
package net.minecraft.world.level;

/**
 * This class is empty, unlike vanilla's, and Level.explode ignores it.
 */
public class ExplosionDamageCalculator {
}
