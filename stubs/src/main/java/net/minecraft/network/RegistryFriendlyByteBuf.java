// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/** A {@link FriendlyByteBuf} (sharing the source's bytes) that also carries the registries, e.g. to write item stacks. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(FriendlyByteBuf source, RegistryAccess registryAccess) { super(source); this.registryAccess = registryAccess; }
    public RegistryAccess registryAccess() { return registryAccess; }
}
