/*
 * Root block of a multiblock container that can face any of 72 yaw steps. Placement scans a
 * 15×4×15 box around the clicked position and asks AngledContainerGeometry which offsets the
 * rotated container covers. It is refused unless each covered cell is free, loaded, below the
 * build limit and, on the bottom layer, resting on a sturdy face. setPlacedBy then fills those
 * cells with AngledContainerCell blocks that point back here. Clicks on this block or any cell end
 * in use(), which opens a crate or toggles OPEN. Removal drops the entity's contents and calls
 * AngledContainers.remove.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.StorageSounds;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Right-click opens/closes the main shell. Right-click a crate inside an open
 * shell (without sneaking) to open that crate.
 */
public final class AngledContainerBlock extends BaseEntityBlock {

    /**
     * Yaw index with one step per 5°, so 72 values cover the full turn; geometry, shape and crate
     * lookup all take this index.
     */
    public static final IntegerProperty ANGLE =
        IntegerProperty.create("yaw", 0, 71);
    /**
     * Four cargo colour variants; placement leaves it at the default 0.
     */
    public static final IntegerProperty COLOR =
        IntegerProperty.create("cargo_color", 0, 3);
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public AngledContainerBlock() {
        // The outline is not a full cube and changes with ANGLE and OPEN, hence noOcclusion and
        // dynamicShape.
        super(CrmContent.metal().strength(5.0F, 10.0F).noOcclusion().dynamicShape());
        registerDefaultState(stateDefinition.any()
                .setValue(ANGLE, 0).setValue(COLOR, 0).setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> BUILDER) {
        BUILDER.add(ANGLE, COLOR, OPEN);
    }

    @Override public RenderShape getRenderShape(final BlockState STATE) {
        // No static block model is drawn; the container is drawn by its block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override public BlockEntity newBlockEntity(final BlockPos POS, final BlockState STATE) {
        return new AngledContainerEntity(POS, STATE);
    }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level LEVEL,
            final BlockState STATE, final BlockEntityType<T> TYPE) {
        // Ticks only on the client; the server gets no ticker, and createTickerHelper yields null
        // when TYPE is not the container entity type.
        return LEVEL.isClientSide ? createTickerHelper(TYPE, CrmSiteContent.CONTAINER_ENTITY.get(),
                (l, p, s, e) -> AngledContainerEntity.clientTick(l, p, s, e)) : null;
    }

    /** Rotation in 5° steps; every occupied cell must be free and the bottom layer supported. */
    @Override public BlockState getStateForPlacement(final BlockPlaceContext CONTEXT) {
        // Negated yaw divided into 5° steps and wrapped into 0..71 by floorMod. For example, yRot
        // 90 gives round(-18) = -18, then 54; yRot -47 gives round(9.4) = 9.
        final int ROTATION = Math.floorMod(Math.round(-CONTEXT.getPlayer().getYRot() / 5.0F), 72);
        // Scans X and Z from -7 to 7 and Y from 0 to 3; only offsets the rotated container covers
        // are checked, including the clicked position itself when covered.
        for (int X = -7; X <= 7; ++X)
            for (int Y = 0; Y < 4; ++Y)
                for (int Z = -7; Z <= 7; ++Z)
                    if (AngledContainerGeometry.occupied(ROTATION, X, Y, Z)) {
                        final BlockPos TARGET = CONTEXT.getClickedPos().offset(X, Y, Z);
                        // Any covered cell that fails one of these tests makes the method return
                        // null, which cancels the placement. The tests are: at or above the build
                        // limit, in an unloaded chunk, not replaceable by this placement, or on
                        // the bottom layer without a sturdy top face beneath.
                        if (TARGET.getY() >= CONTEXT.getLevel().getMaxBuildHeight()
                                || !CONTEXT.getLevel().hasChunkAt(TARGET)
                                || !CONTEXT.getLevel().getBlockState(TARGET).canBeReplaced(CONTEXT)
                                || (Y == 0 && !CONTEXT.getLevel().getBlockState(TARGET.below())
                                .isFaceSturdy(CONTEXT.getLevel(), TARGET.below(),
                                Direction.UP))) return null;
                    }
        // Only ANGLE is set; COLOR and OPEN keep their defaults.
        return defaultBlockState().setValue(ANGLE, ROTATION);
    }
    @Override
    public void setPlacedBy(final Level LEVEL, final BlockPos POS,
            final BlockState STATE,
            final LivingEntity PLACER,
            final ItemStack STACK) {
        // Cells are created only on the server and reach clients through the UPDATE_ALL block
        // updates.
        if (LEVEL.isClientSide) return;
        final int ROTATION = STATE.getValue(ANGLE);
        for (int X = -7; X <= 7; ++X)
            for (int Y = 0; Y < 4; ++Y)
                for (int Z = -7; Z <= 7; ++Z) {
                    // The origin is skipped because this block already fills it. Every other
                    // covered offset becomes a cell storing X and Z shifted by +7 to fit the 0..14
                    // properties, e.g. offset (-3, 2, 5) is stored as (4, 2, 12). Only top-layer
                    // cells (Y = 3) can carry the interior lamp.
                    if ((X | Y | Z) != 0 && AngledContainerGeometry.occupied(ROTATION, X, Y, Z))
                        LEVEL.setBlock(POS.offset(X, Y, Z),
                                CrmSiteContent.CELL.get().defaultBlockState()
                                        .setValue(AngledContainerCell.X, X + 7)
                                        .setValue(AngledContainerCell.Y, Y)
                                        .setValue(AngledContainerCell.Z, Z + 7)
                                        .setValue(AngledContainerCell.LAMP,
                                                Y == 3 && AngledContainerCell.lamp(ROTATION, X, Z)), Block.UPDATE_ALL);
                }
    }

