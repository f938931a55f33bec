// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.syncher;

/** Something (an entity) that owns a {@link SynchedEntityData}. */
public interface SyncedDataHolder {
}
