// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener {
}
