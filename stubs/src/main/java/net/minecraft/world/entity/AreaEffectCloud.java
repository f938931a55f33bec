// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity;

public class AreaEffectCloud extends Entity {
}
