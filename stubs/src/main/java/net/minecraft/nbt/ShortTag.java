// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.nbt;

public class ShortTag implements Tag {
}
