// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity.player;

public class Inventory {
}
