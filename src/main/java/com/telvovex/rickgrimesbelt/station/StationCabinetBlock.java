package com.telvovex.rickgrimesbelt.station;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Station locker, bookcase or filing cabinet. A tall cabinet is two blocks, placed and broken as
 * one; the lower half holds the 27-slot inventory and the upper half opens the same inventory.
 */
public class StationCabinetBlock extends BaseEntityBlock {
    /** The shared horizontal facing, so states oriented through HorizontalDirectionalBlock.FACING fit. */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /**
     * OPEN only drives the model; onRemove keeps contents when only this changes.
     */
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    private final boolean tall;

    /** Plain furniture strength: hardness 2.5, blast resistance 6, any tool. */
    public StationCabinetBlock(boolean tall) { this(tall, 2.5F, 6.0F, false); }

    public StationCabinetBlock(boolean tall, float hardness, float resistance, boolean requiresTool) {
        super(properties(hardness, resistance, requiresTool));
        this.tall = tall;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER).setValue(OPEN, false));
    }

    private static BlockBehaviour.Properties properties(float hardness, float resistance, boolean requiresTool) {
        BlockBehaviour.Properties props = BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                .strength(hardness, resistance).sound(SoundType.METAL).noOcclusion();
        // With requiresTool the block drops only when broken with the correct tool.
        return requiresTool ? props.requiresCorrectToolForDrops() : props;
    }

    public boolean isTall() { return tall; }

    /** The lower half, which holds the inventory, whichever half was given. */
    public static BlockPos inventoryPos(BlockState state, BlockPos pos) {
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF, OPEN);
    }

    @Override protected MapCodec<? extends StationCabinetBlock> codec() { return MapCodec.unit(this); }

    /** Drawn from its block model; only the armory adds a renderer for its mounted guns. */
    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the lower half gets the inventory entity; a single-block cabinet stays LOWER
        // because setPlacedBy adds an upper half only when tall.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new StationCabinetBlockEntity(pos, state)
                : new StationCabinetUpperBlockEntity(pos, state);
    }

    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        // A tall cabinet needs the block above inside the build height and replaceable, or null
        // refuses the placement.
        if (tall && (pos.getY() >= context.getLevel().getMaxBuildHeight() - 1
                || !context.getLevel().getBlockState(pos.above()).canBeReplaced(context))) return null;
        // Faces the placing player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The upper half copies the lower state, so both halves share facing and OPEN.
        if (tall) level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override public BlockState updateShape(BlockState state, Direction direction, BlockState neighbor,
                                            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // When the partner half is gone or is the same half, this half turns to air, so both
        // halves always break together.
        boolean upper = state.getValue(HALF) == DoubleBlockHalf.UPPER;
        if (tall && direction == (upper ? Direction.DOWN : Direction.UP)
                && (!neighbor.is(this) || neighbor.getValue(HALF) == state.getValue(HALF)))
            return Blocks.AIR.defaultBlockState();
        return super.updateShape(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative, breaking the upper half clears the lower half without drops (flag 35 is
        // UPDATE_ALL plus suppressed drops); its contents still fall out through onRemove.
        if (!level.isClientSide && player.getAbilities().instabuild && state.getValue(HALF) == DoubleBlockHalf.UPPER
                && level.getBlockState(pos.below()).is(this))
            level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), 35);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Opens the lower half's container, whichever half was clicked. */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Server only; clicking either half opens the one inventory of the lower half.
        if (!level.isClientSide && level.getBlockEntity(inventoryPos(state, pos)) instanceof StationCabinetBlockEntity cabinet)
            player.openMenu(cabinet);
        // Succeeds on the client too, so the hand swings and the click goes no further.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // An empty-handed click is handled as main-hand use.
        return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    /** Scheduled by the openers counter: closes the doors once nobody is looking inside any more. */
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBlockEntity(pos) instanceof StationCabinetBlockEntity cabinet) cabinet.recheckOpen();
    }

    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Only a real block change drops the contents; OPEN or LOCKED changes keep them.
        if (!state.is(replacement.getBlock()) && !level.isClientSide
                && level.getBlockEntity(pos) instanceof StationCabinetBlockEntity cabinet)
            Containers.dropContents(level, pos, cabinet);
        super.onRemove(state, level, pos, replacement, moving);
    }

    @Override public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation that mirrors the facing, so the halves stay
        // aligned.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
