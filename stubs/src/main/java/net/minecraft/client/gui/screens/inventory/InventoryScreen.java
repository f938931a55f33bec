// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

public class InventoryScreen {
}
