// Stand-in for Minecraft (plain): where structure pieces are collected while a start is laid out.
package net.minecraft.world.level.levelgen.structure;

public interface StructurePieceAccessor {
    void addPiece(StructurePiece piece);

    StructurePiece findCollisionPiece(BoundingBox box);
}
