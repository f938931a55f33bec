// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    public static class Type<T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> {
    }
}
