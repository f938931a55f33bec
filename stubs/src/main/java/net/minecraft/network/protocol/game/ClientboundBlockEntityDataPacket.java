// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
