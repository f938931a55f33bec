// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.gui.components;

public class Tooltip {
}
