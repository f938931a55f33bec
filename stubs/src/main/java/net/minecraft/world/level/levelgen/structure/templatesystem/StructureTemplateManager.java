// Stand-in for Minecraft (plain): structure templates (NBT structures); the mod only passes it along, so it holds nothing.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
