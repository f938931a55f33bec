// Stand-in for Minecraft (plain): the pieces of one structure start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer(List<StructurePiece> pieces) { this.pieces = List.copyOf(pieces); }

    public boolean isEmpty() { return pieces.isEmpty(); }
    public boolean isInsidePiece(BlockPos pos) {
        for (StructurePiece piece : pieces) if (piece.getBoundingBox().isInside(pos)) return true;
        return false;
    }
    public BoundingBox calculateBoundingBox() {
        return BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox).toList())
            .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }
}
