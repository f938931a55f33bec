// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.capabilities;

public class Capabilities {
    public static class ItemHandler {
    }
}
