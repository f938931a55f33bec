// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.syncher;

/** Id (per entity class hierarchy) and serializer of one synced entity value. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
