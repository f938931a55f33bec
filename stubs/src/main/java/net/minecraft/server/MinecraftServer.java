// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.server;

public class MinecraftServer {
}
