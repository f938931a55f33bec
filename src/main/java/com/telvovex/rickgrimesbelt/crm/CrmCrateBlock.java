/*
 * Implements the supply crate block. Placement faces the crate toward the player and checks the
 * neighbouring end cell, and setPlacedBy then fills that cell with CRATE_END. Removal clears the
 * end through CrmCases and spills the inventory of the CrmCrateEntity. Right-clicking on the
 * server opens the entity's menu, or closes the lid instead when the player sneaks with an empty
 * hand on an open crate. Shapes are written for NORTH and turned by FACING through
 * CrmAssemblies.rotate, and only the client gets a ticker, which runs CrmCrateEntity.clientTick.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Supply crate that can span two blocks: this block holds the inventory and the second cell is a
 * separate end block placed one block to the side (FACING's local +X; NORTH gives east).
 */
public final class CrmCrateBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final net.minecraft.world.level.block.state.properties.BooleanProperty OPEN = BlockStateProperties.OPEN;
    /**
     * Set to true on every placement through getStateForPlacement; false is only the default
     * state, which draws a crate half a pixel narrower.
     */
    public static final BooleanProperty LONG = BooleanProperty.create("long_case");
    public static final IntegerProperty STYLE = IntegerProperty.create("case_style", 0, 1);

    public CrmCrateBlock() {
        super(CrmContent.metal().noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(STYLE, 0).setValue(LONG, false));
    }

    /**
     * The codec always yields this same instance, because the block has no constructor arguments
     * to serialise.
     */
    @Override protected MapCodec<? extends CrmCrateBlock> codec() { return MapCodec.unit(this); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, OPEN, STYLE, LONG); }
    /**
     * Returns null, cancelling placement, unless the cell one block to the side (the facing's
     * local +X) is replaceable and stands on a sturdy top face.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The crate faces the player: a player looking north gives a SOUTH-facing crate.
        Direction face = context.getHorizontalDirection().getOpposite();
        BlockPos end = context.getClickedPos().offset(CrmAssemblies.offset(face, 1, 0, 0));
        if (!context.getLevel().getBlockState(end).canBeReplaced(context)
                || !context.getLevel().getBlockState(end.below()).isFaceSturdy(context.getLevel(), end.below(), Direction.UP)) return null;
        return defaultBlockState().setValue(FACING, face).setValue(LONG, true);
    }
    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The end block is placed only on the server and only for long crates, so a short state
        // never creates one.
        if (!level.isClientSide && state.getValue(LONG)) {
            // The end copies FACING so its rotated shape lines up with this half; UPDATE_ALL
            // notifies neighbours and clients.
            level.setBlock(CrmCases.end(pos, state), CrmContent.CRATE_END.get().defaultBlockState()
                    .setValue(FACING, state.getValue(FACING)), Block.UPDATE_ALL);
        }
    }
    /**
     * The block model is skipped and the crate is drawn by its block entity renderer, which the
     * animated render shape selects.
     */
    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new CrmCrateEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The server gets no ticker, so the entity's per-tick work runs only for client-side
        // animation.
        return level.isClientSide ? createTickerHelper(type, CrmContent.CRATE_ENTITY.get(), CrmCrateEntity::clientTick) : null;
    }
    @Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Coordinates are in pixels. A long crate runs to x = 16 so it meets the end cell flush,
        // while a short one stops at 15.5; the body spans z 2 to 14 and is 9.4 high.
        VoxelShape fieldCase = Block.box(0.5, 0, 2, state.getValue(LONG) ? 16 : 15.5, 9.4, 14);
        // An open lid adds a slab at the back from y 8 to 20, so the outline reaches above the
        // block's own cell.
        if (state.getValue(OPEN)) fieldCase = Shapes.or(fieldCase, Block.box(0.5, 8, 13, state.getValue(LONG) ? 16 : 15.5, 20, 16));
        return CrmAssemblies.rotate(fieldCase, state.getValue(FACING));
    }
    @Override public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The collision box is lower than the outline (8.2) and leaves out the lid, so an open lid
        // never blocks movement.
        return CrmAssemblies.rotate(Block.box(0.5, 0, 2, state.getValue(LONG) ? 16 : 15.5, 8.2, 14), state.getValue(FACING));
    }
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only on the server; on the client the method still reports success so the
        // hand swings.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof CrmCrateEntity crate) {
            // Closing the lid needs all three of sneaking, an empty hand and an open lid; any
            // other click opens the menu.
            if (player.isSecondaryUseActive() && player.getItemInHand(hand).isEmpty() && state.getValue(OPEN)) crate.closeLid();
            else player.openMenu(crate);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
    @Override public void onRemove(BlockState old, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Changing only the state, such as toggling OPEN, keeps the same block and skips removal,
        // so items stay in place and the end is kept.
        if (!old.is(replacement.getBlock())) {
            CrmCases.removeEnd(level, pos, old);
            // Contents are dropped before super.onRemove, which removes the block entity for a
            // changed block; after that the inventory could no longer be reached.
            if (level.getBlockEntity(pos) instanceof CrmCrateEntity crate) Containers.dropContents(level, pos, crate);
            super.onRemove(old, level, pos, replacement, moving);
        }
    }
    @Override public BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
    /**
     * Mirroring is expressed as the rotation the mirror implies for the current facing, so only
     * FACING changes.
     */
    @Override public BlockState mirror(BlockState state, Mirror mirror) { return state.rotate(mirror.getRotation(state.getValue(FACING))); }
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit); }
    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return switch (use(state, level, pos, player, hand, hit)) { case SUCCESS -> ItemInteractionResult.SUCCESS; case CONSUME -> ItemInteractionResult.CONSUME; case FAIL -> ItemInteractionResult.FAIL; default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION; };
    }
}
