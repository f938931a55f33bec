// Stand-in for Minecraft (plain): something that takes part in a resource reload.
package net.minecraft.server.packs.resources;

/**
 * Unlike Minecraft's interface, this stub declares no reload method.
 */
public interface PreparableReloadListener {
}
