// Stand-in for Minecraft (plain): a structure placed at a chunk: its pieces and their common box.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private final int references;
    private BoundingBox cachedBoundingBox;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public BoundingBox getBoundingBox() {
        if (cachedBoundingBox == null) cachedBoundingBox = pieceContainer.calculateBoundingBox();
        return cachedBoundingBox;
    }

    public boolean isValid() { return !pieceContainer.isEmpty(); }
    public ChunkPos getChunkPos() { return chunkPos; }
    public Structure getStructure() { return structure; }
    public List<StructurePiece> getPieces() { return pieceContainer.pieces(); }
    public int getReferences() { return references; }

    /** Places the pieces that reach into the box (a chunk's column), clipped to it, anchored at the foot of the start's centre. */
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                             BoundingBox box, ChunkPos chunkPos) {
        BoundingBox bounds = getBoundingBox();
        // Minecraft anchors at the centre of the first piece's box and then calls the structure's
        // afterPlace step; this stub anchors at the centre of the box around all the pieces, has
        // no afterPlace step, and throws for a start with no pieces.
        BlockPos anchor = new BlockPos((bounds.minX() + bounds.maxX()) / 2, bounds.minY(), (bounds.minZ() + bounds.maxZ()) / 2);
        for (StructurePiece piece : getPieces())
            if (piece.getBoundingBox().intersects(box)) piece.postProcess(level, structureManager, generator, random, box, chunkPos, anchor);
    }
}
