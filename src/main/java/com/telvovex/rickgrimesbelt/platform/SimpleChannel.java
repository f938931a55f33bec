/*
 * Multiplexes many message classes over NeoForge custom payloads. messageBuilder records a Binding
 * per class, and its chained setters fill in the encoder, decoder and handler. register later
 * turns each Binding into a payload type, stream codec and handler on the registrar. Sending looks
 * up the Binding by the message's exact class, wraps the message in an Envelope and passes it to
 * NeoForge's distributor; on receipt the codec unwraps it for the handler. A Binding's three
 * functions must be set before messages of that type flow.
 */
package com.telvovex.rickgrimesbelt.platform;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Holds one {@link Binding} per message class and registers each as a NeoForge
 * custom payload. The payload that crosses the wire is a generic {@link Envelope}
 * so a single channel can carry every message type.
 */
public final class SimpleChannel {

    final ResourceLocation id;
    /**
     * Insertion-ordered, so register wires bindings in builder-call order; a second messageBuilder
     * for the same class replaces the first.
     */
    final Map<Class<?>, Binding<?>> bindings = new LinkedHashMap<>();

    SimpleChannel(ResourceLocation id) {
        this.id = id;
    }

    /**
     * Example: a channel id ns:main with discriminator 3 yields payload id ns:main/3, so two
     * bindings with the same discriminator would share one payload id.
     */
    public <T> Binding<T> messageBuilder(Class<T> type, int discriminator, NetworkDirection direction) {
        Binding<T> binding = new Binding<>(this, type, discriminator, direction);
        bindings.put(type, binding);
        return binding;
    }

    /** Wire every binding with the NeoForge payload registrar. */
    public void register(PayloadRegistrar registrar) {
        for (Binding<?> binding : bindings.values()) {
            binding.register(registrar);
        }
    }

    public void sendToServer(Object msg) {
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(envelope(msg));
    }

    public void send(PacketDistributor.Target target, Object msg) {
        Envelope env = envelope(msg);
        Entity entity;
        if (target.tracking()) {
            // The supplier must yield an Entity here and a ServerPlayer in the other branch;
            // otherwise the cast throws ClassCastException.
            entity = (Entity) target.value().get();
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, env);
        } else {
            ServerPlayer player = (ServerPlayer) target.value().get();
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, env);
        }
    }

    private Envelope envelope(Object msg) {
        // Exact-class lookup: an instance of a subclass of a registered type is not found and is
        // rejected.
        Binding<?> binding = bindings.get(msg.getClass());
        if (binding == null) {
            throw new IllegalArgumentException("Unregistered payload");
        }
        return new Envelope(binding, msg);
    }

    /** The custom payload carried over the wire. */
    public record Envelope(Binding<?> binding, Object message) implements CustomPacketPayload {
        @Override
        public Type<Envelope> type() {
            // The binding's own type id is what lets NeoForge pick this binding's codec and
            // handler.
            return binding.key;
        }
    }

    /** Handler context wrapping the NeoForge payload context. */
    public static final class Context {
        final IPayloadContext neo;

        Context(IPayloadContext neo) {
            this.neo = neo;
        }

        /** Null when the message was received client-side. */
        public ServerPlayer getSender() {
            // A client-side player is not a ServerPlayer, so the pattern fails there.
            return neo.player() instanceof ServerPlayer sp ? sp : null;
        }

        /**
         * The flag is ignored; nothing is stored.
         */
        public void setPacketHandled(boolean handled) {
            // Nothing to record.
        }

        public void enqueueWork(Runnable work) {
            neo.enqueueWork(work);
        }
    }

    /**
     * Builder for one message type. The encoder/decoder/handler are captured lazily
     * and bound into a NeoForge payload by {@link #register(PayloadRegistrar)}.
     */
    public static final class Binding<T> {

        final Class<T> type;
        final NetworkDirection direction;
        final CustomPacketPayload.Type<Envelope> key;
        BiConsumer<T, RegistryFriendlyByteBuf> encoder;
        Function<RegistryFriendlyByteBuf, T> decoder;
        BiConsumer<T, Supplier<Context>> handler;

        Binding(SimpleChannel channel, Class<T> type, int discriminator, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
            this.key = new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath(
                            channel.id.getNamespace(), channel.id.getPath() + "/" + discriminator));
        }

        public Binding<T> encoder(BiConsumer<T, RegistryFriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public Binding<T> decoder(Function<RegistryFriendlyByteBuf, T> decoder) {
            this.decoder = decoder;
            return this;
        }

        public Binding<T> consumerMainThread(BiConsumer<T, Supplier<Context>> handler) {
            this.handler = handler;
            return this;
        }

        /** No-op terminator of the builder chain. */
        public void add() {
        }

        void register(PayloadRegistrar registrar) {
            // On encode the message is cast back to T before the encoder writes it; on decode the
            // value read is wrapped in a new Envelope tied to this binding.
            StreamCodec<RegistryFriendlyByteBuf, Envelope> codec = StreamCodec.of(
                    (buf, env) -> encoder.accept(type.cast(env.message()), buf),
                    buf -> new Envelope(this, decoder.apply(buf)));
            // The Context supplier builds a fresh wrapper on every get call.
            IPayloadHandler<Envelope> payloadHandler = (env, ctx) ->
                    handler.accept(type.cast(env.message()), () -> new Context(ctx));

            // PLAY_TO_CLIENT registers a client-bound payload; any other direction is registered
            // as server-bound.
            if (direction == NetworkDirection.PLAY_TO_CLIENT) {
                registrar.playToClient(key, codec, payloadHandler);
            } else {
                registrar.playToServer(key, codec, payloadHandler);
            }
        }
    }
}
