// Stand-in for NeoForge (plain): the payload types registered through PayloadRegistrar, and their delivery.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Client and server share the process: a payload is encoded with its StreamCodec, decoded again
 * (all bytes must be read) and queued; {@link #deliverQueued} hands the queued payloads, in order, to the
 * handlers of their receiving side, as a connection does on the receiver's next tick. One client is
 * connected: the launcher sets {@link #clientPlayer} (its player) and {@link #localServerPlayer}
 * (the ServerPlayer standing for it on the server).
 */
public final class NetworkRegistry {
    public static Supplier<? extends Player> clientPlayer = () -> null;
    public static Supplier<? extends ServerPlayer> localServerPlayer = () -> null;

    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new LinkedHashMap<>();
    private static final List<String> SENT = new ArrayList<>();
    private static final ArrayDeque<Runnable> QUEUED = new ArrayDeque<>();

    private NetworkRegistry() {
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
                                                        boolean toServer, boolean toClient, String version) {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                         IPayloadHandler<T> handler, boolean toServer, boolean toClient, String version) {
        // The version is only kept for registeredPayloads; NeoForge also checks it against the
        // other side's when connecting.
        if (PAYLOADS.putIfAbsent(type.id(), new Entry<>(codec, handler, toServer, toClient, version)) != null)
            throw new IllegalStateException("Payload " + type.id() + " is registered twice");
    }

    /** Each registered payload: "id (to server|to client|both ways, version v)". */
    public static List<String> registeredPayloads() {
        List<String> out = new ArrayList<>();
        PAYLOADS.forEach((id, e) -> out.add(id + " (" + (e.toServer && e.toClient ? "both ways" : e.toServer ? "to server" : "to client")
                + ", version " + e.version + ")"));
        return out;
    }

    /** What was sent since the last call, one line per payload; the list is emptied. */
    public static List<String> drainSent() {
        List<String> out = List.copyOf(SENT);
        SENT.clear();
        return out;
    }

    public static void sendToServer(CustomPacketPayload payload) { deliver(payload, true, localServerPlayer.get()); }

    /** Only the local client is connected: a payload for another player is encoded and logged, not handled. */
    public static void sendToClient(ServerPlayer target, CustomPacketPayload payload) {
        deliver(payload, false, target != null && target == localServerPlayer.get() ? clientPlayer.get() : null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        ResourceLocation id = payload.type().id();
        Entry<T> entry = (Entry<T>) PAYLOADS.get(id);
        if (entry == null) throw new IllegalStateException("Payload " + id + " was never registered");
        if (toServer ? !entry.toServer : !entry.toClient)
            throw new IllegalStateException("Payload " + id + " is not registered to go " + (toServer ? "to the server" : "to the client"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new FriendlyByteBuf(), registryAccess());
        entry.codec.encode(buf, payload);
        int size = buf.readableBytes();
        T received = entry.codec.decode(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " of " + size + " bytes unread");
        SENT.add((toServer ? "to server: " : "to client: ") + id + " (" + size + " bytes)" + (receiver == null ? ", no receiver" : ""));
        if (receiver != null) QUEUED.add(() -> entry.handler.handle(received, new Context(receiver)));
    }

    /** Hands each queued payload to its handler, in the order sent, including those that the handlers send. */
    public static void deliverQueued() {
        for (Runnable next; (next = QUEUED.poll()) != null; ) next.run();
    }

    private static RegistryAccess registryAccess() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.registryAccess() : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
