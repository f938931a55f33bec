/*
 * Sets up one network channel and every message that travels on it between client and server.
 * Client code calls the no-argument senders such as open, toggleHatchet or armory, which send an
 * empty request record to the server. The server handler takes the acting player only from the
 * packet context and passes it to the matching action class. Server code calls melee, slot,
 * slotTo, animation and animationTo to push state records to clients, whose handlers forward them
 * to the client animation classes. register must run on both sides before any of these senders is
 * used, so that every message class is bound to its id and codec.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.HatchetAnimationClient;
import com.telvovex.rickgrimesbelt.client.MeleeAnimationClient;
import com.telvovex.rickgrimesbelt.platform.DistExecutor;
import com.telvovex.rickgrimesbelt.platform.NetworkDirection;
import com.telvovex.rickgrimesbelt.platform.NetworkRegistry;
import com.telvovex.rickgrimesbelt.platform.PacketDistributor;
import com.telvovex.rickgrimesbelt.platform.SimpleChannel;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.station.StationArmoryActions;
import com.telvovex.rickgrimesbelt.storage.GearMenu;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

public final class BeltNetwork {
    /**
     * Both acceptance predicates compare the remote side's version with this string using plain
     * equality, so any change to a message layout below needs a new value here.
     */
    private static final String VERSION = "22";

    /**
     * The channel id is rickgrimesbelt:main, and every message in this class shares it.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    private BeltNetwork() {
    }

    /**
     * The numbers 0 to 10 are the wire ids that tell messages apart, and each must stay unique.
     * Both sides run this same method, so they agree on the ids only while the id, class and codec
     * stay paired the same way.
     */
    public static void register() {
        // Request messages carry no payload: the encoder writes nothing and the decoder makes a
        // fresh empty record. The only input the server acts on is the sender taken from the
        // context.
        CHANNEL.messageBuilder(OpenBelt.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {
                })
                .decoder(buffer -> new OpenBelt())
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    // getSender can return null, and then the request is dropped without any
                    // action.
                    if (player != null) {
                        BeltAccess.openPreferred(player);
                    }
                    // The packet is marked handled whether or not a player was found.
                    context.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(ToggleHatchet.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {
                })
                .decoder(buffer -> new ToggleHatchet())
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player != null) {
                        HatchetActions.request(player);
                    }
                    context.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(HatchetAnimation.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> {
                    // The decoder reads the fields in exactly this order, and the three trailing
                    // booleans are read by position only. If two of these writes are swapped, the
                    // pistol and machete flags, for example, arrive swapped.
                    buffer.writeUUID(message.player());
                    buffer.writeBoolean(message.drawing());
                    buffer.writeLong(message.started());
                    buffer.writeBoolean(message.stop());
                    buffer.writeBoolean(message.pistol());
                    buffer.writeBoolean(message.machete());
                })
                .decoder(buffer -> new HatchetAnimation(
                        buffer.readUUID(),
                        buffer.readBoolean(),
                        buffer.readLong(),
                        buffer.readBoolean(),
                        buffer.readBoolean(),
                        buffer.readBoolean()))
                .consumerMainThread((message, context) -> {
                    // The nested lambdas mean HatchetAnimationClient is named only inside the
                    // inner runnable, and that runnable is requested for Dist.CLIENT alone.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> HatchetAnimationClient.receive(message));
                    context.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(HatchetSlot.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> {
                    buffer.writeUUID(message.player());
                    // StackData.write and StackData.read must stay a matched pair, because the
                    // active boolean is read straight after the stack bytes.
                    StackData.write(buffer, message.stack());
                    buffer.writeBoolean(message.active());
                })
                .decoder(buffer -> new HatchetSlot(
                        buffer.readUUID(),
                        StackData.read(buffer),
                        buffer.readBoolean()))
                .consumerMainThread((message, context) -> {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> HatchetAnimationClient.receiveSlot(message));
                    context.get().setPacketHandled(true);
                })
                .add();

        // This uses the same empty-request pattern as OpenBelt, and the handler routes the sender
        // to the pistol action.
        CHANNEL.messageBuilder(TogglePistol.class, 4, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {})
                .decoder(b -> new TogglePistol())
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null) HatchetActions.requestPistol(p);
                    c.get().setPacketHandled(true);
                })
                .add();
        CHANNEL.messageBuilder(OpenBag.class, 5, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {})
                .decoder(b -> new OpenBag())
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null) SheriffBagAccess.openPreferred(p);
                    c.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(ToggleMachete.class, 6, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {})
                .decoder(b -> new ToggleMachete())
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null) HatchetActions.requestMachete(p);
                    c.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(MeleeStrike.class, 7, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, b) -> {
                    b.writeUUID(m.player());
                    b.writeBoolean(m.machete());
                    b.writeBoolean(m.critical());
                    // variant is written as a var int, which is smaller for small values. started
                    // is the level game time in ticks, filled in by melee.
                    b.writeVarInt(m.variant());
                    b.writeLong(m.started());
                })
                .decoder(b -> new MeleeStrike(b.readUUID(), b.readBoolean(),
                        b.readBoolean(), b.readVarInt(), b.readLong()))
                .consumerMainThread((m, c) -> {
                    // MeleeAnimationClient is deferred the same way as the hatchet animation
                    // receiver.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> MeleeAnimationClient.receive(m));
                    c.get().setPacketHandled(true);
                })
                .add();

        // The handler opens the gear menu for the sending player.
        CHANNEL.messageBuilder(OpenGear.class, 8, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {})
                .decoder(b -> new OpenGear())
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null) GearMenu.open(p);
                    c.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(ToggleKnife.class, 9, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {})
                .decoder(b -> new ToggleKnife())
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null) KnifeActions.toggle(p);
                    c.get().setPacketHandled(true);
                })
                .add();

        // Id 10 is the highest id in use, so a new message needs a fresh number such as 11.
        CHANNEL.messageBuilder(ArmoryInteract.class, 10, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {})
                .decoder(b -> new ArmoryInteract())
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null) StationArmoryActions.interact(p);
                    c.get().setPacketHandled(true);
                })
                .add();
    }

    /**
     * This is called on the client and produces OpenBelt, id 0, which the server handles with
     * BeltAccess.openPreferred.
     */
    public static void open() {
        CHANNEL.sendToServer(new OpenBelt());
    }

    public static void toggleHatchet() {
        CHANNEL.sendToServer(new ToggleHatchet());
    }

    public static void togglePistol() {
        CHANNEL.sendToServer(new TogglePistol());
    }

    public static void openBag() {
        CHANNEL.sendToServer(new OpenBag());
    }

    public static void toggleMachete() {
        CHANNEL.sendToServer(new ToggleMachete());
    }

    public static void openGear() {
        CHANNEL.sendToServer(new OpenGear());
    }

    public static void toggleKnife() {
        CHANNEL.sendToServer(new ToggleKnife());
    }

    public static void armory() {
        CHANNEL.sendToServer(new ArmoryInteract());
    }

    /**
     * The strike goes to the striking player and to every client tracking that player. started is
     * stamped with the current game time when the packet is sent, so all receivers get the same
     * start tick.
     */
    public static void melee(ServerPlayer player,
                             boolean machete,
                             boolean critical,
                             int variant) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new MeleeStrike(player.getUUID(), machete, critical, variant,
                        player.level().getGameTime()));
    }

    /**
     * This broadcasts the source's drawn slot to the source and to every client tracking the
     * source. DrawnHatchetSlot.sync calls it whenever the slot changes.
     */
    public static void slot(ServerPlayer source, ItemStack stack, boolean active) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> source),
                new HatchetSlot(source.getUUID(), stack, active));
    }

    /**
     * This sends one player's slot state only to target. DrawnHatchetSlot.track uses it when
     * target starts tracking source, so a new watcher receives the current state.
     */
    public static void slotTo(ServerPlayer target,
                              Player source,
                              ItemStack stack,
                              boolean active) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> target),
                new HatchetSlot(source.getUUID(), stack, active));
    }

    /**
     * stop is passed through as given, while the other flags and the start tick are copied from
     * the action.
     */
    public static void animation(ServerPlayer source,
                                 HatchetActions.Action action,
                                 boolean stop) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> source),
                new HatchetAnimation(
                        source.getUUID(),
                        action.drawing,
                        action.started,
                        stop,
                        action.pistol,
                        action.machete));
    }

    /**
     * This sends to one target only, and stop is always false.
     */
    public static void animationTo(ServerPlayer target,
                                   ServerPlayer source,
                                   HatchetActions.Action action) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> target),
                new HatchetAnimation(
                        source.getUUID(),
                        action.drawing,
                        action.started,
                        false,
                        action.pistol,
                        action.machete));
    }

    public record OpenBelt() {
    }

    public record ToggleHatchet() {
    }

    public record TogglePistol() {}

    public record OpenBag() {}

    public record ToggleMachete() {}

    public record OpenGear() {}

    public record ToggleKnife() {}

    public record ArmoryInteract() {}

    public record HatchetAnimation(UUID player,
                                   boolean drawing,
                                   long started,
                                   boolean stop,
                                   boolean pistol,
                                   boolean machete) {
        /**
         * This five-argument form fills machete with false, so callers that leave it out get a
         * non-machete animation.
         */
        public HatchetAnimation(UUID player,
                                boolean drawing,
                                long started,
                                boolean stop,
                                boolean pistol) {
            this(player, drawing, started, stop, pistol, false);
        }
    }

    /**
     * stack is the content of the drawn slot, and active is that slot's flag.
     */
    public record HatchetSlot(UUID player,
                              ItemStack stack,
                              boolean active) {
    }

    public record MeleeStrike(
            UUID player,
            boolean machete,
            boolean critical,
            int variant,
            long started) {}
}
