// Stand-in for TaCZ (plain): the client's reload message.
package com.tacz.guns.network.message;

import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent by the client when the player presses reload: the server reloads the drawn gun. */
public final class ClientMessagePlayerReloadGun implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientMessagePlayerReloadGun> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tacz", "client_message_player_reload_gun"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientMessagePlayerReloadGun> STREAM_CODEC =
            StreamCodec.of((buf, message) -> {}, buf -> new ClientMessagePlayerReloadGun());

    public static void handle(ClientMessagePlayerReloadGun message, IPayloadContext context) {
        context.enqueueWork(() -> IGunOperator.fromLivingEntity(context.player()).reload());
    }

    @Override
    public CustomPacketPayload.Type<ClientMessagePlayerReloadGun> type() { return TYPE; }
}
