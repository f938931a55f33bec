// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.common.loot;

public interface IGlobalLootModifier {
}
