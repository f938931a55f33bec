// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.client.event;

public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event {
}
