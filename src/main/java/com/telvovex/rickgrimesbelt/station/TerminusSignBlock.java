/*
 * Provides a two-block sign whose lower half is placed normally and whose upper half is written
 * right after placement. updateShape turns either half to air when its partner is gone, and the
 * lower half also when its support fails. Both halves share FACING, which sets the axis of a thin
 * plate shape.
 */
package com.telvovex.rickgrimesbelt.station;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Two-block-tall transit sign with a thin plane shape aligned to its facing. */
public class TerminusSignBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /**
     * noOcclusion lets faces behind the thin plate keep rendering; the default state is a
     * north-facing lower half.
     */
    public TerminusSignBlock() {
        super(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN)
                .strength(2.0F, 5.0F).sound(SoundType.METAL).noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HALF, DoubleBlockHalf.LOWER));
    }
    /**
     * Both FACING and HALF must be declared here, or the default state set in the constructor
     * could not hold them.
     */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }
    /**
     * Returns null, which refuses placement, when the block would sit on the top build layer or
     * the space above cannot be replaced. Otherwise the sign faces opposite the player's
     * horizontal look direction, that is, toward the player.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        return pos.getY() < context.getLevel().getMaxBuildHeight() - 1
                && context.getLevel().getBlockState(pos.above()).canBeReplaced(context)
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()) : null;
    }
    /**
     * Runs after the lower half is placed and writes the upper half above it with the same facing.
     */
    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }
    /**
     * The lower half needs a sturdy top face beneath it; the upper half needs this block's lower
     * half directly beneath it.
     */
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER
                ? level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                : level.getBlockState(pos.below()).is(this)
                && level.getBlockState(pos.below()).getValue(HALF) == DoubleBlockHalf.LOWER;
    }
    /**
     * If the partner side (above for the lower half, below for the upper) changes to anything but
     * this block, or to this block with the same half, this half becomes air. The lower half also
     * becomes air when the block below changes and it can no longer survive.
     */
    @Override public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        boolean upper = state.getValue(HALF) == DoubleBlockHalf.UPPER;
        if (direction == (upper ? Direction.DOWN : Direction.UP)
                && (!neighborState.is(this) || neighborState.getValue(HALF) == state.getValue(HALF)))
            return Blocks.AIR.defaultBlockState();
        if (!upper && direction == Direction.DOWN && !canSurvive(state, level, pos))
            return Blocks.AIR.defaultBlockState();
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }
    /**
     * Facing on the Z axis gives a plate spanning X, 6 to 10 pixels deep in Z; otherwise the plate
     * spans Z and is 6 to 10 pixels in X.
     */
    @Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z
                ? box(0, 0, 6, 16, 16, 10) : box(6, 0, 0, 10, 16, 16);
    }
    /**
     * On the server, a creative player breaking the upper half also clears the lower half beneath
     * it.
     */
    @Override public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide && player.getAbilities().instabuild
                && state.getValue(HALF) == DoubleBlockHalf.UPPER
                && level.getBlockState(pos.below()).is(this))
            level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), 35);
        return super.playerWillDestroy(level, pos, state, player);
    }
    @Override public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
    /**
     * Mirroring is applied as the rotation that the mirror maps the current facing to.
     */
    @Override public BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
    /**
     * The constructor takes no arguments, so the codec just returns this instance.
     */
    @Override protected MapCodec<? extends TerminusSignBlock> codec() { return MapCodec.unit(this); }
}
