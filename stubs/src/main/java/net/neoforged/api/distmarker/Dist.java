// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.api.distmarker;

public enum Dist {
    ;
}
