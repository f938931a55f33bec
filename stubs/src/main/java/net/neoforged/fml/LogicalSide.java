// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml;

public enum LogicalSide {
    ;
}
