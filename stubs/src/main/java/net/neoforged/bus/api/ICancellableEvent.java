// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.bus.api;

/** An event that listeners can cancel; later listeners without receiveCanceled are skipped. */
public interface ICancellableEvent {
    default void setCanceled(boolean canceled) { ((Event) this).canceled = canceled; }

    default boolean isCanceled() { return ((Event) this).canceled; }
}
