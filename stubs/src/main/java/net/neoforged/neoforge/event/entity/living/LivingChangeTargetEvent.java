// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingChangeTargetEvent extends net.neoforged.bus.api.Event {
}
