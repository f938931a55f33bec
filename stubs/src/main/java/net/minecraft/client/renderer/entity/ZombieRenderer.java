// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer.entity;

public class ZombieRenderer {
}
