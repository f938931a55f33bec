// Stand-in for TaCZ (plain): the client's shoot message.
package com.tacz.guns.network.message;

import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent by the client when the player shoots: the server fires one round of the drawn gun. */
public final class ClientMessagePlayerShoot implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientMessagePlayerShoot> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tacz", "client_message_player_shoot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientMessagePlayerShoot> STREAM_CODEC =
            StreamCodec.of((buf, message) -> {}, buf -> new ClientMessagePlayerShoot());

    public static void handle(ClientMessagePlayerShoot message, IPayloadContext context) {
        context.enqueueWork(() -> IGunOperator.fromLivingEntity(context.player()).shoot());
    }

    @Override
    public CustomPacketPayload.Type<ClientMessagePlayerShoot> type() { return TYPE; }
}
