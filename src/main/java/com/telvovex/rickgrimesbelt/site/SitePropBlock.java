package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.crm.CrmAssemblies;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Anchor block of a CRM site prop (chemical rack, field generator, cargo pallet). The prop spans
 * two blocks across its front and fills the rest of its footprint with SitePropCell blocks; racks
 * and generators are containers, the pallet is only scenery.
 */
public final class SitePropBlock extends BaseEntityBlock {
    /**
     * The order matters: CrmSiteMeshes indexes its meshes by ordinal.
     */
    public enum Kind { RACK, GENERATOR, PALLET }

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Anchors whose cells are being torn down right now, so cell removal does not recurse back
     * into destroying the anchor.
     */
    static final Set<BlockPos> REMOVING = new HashSet<>();
    /**
     * The pallet stands 15 pixels high; racks and generators fill their whole block.
     */
    private static final VoxelShape PALLET_SHAPE = box(0, 0, 0, 16, 15, 16);

    public final Kind kind;

    public SitePropBlock(Kind kind) {
        super(CrmContent.metal().noOcclusion());
        this.kind = kind;
        // Props default to facing north, the orientation footprint offsets are written for.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SitePropEntity(pos, state); }
    /**
     * The codec always yields this instance, keeping its kind.
     */
    @Override protected MapCodec<? extends SitePropBlock> codec() { return MapCodec.unit(this); }

    /**
     * World offsets of every block the prop fills, anchor first. Facing north the mesh runs 2
     * blocks along +x; the rack is 2 high and 1 deep, the generator 2 high and 2 deep, the pallet
     * 1 high and 2 deep. Other facings turn the offsets the way the renderer turns the mesh.
     */
    private static List<BlockPos> footprint(Kind kind, Direction facing) {
        List<BlockPos> cells = new ArrayList<>();
        // Rack: 2 × 2 × 1 = 4 cells. Generator: 2 × 2 × 2 = 8 cells. Pallet: 1 × 2 × 2 = 4 cells.
        for (int y = 0; y < (kind == Kind.PALLET ? 1 : 2); y++)
            for (int x = 0; x < 2; x++)
                for (int z = 0; z < (kind == Kind.RACK ? 1 : 2); z++) cells.add(CrmAssemblies.offset(facing, x, y, z));
        return cells;
    }

    static VoxelShape shape(Kind kind) { return kind == Kind.PALLET ? PALLET_SHAPE : Shapes.block(); }

    /**
     * Writes the filler cells of the prop at pos that fall inside bounds, so a prop split over
     * several generation boxes is finished piece by piece; the anchor itself is not written.
     */
    public static void cells(WorldGenLevel level, BlockPos pos, BlockState state, BoundingBox bounds) {
        // World generation updates clients only, with no neighbour updates.
        fill(level, pos, state, bounds, Block.UPDATE_CLIENTS);
    }

    private static void fill(LevelAccessor level, BlockPos pos, BlockState state, BoundingBox bounds, int flags) {
        // The cast requires state to belong to a SitePropBlock.
        for (BlockPos offset : footprint(((SitePropBlock) state.getBlock()).kind, state.getValue(FACING))) {
            BlockPos at = pos.offset(offset);
            // The zero offset is the anchor and is never overwritten. A null bounds writes every
            // cell.
            if (offset.equals(BlockPos.ZERO) || bounds != null && !bounds.isInside(at)) continue;
            // Each cell stores its offset from the anchor shifted by +1, so -1..1 fits 0..2.
            level.setBlock(at, CrmSiteContent.PROP_CELL.get().defaultBlockState().setValue(SitePropCell.X, offset.getX() + 1)
                    .setValue(SitePropCell.Y, offset.getY()).setValue(SitePropCell.Z, offset.getZ() + 1), flags);
        }
    }

    /** Every footprint cell must be replaceable and below the build limit. */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The prop faces back toward the player placing it.
        Direction facing = context.getHorizontalDirection().getOpposite();
        for (BlockPos offset : footprint(kind, facing)) {
            BlockPos at = context.getClickedPos().offset(offset);
            // The anchor's own block is checked too. Returning null refuses placement when any
            // cell is blocked or at or above the build limit.
            if (at.getY() >= context.getLevel().getMaxBuildHeight() || !context.getLevel().getBlockState(at).canBeReplaced(context)) return null;
        }
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Cells are only written on the server, with full updates so neighbours and clients see
        // them.
        if (!level.isClientSide) fill(level, pos, state, null, Block.UPDATE_ALL);
    }

    @Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape(kind); }

    /** Racks and generators open their 27-slot inventory; the pallet has nothing to open. */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // PASS is returned for the pallet, or if the block entity is missing.
        if (kind == Kind.PALLET || !(level.getBlockEntity(pos) instanceof SitePropEntity prop)) return InteractionResult.PASS;
        if (!level.isClientSide) player.openMenu(prop);
        // SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // PASS becomes PASS_TO_DEFAULT_BLOCK_INTERACTION, so a pallet click with an item falls
        // through to the default handling.
        return switch (use(state, level, pos, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    @Override public void onRemove(BlockState old, Level level, BlockPos pos, BlockState now, boolean moved) {
        // Runs only on a real block change on the server; add returns false while this anchor is
        // already tearing down.
        if (!old.is(now.getBlock()) && !level.isClientSide && REMOVING.add(pos)) {
            try {
                // Only cells pointing back to this anchor are removed, leaving a neighbouring
                // prop's cells alone.
                for (BlockPos offset : footprint(kind, old.getValue(FACING))) {
                    BlockPos at = pos.offset(offset);
                    BlockState cell = level.getBlockState(at);
                    // Each removed cell runs its own onRemove. That finds this anchor in REMOVING
                    // and leaves it alone.
                    if (cell.getBlock() instanceof SitePropCell c && c.anchor(at, cell).equals(pos)) level.removeBlock(at, false);
                }
                // The block entity is still in place here, before super.onRemove, so the inventory
                // drops.
                if (level.getBlockEntity(pos) instanceof SitePropEntity prop) Containers.dropContents(level, pos, prop);
            } finally { REMOVING.remove(pos); }
        }
        super.onRemove(old, level, pos, now, moved);
    }
}
