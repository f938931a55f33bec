// Stand-in for Minecraft (plain): the structure starts and references a chunk holds.
package net.minecraft.world.level.chunk;

import java.util.Map;

import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Minecraft's interface also declares setAllReferences, which this stub lacks.
 */
public interface StructureAccess {
    StructureStart getStartForStructure(Structure structure);
    void setStartForStructure(Structure structure, StructureStart start);
    LongSet getReferencesForStructure(Structure structure);
    void addReferenceForStructure(Structure structure, long reference);
    Map<Structure, LongSet> getAllReferences();
}
