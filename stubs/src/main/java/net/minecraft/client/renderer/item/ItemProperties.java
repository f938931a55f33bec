// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
