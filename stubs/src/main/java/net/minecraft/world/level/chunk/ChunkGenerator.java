// Stand-in for Minecraft (plain): a level's generator. No terrain is generated; it answers surface heights and
// creates structure starts for a chunk from the structure sets (the mod's mixin hooks into both methods below).
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
    public abstract int getSeaLevel();
    public abstract int getMinY();
    public abstract int getGenDepth();
    /** The first free y above the surface of a column, for a heightmap type. */
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);
    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random);

    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random);
    }

    /** Creates the chunk's structure starts: for each set placed at this chunk, the first structure that finds a start there. */
    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState structureState, StructureManager structureManager,
                                 ChunkAccess chunk, StructureTemplateManager structureTemplateManager) {
        ChunkPos pos = chunk.getPos();
        for (Holder<StructureSet> set : structureState.possibleStructureSets()) {
            if (!set.value().placement().isStructureChunk(structureState, pos.x, pos.z)) continue;
            // Entries are tried in list order here; Minecraft picks among several entries by
            // weight with a seeded random.
            for (StructureSet.StructureSelectionEntry entry : set.value().structures()) {
                Structure structure = entry.structure().value();
                StructureStart existing = structureManager.getStartForStructure(SectionPos.bottomOf(chunk), structure, chunk);
                int references = existing != null ? existing.getReferences() : 0;
                StructureStart start = structure.generate(registryAccess, this, structureState.randomState(), structureTemplateManager,
                    structureState.getLevelSeed(), pos, references, chunk);
                if (start.isValid()) {
                    structureManager.setStartForStructure(SectionPos.bottomOf(chunk), structure, start, chunk);
                    break;
                }
            }
        }
    }

    /** The nearest start of one of the structures for maps and locating; the stand-in keeps no such index, so none. */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos pos,
                                                                    int searchRadius, boolean skipKnownStructures) {
        // Always null in this stub; Minecraft searches the placed structure sets around the
        // position.
        return null;
    }
}
