/*
 * Defines the root block of a multi-block assembly whose layout comes from its CrmAssemblyKind.
 * Placement walks every cell of that kind, moved by the chosen facing through
 * CrmAssemblies.offset, and refuses if any cell is blocked or unsupported; after placement and on
 * removal the work is handed to CrmAssemblies. The OPEN property is toggled only for containers,
 * and on the client it drives the door animation in CrmAssemblyEntity. The root's outline is the
 * shape CrmAssemblies gives for local cell (0,0,0), rotated to FACING.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.StorageSounds;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The assembly root block: it renders the model and anchors the proxy blocks
 * that make up the rest of the structure.
 */
public final class CrmAssemblyBlock extends BaseEntityBlock {
    /**
     * The proxy block adds this same property to its state, so root and proxies of one assembly
     * rotate their cells from one shared facing value.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Read on the client by CrmAssemblyEntity.clientTick and by the proxies' collision shapes.
     */
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    /**
     * Chooses the cell layout used during placement and shape lookup, and whether use() does
     * anything at all.
     */
    public final CrmAssemblyKind kind;
    public final boolean sand;

    public CrmAssemblyBlock(CrmAssemblyKind kind, boolean sand) {
        super(CrmContent.metal().strength(5.0F, 10.0F).noOcclusion());
        this.kind = kind;
        this.sand = sand;
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Animated entity-block rendering means the model is drawn by the block entity's renderer
        // rather than by a baked block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected MapCodec<? extends CrmAssemblyBlock> codec() {
        // A unit codec encodes no fields and always decodes to this very instance, since kind and
        // sand are fixed by the constructor.
        return MapCodec.unit(this);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrmAssemblyEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only on the client; the server gets null, so the entity never ticks
        // there and the open animation is purely visual.
        return level.isClientSide ? createTickerHelper(type,
                CrmContent.ASSEMBLY_ENTITY.get(),
                (tickLevel, pos, tickState, entity) ->
                        CrmAssemblyEntity.clientTick(tickLevel, pos, tickState, entity)) : null;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Taking the opposite of the player's horizontal look direction makes the structure face
        // back toward the player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos anchor = context.getClickedPos();
        // Loops over the kind's full bounding box in local coordinates and skips any cell that
        // kind.cell leaves out.
        for (int y = 0; y < kind.height; y++) {
            for (int z = 0; z < kind.depth; z++) {
                for (int x = 0; x < kind.width; x++) {
                    if (!kind.cell(x, y, z)) {
                        continue;
                    }
                    BlockPos pos = anchor.offset(
                            CrmAssemblies.offset(facing, x, y, z));
                    // Returning null cancels the placement, so a single cell that is above build
                    // height, inside an unloaded chunk or on a non-replaceable block blocks the
                    // whole structure.
                    if (pos.getY() >= context.getLevel().getMaxBuildHeight()
                            || !context.getLevel().hasChunkAt(pos)
                            || !context.getLevel().getBlockState(pos).canBeReplaced(context)) {
                        return null;
                    }
                    // Support is checked only on the bottom layer: every floor cell for a
                    // container, but for a tower only cells with x % 4 == 0 and z % 4 == 0, which
                    // with a 5 by 5 footprint are (0,0), (0,4), (4,0) and (4,4), the four corner
                    // legs. Each of these needs a sturdy upward face on the block beneath it.
                    if (y == 0 && (kind == CrmAssemblyKind.CONTAINER || (x % 4 == 0 && z % 4 == 0))
                            && !context.getLevel().getBlockState(pos.below())
                            .isFaceSturdy(context.getLevel(), pos.below(), Direction.UP)) {
                        return null;
                    }
                }
            }
        }
        // Reached only once every cell has passed; OPEN keeps its default of false.
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
            LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            CrmAssemblies.placed(level, pos, state);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state,
            Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return switch (use(state, level, pos, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (kind != CrmAssemblyKind.CONTAINER) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // cycle flips OPEN, and UPDATE_ALL notifies neighbours and sends the new state to
            // clients.
            level.setBlock(pos, state.cycle(OPEN), Block.UPDATE_ALL);
            // state still holds the value from before the click, so true means the doors were open
            // and are now closing, which selects the close sound. A null player plays it for
            // everyone nearby, the clicking player included.
            level.playSound(null, pos, (state.getValue(OPEN)
                            ? StorageSounds.CONTAINER_CLOSE : StorageSounds.CONTAINER_OPEN).get(),
                    SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        // Gives SUCCESS on the client and CONSUME on the server, which useItemOn then maps to
        // their item-interaction counterparts.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
            BlockState replacement, boolean movedByPiston) {
        // Toggling OPEN swaps the state but keeps the same block, and that still calls onRemove;
        // this check keeps a door toggle from tearing the assembly down.
        if (!state.is(replacement.getBlock())) {
            CrmAssemblies.remove(level, pos, state);
            super.onRemove(state, level, pos, replacement, movedByPiston);
        }
    }

    /** Shape of the root cell, rotated to the block's facing. */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level,
            BlockPos pos, CollisionContext context) {
        // The root always sits at local cell (0,0,0), and its outline is always taken in the
        // closed form.
        return CrmAssemblies.rotate(
                CrmAssemblies.shape(kind, 0, 0, 0, false),
                state.getValue(FACING));
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror becomes the rotation it implies for the current facing, applied through
        // state.rotate, which ends up in rotate above.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
