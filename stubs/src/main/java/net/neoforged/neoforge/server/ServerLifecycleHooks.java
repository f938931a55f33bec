// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.server;

public class ServerLifecycleHooks {
}
