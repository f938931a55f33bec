// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.advancements;

public class AdvancementHolder {
}
