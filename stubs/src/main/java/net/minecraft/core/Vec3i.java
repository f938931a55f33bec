// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

public class Vec3i {
}
