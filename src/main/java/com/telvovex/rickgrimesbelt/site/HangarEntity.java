/*
 * Block entity for the hangar anchor, whose render box spans the whole hangar.
 */
package com.telvovex.rickgrimesbelt.site;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class HangarEntity extends BlockEntity {
    public HangarEntity(BlockPos pos, BlockState state) { super(CrmSiteContent.HANGAR_ENTITY.get(), pos, state); }
    /**
     * Inflating by 20, 14 and 5 covers the 36-wide, 14-high, 4-deep hangar.
     */
    @Override public AABB getRenderBoundingBox() { return new AABB(worldPosition).inflate(20, 14, 5); }
}
