// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity.monster;

public class Zombie extends net.minecraft.world.entity.Mob {
}
