// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.common;

public class ItemAbility {
}