    @Override protected InteractionResult useWithoutItem(final BlockState STATE, final Level LEVEL,
            final BlockPos POS, final Player PLAYER, final BlockHitResult HIT) {
        // Empty-hand clicks take the same path as item clicks, treated as the main hand.
        return use(STATE, LEVEL, POS, PLAYER, InteractionHand.MAIN_HAND, HIT);
    }

    @Override protected ItemInteractionResult useItemOn(final ItemStack STACK, final BlockState STATE,
            final Level LEVEL, final BlockPos POS, final Player PLAYER,
            final InteractionHand HAND, final BlockHitResult HIT) {
        // SUCCESS, CONSUME and FAIL carry over unchanged; PASS, returned when no container entity
        // is present, lets the default empty-hand interaction run instead.
        return switch (use(STATE, LEVEL, POS, PLAYER, HAND, HIT)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    /**
     * Shared by this block and every cell; a cell passes the root's state and position but keeps
     * its own hit result.
     */
    public InteractionResult use(final BlockState STATE, final Level LEVEL, final BlockPos POS,
            final Player PLAYER, final InteractionHand HAND, final BlockHitResult HIT) {
        if (!(LEVEL.getBlockEntity(POS) instanceof final AngledContainerEntity ENTITY))
            return InteractionResult.PASS;
        // The client only reports success and the server makes the choice below, so the state is
        // toggled on one side only.
        if (LEVEL.isClientSide) return InteractionResult.SUCCESS;
        // The world hit point is turned into the container's unrotated frame for this ANGLE.
        // crateAt then maps it to a crate index, negative when the point is on no crate.
        final int CRATE = AngledContainerGeometry.crateAt(AngledContainerGeometry.local(HIT.getLocation(),
                POS, STATE.getValue(ANGLE)));
        // Crates are reachable only while the shell is open and the player is not sneaking;
        // sneaking or missing every crate toggles the shell instead.
        if (STATE.getValue(OPEN) && CRATE >= 0 && !PLAYER.isShiftKeyDown()) {
            ENTITY.openCrate(PLAYER, CRATE);
        } else {
            LEVEL.setBlock(POS, STATE.cycle(OPEN), Block.UPDATE_ALL);
            // STATE still holds the value from before the cycle, so a shell that was open plays
            // the close sound, and a closed one the open sound.
            LEVEL.playSound(null, POS, STATE.getValue(OPEN)
                    ? StorageSounds.CONTAINER_CLOSE.get() : StorageSounds.CONTAINER_OPEN.get(),
                    SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        // On the server this returns CONSUME.
        return InteractionResult.sidedSuccess(LEVEL.isClientSide);
    }

    @Override public VoxelShape getShape(final BlockState STATE, final BlockGetter LEVEL,
            final BlockPos POS, final CollisionContext CONTEXT) {
        // The root is offset 0,0,0 of the footprint; cells request the same shape with their own
        // signed offsets.
        return AngledContainerGeometry.shape(STATE.getValue(ANGLE), 0, 0, 0, STATE.getValue(OPEN));
    }

    @Override public void onRemove(final BlockState STATE, final Level LEVEL, final BlockPos POS,
            final BlockState NEW, final boolean MOVED) {
        // Opening or closing replaces the state but keeps the block. This guard stops such a
        // toggle from dropping the inventory or tearing down the footprint.
        if (!STATE.is(NEW.getBlock())) {
            if (!LEVEL.isClientSide && LEVEL.getBlockEntity(POS) instanceof AngledContainerEntity ENTITY)
                ENTITY.dropAll();
            // Runs on both sides and passes the yaw so the footprint can be located. Cells check
            // AngledContainers.removing for this position before trying to destroy the root again.
            AngledContainers.remove(LEVEL, POS, STATE.getValue(ANGLE));
            super.onRemove(STATE, LEVEL, POS, NEW, MOVED);
        }
    }

    @Override protected MapCodec<? extends AngledContainerBlock> codec() {
        // The block has no constructor settings to encode, so the codec just yields this instance.
        return MapCodec.unit(this);
    }
}
