// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.items;

public class SlotItemHandler extends net.minecraft.world.inventory.Slot {
}
