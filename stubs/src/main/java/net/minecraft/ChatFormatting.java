// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    ;
}
