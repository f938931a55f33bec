// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

public class CriticalHitEvent extends net.neoforged.bus.api.Event {
}
