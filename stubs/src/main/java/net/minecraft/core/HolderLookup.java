// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

/** Read access to registries; the mod only passes providers along (RegistryAccess is one). */
public interface HolderLookup<T> {
    /**
     * Empty here; Minecraft's Provider also looks up registries.
     */
    interface Provider {
    }
}
