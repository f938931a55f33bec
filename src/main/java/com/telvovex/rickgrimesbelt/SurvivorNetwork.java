/*
 * One channel, rickgrimesbelt:survivor at version "1", carries three messages. Quick and Struggle
 * go from client to server and run QuickSelection.select or Restraints.struggle for the sender on
 * the main thread. State goes from server to client. restraint builds a State snapshot from
 * Restraints and sends it either to one watcher or to everyone tracking the entity plus the entity
 * itself. register must run before any message is sent.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.SurvivorClient;
import com.telvovex.rickgrimesbelt.platform.DistExecutor;
import com.telvovex.rickgrimesbelt.platform.NetworkDirection;
import com.telvovex.rickgrimesbelt.platform.NetworkRegistry;
import com.telvovex.rickgrimesbelt.platform.PacketDistributor;
import com.telvovex.rickgrimesbelt.platform.SimpleChannel;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;

public final class SurvivorNetwork {
    /**
     * Both acceptance checks require exactly "1", so a peer on any other protocol version is
     * refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "survivor"), () -> "1",
            version -> "1".equals(version), version -> "1".equals(version));

    public static void register() {
        // Discriminators 0, 1 and 2 identify the messages on the wire and must match on both
        // sides.
        CHANNEL.messageBuilder(Quick.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> { b.writeVarInt(m.kind); b.writeVarInt(m.slot); })
                .decoder(b -> new Quick(b.readVarInt(), b.readVarInt()))
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    // A null sender is skipped, but the packet is still marked handled.
                    if (p != null) QuickSelection.select(p, m.kind, m.slot);
                    c.get().setPacketHandled(true);
                }).add();
        CHANNEL.messageBuilder(Struggle.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {}).decoder(b -> new Struggle())
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null) Restraints.struggle(p);
                    c.get().setPacketHandled(true);
                }).add();
        CHANNEL.messageBuilder(State.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, b) -> { b.writeUUID(m.uuid); b.writeBoolean(m.bound);
                    // Field order on the wire is uuid, bound, progress, shaking, matching the
                    // decoder.
                    b.writeVarInt(m.progress); b.writeLong(m.shaking); })
                .decoder(b -> new State(b.readUUID(), b.readBoolean(), b.readVarInt(), b.readLong()))
                .consumerMainThread((m, c) -> { DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> SurvivorClient.receive(m)); c.get().setPacketHandled(true); }).add();
    }
    public static void quick(int kind, int slot) { CHANNEL.sendToServer(new Quick(kind, slot)); }
    public static void struggle() { CHANNEL.sendToServer(new Struggle()); }
    public static void restraint(LivingEntity e, ServerPlayer watcher) {
        CompoundTag s = Restraints.state(e);
        // Reads Progress and StruggleUntil from the restraint tag; missing keys read as 0.
        State m = new State(e.getUUID(), Restraints.bound(e), s.getInt("Progress"), s.getLong("StruggleUntil"));
        // A null watcher sends to every player tracking e, plus e itself when it is a player;
        // otherwise only that watcher receives it.
        CHANNEL.send(watcher == null ? PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> e)
                : PacketDistributor.PLAYER.with(() -> watcher), m);
    }
    public record Quick(int kind, int slot) {}
    public record Struggle() {}
    public record State(UUID uuid, boolean bound, int progress, long shaking) {}
}
