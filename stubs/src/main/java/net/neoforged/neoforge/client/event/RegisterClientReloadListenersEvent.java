// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.client.event;

public class RegisterClientReloadListenersEvent extends net.neoforged.bus.api.Event {
}
