// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingDeathEvent extends net.neoforged.bus.api.Event {
}
