/*
 * Invisible collision block filling the hangar's volume. Its state records its place relative to
 * the anchor and the damage pattern, and its shape comes from HangarGeometry. Breaking any cell
 * destroys the anchor, whose own removal then clears the remaining cells.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.crm.CrmContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Invisible collision cell of a hangar; its state stores the offset from the anchor and the damage pattern. */
public final class HangarCell extends Block {
    /**
     * Holds the x offset plus 18, so offsets -18 to 17 fit into 0 to 35.
     */
    public static final IntegerProperty X = IntegerProperty.create("span_x", 0, 35);
    public static final IntegerProperty Y = IntegerProperty.create("span_y", 0, 13);
    public static final IntegerProperty Z = IntegerProperty.create("span_z", 0, 3);
    public HangarCell() { super(CrmContent.metal().noOcclusion().dynamicShape().noLootTable());
        registerDefaultState(stateDefinition.any().setValue(X,18).setValue(Y,0).setValue(Z,0).setValue(HangarBlock.DAMAGE,0)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(X,Y,Z,HangarBlock.DAMAGE); }
    /**
     * Undoes the offsets set by HangarBlock.place: a cell stored with X 13, Y 3, Z 2 finds its
     * anchor at pos plus (5, -3, -2).
     */
    public BlockPos anchor(BlockPos pos, BlockState state) { return pos.offset(18 - state.getValue(X), -state.getValue(Y), -state.getValue(Z)); }
    /**
     * This and the next three overrides keep the invisible cell from darkening or blocking light.
     */
    @Override public boolean propagatesSkylightDown(BlockState s,BlockGetter g,BlockPos p){return true;}
    @Override public float getShadeBrightness(BlockState s,BlockGetter g,BlockPos p){return 1.0f;}
    @Override public RenderShape getRenderShape(BlockState s){return RenderShape.INVISIBLE;}
    @Override public int getLightBlock(BlockState s,BlockGetter g,BlockPos p){return 0;}
    @Override public VoxelShape getShape(BlockState s,BlockGetter g,BlockPos p,CollisionContext c){ return HangarGeometry.shape(s.getValue(X)-18,s.getValue(Y),s.getValue(Z),s.getValue(HangarBlock.DAMAGE)); }
    @Override public void onRemove(BlockState old, Level level, BlockPos pos, BlockState now, boolean moved) {
        // Does nothing while the anchor is already clearing its cells, and acts only if the anchor
        // is still a hangar, so one broken cell removes the whole hangar once, without drops.
        if (!old.is(now.getBlock()) && !level.isClientSide) { BlockPos anchor=anchor(pos,old); if(!HangarBlock.REMOVING.contains(anchor) && level.getBlockState(anchor).is(CrmSiteContent.HANGAR.get())) level.destroyBlock(anchor,false); }
        super.onRemove(old,level,pos,now,moved);
    }
}
