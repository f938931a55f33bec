// Stand-in for Minecraft (plain): a two-block door, placed with its upper half; opening by hand toggles both halves.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DoorBlock extends Block {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final EnumProperty<DoorHingeSide> HINGE = BlockStateProperties.DOOR_HINGE;
    /**
     * Nothing here sets POWERED past its default false, and no method reacts to redstone. A
     * vanilla door opens on a signal and stores that signal in this property.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    private final BlockSetType type;

    public DoorBlock(BlockSetType type, Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false)
            .setValue(HINGE, DoorHingeSide.LEFT).setValue(POWERED, false).setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override protected MapCodec<? extends DoorBlock> codec() { return MapCodec.unit(this); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(HALF, FACING, OPEN, HINGE, POWERED); }

    /**
     * Placed only where the block above can be replaced too, facing the placer's way, hinged away from a door on one
     * side or towards the side with more full blocks, else on the side of the click.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (pos.getY() >= level.getMaxBuildHeight() - 1 || !level.getBlockState(pos.above()).canBeReplaced(context)) return null;
        Direction facing = context.getHorizontalDirection();
        return defaultBlockState().setValue(FACING, facing).setValue(HINGE, hinge(context, facing)).setValue(HALF, DoubleBlockHalf.LOWER);
    }

    private DoorHingeSide hinge(BlockPlaceContext context, Direction facing) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos(), left = pos.relative(facing.getCounterClockWise()), right = pos.relative(facing.getClockWise());
        int solid = 0;
        for (BlockPos at : new BlockPos[]{right, right.above()}) if (level.getBlockState(at).isCollisionShapeFullBlock(level, at)) solid++;
        for (BlockPos at : new BlockPos[]{left, left.above()}) if (level.getBlockState(at).isCollisionShapeFullBlock(level, at)) solid--;
        boolean doorLeft = lowerDoor(level.getBlockState(left)), doorRight = lowerDoor(level.getBlockState(right));
        if (doorLeft && !doorRight || solid > 0) return DoorHingeSide.RIGHT;
        if (doorRight && !doorLeft || solid < 0) return DoorHingeSide.LEFT;
        Vec3 click = context.getClickLocation();
        double x = click.x - pos.getX(), z = click.z - pos.getZ();
        boolean rightHalf = switch (facing) { case NORTH -> x > 0.5; case SOUTH -> x < 0.5; case WEST -> z < 0.5; default -> z > 0.5; };
        return rightHalf ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT;
    }

    /** A 3-pixel slab: closed, on the side it was placed from; open, along its hinge side. */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        Direction side = !state.getValue(OPEN) ? facing.getOpposite() : state.getValue(HINGE) == DoorHingeSide.RIGHT ? facing.getClockWise() : facing.getCounterClockWise();
        return switch (side) {
            case NORTH -> box(0, 0, 0, 16, 16, 3); case SOUTH -> box(0, 0, 13, 16, 16, 16);
            case WEST -> box(0, 0, 0, 3, 16, 16); default -> box(13, 0, 0, 16, 16, 16);
        };
    }

    private boolean lowerDoor(BlockState state) { return state.is(this) && state.getValue(HALF) == DoubleBlockHalf.LOWER; }

    /** In creative, or without the tool for its drops, breaking the upper half takes the lower one with no drop. */
    @Override public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos below = pos.below();
        // Vanilla also shows break particles for the lower half removed here; this stub shows
        // none.
        if (!level.isClientSide && (player.isCreative() || !player.hasCorrectToolForDrops(state)) && state.getValue(HALF) == DoubleBlockHalf.UPPER
                && lowerDoor(level.getBlockState(below)))
            level.setBlock(below, Blocks.AIR.defaultBlockState(), UPDATE_ALL | UPDATE_SUPPRESS_DROPS);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** The placed lower half puts its upper half above it. */
    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), UPDATE_ALL);
    }

    /** Sets OPEN on this half (and through updateShape, the other half follows). */
    public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.is(this) || state.getValue(OPEN) == open) return;
        // Vanilla writes only this half and lets updateShape copy the change to the partner. This
        // stub also sets the partner directly below. It plays no sound, sends no game event and
        // ignores the entity.
        level.setBlock(pos, state.setValue(OPEN, open), 10);
        BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState otherState = level.getBlockState(other);
        if (otherState.is(this) && otherState.getValue(HALF) != state.getValue(HALF)) level.setBlock(other, otherState.setValue(OPEN, open), 10);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!type.canOpenByHand()) return InteractionResult.PASS;
        setOpen(player, level, state, pos, !state.getValue(OPEN));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** The two halves go together: losing the partner half turns this one to air. */
    @Override protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.getValue(HALF);
        if (direction.getAxis() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP))
            return neighbor.is(this) && neighbor.getValue(HALF) != half ? neighbor.setValue(HALF, half) : Blocks.AIR.defaultBlockState();
        // Vanilla also turns a lower half to air when the block under it can no longer hold a
        // door; this stub leaves it in place.
        return state;
    }

    @Override protected BlockState rotate(BlockState state, net.minecraft.world.level.block.Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
    @Override protected BlockState mirror(BlockState state, Mirror mirror) {
        return mirror == Mirror.NONE ? state : state.rotate(mirror.getRotation(state.getValue(FACING))).cycle(HINGE);
    }
}
