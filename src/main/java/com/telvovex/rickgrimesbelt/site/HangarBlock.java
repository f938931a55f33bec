/*
 * Places a hangar as one anchor block plus cells filling a 36 by 14 by 4 box, and tears the whole
 * set down when the anchor or any cell goes. The anchor carries the block entity that draws the
 * model. Each cell stores its offset so it can find the anchor. REMOVING marks anchors whose
 * cleanup is running; HangarCell reads it so that removing cells does not turn back and destroy
 * the anchor.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.mojang.serialization.MapCodec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Anchor block of the hangar; places and removes the surrounding hangar cells. */
public final class HangarBlock extends BaseEntityBlock {
    /**
     * Selects one of four damage patterns, which move the canvas openings in HangarGeometry.
     */
    public static final IntegerProperty DAMAGE = IntegerProperty.create("damage_pattern", 0, 3);
    /**
     * Set shared with HangarCell; an anchor is in it only while its onRemove loop runs.
     */
    static final Set<BlockPos> REMOVING = new HashSet<>();

    public HangarBlock() { super(CrmContent.metal().noOcclusion().noLootTable()); registerDefaultState(stateDefinition.any().setValue(DAMAGE, 0)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(DAMAGE); }
    /**
     * Drawn by the block entity's renderer rather than as a block model.
     */
    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HangarEntity(pos, state); }
    /**
     * Writes only cells whose shape is non-empty and that lie inside bounds, so a piece spanning
     * chunks fills just its own part. The anchor at offset 0,0,0 is always a full block and gets
     * HangarBlock; every other cell gets HangarCell with X shifted by 18 into 0 to 35.
     */
    public static void place(WorldGenLevel level, BoundingBox bounds, BlockPos origin, int pattern) {
        for (int lx=-18; lx<18; lx++) for (int y=0; y<14; y++) for (int z=0; z<4; z++) {
            if (HangarGeometry.shape(lx,y,z,pattern).isEmpty()) continue; BlockPos at = origin.offset(lx,y,z); if (!bounds.isInside(at)) continue;
            if (lx==0&&y==0&&z==0) level.setBlock(at, CrmSiteContent.HANGAR.get().defaultBlockState().setValue(DAMAGE,pattern), Block.UPDATE_CLIENTS);
            else level.setBlock(at, CrmSiteContent.HANGAR_CELL.get().defaultBlockState().setValue(HangarCell.X,lx+18).setValue(HangarCell.Y,y)
                .setValue(HangarCell.Z,z).setValue(DAMAGE,pattern), Block.UPDATE_CLIENTS);
        }
    }
    @Override public VoxelShape getShape(BlockState s,BlockGetter g,BlockPos p,CollisionContext c){ return Shapes.block(); }
    @Override public void onRemove(BlockState old, Level level, BlockPos pos, BlockState now, boolean moved) {
        // Runs only when the block really changes, on the server, and when pos is not already
        // being cleared; add returning false stops re-entry.
        if (!old.is(now.getBlock()) && !level.isClientSide && REMOVING.add(pos)) {
            // Removes each cell in the box whose stored offset leads back to pos, and clears the
            // mark in finally even if a removal throws.
            try { for (int lx=-18;lx<18;lx++) for(int y=0;y<14;y++) for(int z=0;z<4;z++) {BlockPos at=pos.offset(lx,y,z); BlockState st=level.getBlockState(at); if(st.getBlock() instanceof HangarCell c && c.anchor(at,st).equals(pos)) level.removeBlock(at,false);} } finally { REMOVING.remove(pos); }
        }
        super.onRemove(old,level,pos,now,moved);
    }
    @Override protected MapCodec<? extends HangarBlock> codec(){return MapCodec.unit(this);}
}
