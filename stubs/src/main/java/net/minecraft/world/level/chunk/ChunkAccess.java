// Stand-in for Minecraft (plain): a 16x16 column of the world: its position, height range and structure starts; blocks come from the subclass.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess implements BlockGetter, LevelHeightAccessor, StructureAccess {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    private final Map<Structure, StructureStart> structureStarts = new LinkedHashMap<>();
    private final Map<Structure, LongSet> structuresRefences = new HashMap<>();

    public ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
    }

    public ChunkPos getPos() { return chunkPos; }
    @Override public int getMinBuildHeight() { return levelHeightAccessor.getMinBuildHeight(); }
    @Override public int getHeight() { return levelHeightAccessor.getHeight(); }

    @Override public StructureStart getStartForStructure(Structure structure) { return structureStarts.get(structure); }
    /**
     * Minecraft also marks the chunk unsaved here and in the other setters; this stub keeps no
     * such flag.
     */
    @Override public void setStartForStructure(Structure structure, StructureStart start) { structureStarts.put(structure, start); }
    public Map<Structure, StructureStart> getAllStarts() { return java.util.Collections.unmodifiableMap(structureStarts); }
    public void setAllStarts(Map<Structure, StructureStart> starts) { structureStarts.clear(); structureStarts.putAll(starts); }
    @Override public LongSet getReferencesForStructure(Structure structure) { return structuresRefences.getOrDefault(structure, new LongOpenHashSet()); }
    /**
     * A structure with no references gets a fresh empty set from getReferencesForStructure, so
     * adding to that returned set changes nothing stored.
     */
    @Override public void addReferenceForStructure(Structure structure, long reference) { structuresRefences.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(reference); }
    @Override public Map<Structure, LongSet> getAllReferences() { return java.util.Collections.unmodifiableMap(structuresRefences); }
}
