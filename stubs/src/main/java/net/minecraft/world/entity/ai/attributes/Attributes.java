// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
