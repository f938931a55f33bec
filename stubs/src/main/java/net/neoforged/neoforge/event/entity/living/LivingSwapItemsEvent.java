// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingSwapItemsEvent extends net.neoforged.bus.api.Event {
    public static class Hands extends LivingSwapItemsEvent {
    }
}
