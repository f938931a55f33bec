// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.event.entity.item;

public class ItemTossEvent extends net.neoforged.bus.api.Event {
}
