package com.telvovex.rickgrimesbelt.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Creates {@link SimpleChannel}s; {@link #register(RegisterPayloadHandlersEvent)} wires
 * them into the NeoForge payload registrar under a single fixed protocol version.
 */
public final class NetworkRegistry {

    /** Every channel created, registered on the event. */
    static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    /**
     * The protocol supplier and both accept predicates are ignored; every channel uses the fixed
     * version passed at registration.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> protocol,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        SimpleChannel channel = new SimpleChannel(name);
        // Channels created after the payload event has fired are never registered.
        CHANNELS.add(channel);
        return channel;
    }

    /** Registers every channel with the event's registrar. */
    public static void register(RegisterPayloadHandlersEvent event) {
        for (SimpleChannel channel : CHANNELS) {
            // Both sides must use the same version string or the connection is rejected.
            channel.register(event.registrar("22"));
        }
    }
}
