// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.util;

public class Mth {
}
