// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.bus.api;

/** Base of every event posted on an {@link IEventBus}. */
public abstract class Event {
    /** Set through {@link ICancellableEvent}; only cancellable events ever change it. */
    boolean canceled;

    protected Event() {
    }
}
