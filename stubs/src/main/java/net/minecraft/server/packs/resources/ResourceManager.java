// Stand-in for Minecraft (plain): the resource packs' files (the stand-in reads the classpath directly, so this has no members).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
