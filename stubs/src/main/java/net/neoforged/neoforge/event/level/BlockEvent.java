// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.event.level;

public abstract class BlockEvent extends net.neoforged.bus.api.Event {
    public static class BreakEvent extends BlockEvent {
    }
}
