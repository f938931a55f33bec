// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public interface StructureType<S extends net.minecraft.world.level.levelgen.structure.Structure> {
}
