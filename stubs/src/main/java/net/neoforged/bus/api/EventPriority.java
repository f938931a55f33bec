// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.bus.api;

/** Listener order on a bus: HIGHEST runs first. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
