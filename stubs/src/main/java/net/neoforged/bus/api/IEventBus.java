// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.bus.api;

public interface IEventBus {
}
