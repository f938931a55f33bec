// Stand-in for Minecraft (plain): a level's structure starts: stored in their chunks and indexed here by structure.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.StructureAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public class StructureManager {
    private final LevelAccessor level;
    private final Map<Structure, List<StructureStart>> starts = new HashMap<>();

    public StructureManager(LevelAccessor level) { this.level = level; }

    public StructureStart getStartForStructure(SectionPos pos, Structure structure, StructureAccess chunk) { return chunk.getStartForStructure(structure); }

    public void setStartForStructure(SectionPos pos, Structure structure, StructureStart start, StructureAccess chunk) {
        StructureStart old = chunk.getStartForStructure(structure);
        List<StructureStart> known = starts.computeIfAbsent(structure, s -> new ArrayList<>());
        if (old != null) known.remove(old);
        if (start.isValid()) known.add(start);
        chunk.setStartForStructure(structure, start);
    }

    /** The start of the structure with a piece containing the position, else INVALID_START. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        // The game finds starts through the chunk's structure references; this stub finds only
        // starts given to setStartForStructure.
        for (StructureStart start : starts.getOrDefault(structure, List.of()))
            if (start.getBoundingBox().isInside(pos))
                for (var piece : start.getPieces()) if (piece.getBoundingBox().isInside(pos)) return start;
        return StructureStart.INVALID_START;
    }

    /** Whether a start may be in the chunk: present if already known there, absent if the placement rules it out, else the chunk must be loaded. */
    public StructureCheckResult checkStructurePresence(ChunkPos chunkPos, Structure structure, StructurePlacement placement, boolean skipKnownStructures) {
        for (StructureStart start : starts.getOrDefault(structure, List.of()))
            if (start.getChunkPos().equals(chunkPos))
                return skipKnownStructures && start.getReferences() > 0 ? StructureCheckResult.START_NOT_PRESENT : StructureCheckResult.START_PRESENT;
        if (placement instanceof RandomSpreadStructurePlacement spread && level instanceof WorldGenLevel worldGen
                && !spread.getPotentialStructureChunk(worldGen.getSeed(), chunkPos.x, chunkPos.z).equals(chunkPos))
            return StructureCheckResult.START_NOT_PRESENT;
        return StructureCheckResult.CHUNK_LOAD_NEEDED;
    }
}
