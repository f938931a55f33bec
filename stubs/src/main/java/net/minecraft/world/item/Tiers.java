// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.item;

public enum Tiers {
    ;
}
