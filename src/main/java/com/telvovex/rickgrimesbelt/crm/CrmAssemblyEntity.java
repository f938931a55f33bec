/*
 * Keeps the client-side door animation of an assembly root: each client tick moves open toward 1
 * while the root's OPEN property is set and toward 0 otherwise, saving the previous tick's value
 * in previousOpen. Its render box comes from CrmAssemblies.bounds for this position, facing and
 * kind.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class CrmAssemblyEntity extends BlockEntity {
    public float previousOpen;
    public float open;

    public CrmAssemblyEntity(BlockPos pos, BlockState state) {
        super(CrmContent.ASSEMBLY_ENTITY.get(), pos, state);
    }

    public static void clientTick(
            Level level, BlockPos pos, BlockState state, CrmAssemblyEntity entity) {
        entity.previousOpen = entity.open;
        float target = state.getValue(CrmAssemblyBlock.OPEN) ? 1.0F : 0.0F;
        // The step is clamped to ±0.05, so a full swing takes 20 ticks; at open 0.98 with target 1
        // the step is 0.02 and lands exactly on 1.
        entity.open += Math.max(-0.05F, Math.min(0.05F, target - entity.open));
    }

    public AABB getRenderBoundingBox() {
        return CrmAssemblies.bounds(worldPosition,
                getBlockState().getValue(CrmAssemblyBlock.FACING),
                ((CrmAssemblyBlock) getBlockState().getBlock()).kind);
    }
}
