// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.util;

public interface StringRepresentable {
}
