// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.syncher;

/** How a synced entity value is copied; the stand-in keeps values in memory only. */
public interface EntityDataSerializer<T> {
    default T copy(T value) { return value; }
}
