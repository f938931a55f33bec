// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml;

/** The logical side (client thread or server thread) some code runs on. */
public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() { return this == CLIENT; }

    public boolean isServer() { return this == SERVER; }
}
