// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.network.message;

import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent by the client when the player's held item changed: the server draws what is now held. */
public final class ClientMessagePlayerDrawGun implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientMessagePlayerDrawGun> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tacz", "client_message_player_draw_gun"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientMessagePlayerDrawGun> STREAM_CODEC =
            StreamCodec.of(ClientMessagePlayerDrawGun::encode, ClientMessagePlayerDrawGun::decode);

    /** On the server's work queue: the player draws the stack in its selected hotbar slot, read when asked. */
    public static void handle(ClientMessagePlayerDrawGun message, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                var inventory = player.getInventory();
                int selected = inventory.selected;
                IGunOperator.fromLivingEntity(player).draw(() -> inventory.getItem(selected));
            }
        });
    }

    private static void encode(RegistryFriendlyByteBuf buf, ClientMessagePlayerDrawGun message) {}

    private static ClientMessagePlayerDrawGun decode(RegistryFriendlyByteBuf buf) { return new ClientMessagePlayerDrawGun(); }

    @Override
    public CustomPacketPayload.Type<ClientMessagePlayerDrawGun> type() { return TYPE; }
}
