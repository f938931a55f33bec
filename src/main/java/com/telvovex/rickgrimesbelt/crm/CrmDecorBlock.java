/*
 * Defines three decorative kinds in one class; the kind is fixed at construction and only chooses
 * the outline shape. When placed, each block faces opposite the player's horizontal look
 * direction, and it turns with the rotation the game applies to the block.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Non-occluding decorative fence, pole and table blocks. */
public final class CrmDecorBlock extends HorizontalDirectionalBlock {
    public enum Kind { FENCE, POLE, TABLE }
    public static final BooleanProperty TOP = BooleanProperty.create("top");
    private final Kind kind;
    public CrmDecorBlock(Kind kind) { super(CrmContent.metal().noOcclusion()); this.kind = kind; registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TOP, false)); }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, TOP); }
    /**
     * Taking the opposite of the player's horizontal direction makes the block face back toward
     * whoever placed it.
     */
    public BlockState getStateForPlacement(BlockPlaceContext c) { return defaultBlockState().setValue(FACING, c.getHorizontalDirection().getOpposite()); }
    public VoxelShape getShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) {
        // POLE is a centred 4 by 4 post, and TABLE is a full square 13 pixels high. FENCE is a
        // full-height panel 2 pixels thick: it runs along x when facing north or south (axis Z)
        // and along z otherwise.
        return kind == Kind.POLE ? box(6,0,6,10,16,10) : kind == Kind.TABLE ? box(0,0,0,16,13,16) : s.getValue(FACING).getAxis() == Direction.Axis.Z ? box(0,0,7,16,16,9) : box(7,0,0,9,16,16);
    }
    /**
     * Only FACING turns; TOP is carried over unchanged.
     */
    public BlockState rotate(BlockState s, Rotation r) { return s.setValue(FACING, r.rotate(s.getValue(FACING))); }
    protected MapCodec<? extends CrmDecorBlock> codec() { return MapCodec.unit(this); }
}
