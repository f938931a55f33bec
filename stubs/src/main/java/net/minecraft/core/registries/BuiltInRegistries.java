// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
