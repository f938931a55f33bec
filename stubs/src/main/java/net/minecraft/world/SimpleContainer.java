// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world;

public class SimpleContainer implements Container {
}
