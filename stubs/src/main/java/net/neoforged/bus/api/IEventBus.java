// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.bus.api;

import java.util.function.Consumer;

/** An event bus: listeners are registered, events are posted to them. See net.neoforged.bus.EventBus. */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** The event type of a plain lambda is erased: the bus finds it out from what the listener accepts. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    /** Delivers the event to every listener of its type, by priority, and returns it. */
    <T extends Event> T post(T event);
}
