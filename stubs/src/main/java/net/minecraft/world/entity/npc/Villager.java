// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity.npc;

public class Villager extends net.minecraft.world.entity.Mob {
}
