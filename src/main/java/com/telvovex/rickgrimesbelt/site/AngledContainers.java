/*
 * Writes the container into the world as one anchor block that carries the block entity, plus cell
 * blocks at every offset the closed raster marks occupied, with each cell storing its offset
 * (shifted by 7) in its block state. remove clears every cell in the same range whose computed
 * anchor matches. While remove runs, removing() reports that anchor as mid-removal.
 */
package com.telvovex.rickgrimesbelt.site;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Places the rotated container as an anchor block plus cells whose shapes come from the raster. */
public final class AngledContainers {
    private static final Set<BlockPos> REMOVING = new HashSet<>();
    public static boolean removing(BlockPos pos) { return REMOVING.contains(pos); }

    public static void place(WorldGenLevel level, BoundingBox clip, BlockPos anchor, int angle, int variant, long seed, int role, boolean loot) {
        // Scans offsets from -7 to 7 horizontally and from 0 to 3 vertically, the range that the
        // cell state and the cache key encode.
        for (int x = -7; x <= 7; x++) for (int y = 0; y < 4; y++) for (int z = -7; z <= 7; z++) {
            if (!AngledContainerGeometry.occupied(angle, x, y, z)) continue;
            BlockPos pos = anchor.offset(x, y, z);
            // Positions outside clip are skipped, so each call places only the part within its
            // bounding box.
            if (!clip.isInside(pos)) continue;
            if (x == 0 && y == 0 && z == 0) {
                // The anchor is set and configured only when no container entity is already there,
                // so a repeated placement does not reset its seed or loot.
                if (!(level.getBlockEntity(pos) instanceof AngledContainerEntity)) {
                    level.setBlock(pos, CrmSiteContent.CONTAINER.get().defaultBlockState().setValue(AngledContainerBlock.ANGLE, angle).setValue(AngledContainerBlock.COLOR, variant), Block.UPDATE_CLIENTS);
                    if (level.getBlockEntity(pos) instanceof AngledContainerEntity entity) entity.configure(seed, role, loot);
                }
            } else {
                level.setBlock(pos, CrmSiteContent.CELL.get().defaultBlockState()
                    .setValue(AngledContainerCell.X, x + 7).setValue(AngledContainerCell.Y, y).setValue(AngledContainerCell.Z, z + 7)
                    .setValue(AngledContainerCell.LAMP, y == 3 && AngledContainerCell.lamp(angle, x, z)), Block.UPDATE_CLIENTS);
            }
        }
    }

    public static void remove(Level level, BlockPos anchor, int angle) {
        // add returns false when this anchor is already being removed, so a nested call for it
        // returns at once; finally clears the mark even if removal throws.
        if (level.isClientSide || !REMOVING.add(anchor)) return;
        try {
            for (int x = -7; x <= 7; x++) for (int y = 0; y < 4; y++) for (int z = -7; z <= 7; z++) {
                BlockPos pos = anchor.offset(x, y, z); BlockState state = level.getBlockState(pos);
                if (state.getBlock() instanceof AngledContainerCell cell && cell.anchor(pos, state).equals(anchor))
                    level.removeBlock(pos, false);
            }
        } finally { REMOVING.remove(anchor); }
    }
}
