/*
 * Small light block that gives light level 11 while LIT is true, which is its default state, and
 * no light when LIT is false.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.crm.CrmContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Small beacon block that emits light while lit. */
public final class SiteBeaconBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public SiteBeaconBlock() { super(CrmContent.metal().noOcclusion().lightLevel(s -> s.getValue(LIT) ? 11 : 0)); registerDefaultState(stateDefinition.any().setValue(LIT, true)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LIT); }
    /**
     * Box in sixteenths of a block: 10 wide, 10 deep and half a block high, centred on the block.
     */
    @Override public VoxelShape getShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) { return box(3, 0, 3, 13, 8, 13); }
}
