package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.crm.CrmContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Invisible filler cell of a site prop; its state stores the offset from the anchor. */
public final class SitePropCell extends Block {
    /**
     * Offsets are stored +1 on the horizontal axes, so 0..2 means -1..1; the anchor sits at 1, 0, 1.
     */
    public static final IntegerProperty X = IntegerProperty.create("prop_x", 0, 2);
    /**
     * Y is stored without a shift, 0 or 1, since props stand at most two blocks high.
     */
    public static final IntegerProperty Y = IntegerProperty.create("prop_y", 0, 1);
    public static final IntegerProperty Z = IntegerProperty.create("prop_z", 0, 2);

    /**
     * Cells drop nothing themselves; the prop's drops come from its anchor.
     */
    public SitePropCell() { super(CrmContent.metal().noOcclusion().dynamicShape().noLootTable());
        // The default 1, 0, 1 makes a cell its own anchor.
        registerDefaultState(stateDefinition.any().setValue(X, 1).setValue(Y, 0).setValue(Z, 1)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(X, Y, Z); }

    /** Reverses the stored offset, e.g. X 2, Y 1, Z 1 gives the anchor at pos offset by -1, -1, 0. */
    public BlockPos anchor(BlockPos pos, BlockState state) { return pos.offset(1 - state.getValue(X), -state.getValue(Y), 1 - state.getValue(Z)); }

    /**
     * Filler cells let sky and block light through and shade at full brightness, so a prop casts
     * no blocky shadow.
     */
    @Override public boolean propagatesSkylightDown(BlockState s, BlockGetter g, BlockPos p) { return true; }
    @Override public float getShadeBrightness(BlockState s, BlockGetter g, BlockPos p) { return 1.0f; }
    @Override public RenderShape getRenderShape(BlockState s) { return RenderShape.INVISIBLE; }
    @Override public int getLightBlock(BlockState s, BlockGetter g, BlockPos p) { return 0; }

    /** Takes the shape of its prop; an orphaned cell has none. */
    @Override public VoxelShape getShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) {
        // The anchor is read on every shape query, so a cell's shape follows its prop.
        BlockState root = g.getBlockState(anchor(p, s));
        return root.getBlock() instanceof SitePropBlock prop ? SitePropBlock.shape(prop.kind) : Shapes.empty();
    }

    /** Clicks are forwarded to the anchor, so any part of a rack opens it. */
    public InteractionResult use(BlockState s, Level l, BlockPos p, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos at = anchor(p, s);
        BlockState root = l.getBlockState(at);
        // PASS is returned when the anchor is gone, so an orphaned cell does nothing.
        return root.getBlock() instanceof SitePropBlock prop ? prop.use(root, l, at, player, hand, hit) : InteractionResult.PASS;
    }

    @Override protected InteractionResult useWithoutItem(BlockState s, Level l, BlockPos p, Player player, BlockHitResult hit) {
        return use(s, l, p, player, InteractionHand.MAIN_HAND, hit);
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState s, Level l, BlockPos p, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Mapped the same way as on the anchor, so clicks behave alike on any cell.
        return switch (use(s, l, p, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    @Override public void onRemove(BlockState old, Level level, BlockPos pos, BlockState now, boolean moved) {
        // Breaking any cell destroys the anchor with its drops, which then clears the other cells;
        // skipped while that anchor is already tearing down.
        if (!old.is(now.getBlock()) && !level.isClientSide) {
            // The anchor is worked out from the old state, because this position already holds the
            // new block.
            BlockPos anchor = anchor(pos, old);
            // Only when the anchor is still a SitePropBlock. destroyBlock with drops then runs the
            // anchor's teardown of the rest.
            if (!SitePropBlock.REMOVING.contains(anchor) && level.getBlockState(anchor).getBlock() instanceof SitePropBlock)
                level.destroyBlock(anchor, true);
        }
        super.onRemove(old, level, pos, now, moved);
    }
}
