// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core.component;

public class DataComponents {
}
