/*
 * Defines the cell blocks that fill the rest of an assembly. Each proxy's state holds FACING and
 * its local X, Y and Z, and anchor() reverses the rotated offset to find the root; use, collision
 * and removal all go through that root. The outline and collision come from CrmAssemblies.shape
 * for the local cell, rotated to FACING, and the collision also follows the root's OPEN state.
 * Ladder and light behaviour are tied to fixed cells of the tower and container layouts.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible collision and interaction cell of an assembly.  It stores only its
 * local coordinates and forwards to the assembly root.
 */
public final class CrmAssemblyProxyBlock extends Block {
    /**
     * Each range spans the largest extent of its axis over both kinds: X 0 to 4 for the tower's
     * width of 5, Y 0 to 12 for its height of 13, Z 0 to 11 for the container's depth of 12.
     * setValue rejects anything outside these ranges.
     */
    public static final IntegerProperty X = IntegerProperty.create("local_x", 0, 4);
    public static final IntegerProperty Y = IntegerProperty.create("local_y", 0, 12);
    public static final IntegerProperty Z = IntegerProperty.create("local_z", 0, 11);

    /**
     * Fixed per block instance, so each kind needs its own proxy block.
     */
    private final CrmAssemblyKind kind;

    public CrmAssemblyProxyBlock(CrmAssemblyKind kind) {
        // noLootTable makes breaking a proxy drop nothing itself; dynamicShape is set because the
        // collision shape depends on the root's state in the world.
        super(CrmContent.metal().strength(5.0F, 10.0F)
                .noOcclusion().dynamicShape().noLootTable());
        this.kind = kind;
        this.registerDefaultState(this.stateDefinition.any().setValue(CrmAssemblyBlock.FACING, Direction.NORTH)
                .setValue(X, 0).setValue(Y, 0).setValue(Z, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CrmAssemblyBlock.FACING, X, Y, Z);
    }

    /** The position of the assembly root this proxy belongs to. */
    public BlockPos anchor(BlockState state, BlockPos pos) {
        // Undoes anchor.offset(CrmAssemblies.offset(facing, x, y, z)) from
        // CrmAssemblyBlock.getStateForPlacement: subtracting the same rotated offset for the
        // stored local cell gives back the root's position.
        return pos.subtract(CrmAssemblies.offset(state.getValue(CrmAssemblyBlock.FACING),
                state.getValue(X), state.getValue(Y), state.getValue(Z)));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn for the proxy; the visible model belongs to the root.
        return RenderShape.INVISIBLE;
    }

    @Override
    public int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        // Returning 0 lets light pass straight through the cell.
        return 0;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // Tower cell (2,12,0) is on the roof layer at y 12 and gives full light level 15.
        if (kind == CrmAssemblyKind.TOWER && state.getValue(X) == 2 && state.getValue(Y) == 12 && state.getValue(Z) == 0) {
            return 15;
        }
        // Container cell (1,3,5) is on the roof layer at y 3 and gives light level 10.
        if (kind == CrmAssemblyKind.CONTAINER && state.getValue(Y) == 3
                && state.getValue(X) == 1 && state.getValue(Z) == 5) {
            return 10;
        }
        return 0;
    }

    @Override
    public boolean isLadder(BlockState state, LevelReader level,
            BlockPos pos, LivingEntity entity) {
        // Matches the column that CrmAssemblyKind.cell marks as ladder, x 2 and z 0 from y 0 to 8,
        // so climbing ends at the platform layer.
        return kind == CrmAssemblyKind.TOWER && state.getValue(X) == 2 && state.getValue(Z) == 0
                && state.getValue(Y) <= 8;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level,
            BlockPos pos, CollisionContext context) {
        VoxelShape shape = CrmAssemblies.shape(kind,
                state.getValue(X), state.getValue(Y), state.getValue(Z), false);
        if (shape.isEmpty()) {
            // Cells without a shape of their own still get an outline box.
            shape = Block.box(3.0D, 0.0D, 10.0D, 13.0D, 16.0D, 16.0D);
        }
        return CrmAssemblies.rotate(shape, state.getValue(CrmAssemblyBlock.FACING));
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state,
            BlockGetter level, BlockPos pos,
            CollisionContext context) {
        // If the anchor no longer holds an assembly root, open stays false and the closed
        // collision shape is used.
        BlockPos anchor = anchor(state, pos);
        BlockState root = level.getBlockState(anchor);
        boolean open = root.getBlock() instanceof CrmAssemblyBlock && root.getValue(CrmAssemblyBlock.OPEN);
        return CrmAssemblies.rotate(CrmAssemblies.shape(kind,
                        state.getValue(X), state.getValue(Y), state.getValue(Z), open),
                state.getValue(CrmAssemblyBlock.FACING));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return switch (use(state, level, pos, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos anchor = anchor(state, pos);
        BlockState anchorState = level.getBlockState(anchor);
        // A missing root yields PASS rather than an error.
        return anchorState.getBlock() instanceof CrmAssemblyBlock block
                ? block.use(anchorState, level, anchor, player, hand, hit)
                : InteractionResult.PASS;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
            BlockState replacement, boolean movedByPiston) {
        // Uses the same same-block guard as the root's onRemove, and runs only on the server.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            BlockPos anchor = anchor(state, pos);
            // destroyBlock is skipped while CrmAssemblies.removing(anchor) is true or once the
            // anchor no longer holds an assembly root; when it runs, passing true lets the root
            // drop its items.
            if (!CrmAssemblies.removing(anchor)
                    && level.getBlockState(anchor).getBlock() instanceof CrmAssemblyBlock) {
                // Breaking any proxy breaks the whole assembly through its root.
                level.destroyBlock(anchor, true);
            }
        }
        // Called on every path, whereas the root calls super only inside its guard.
        super.onRemove(state, level, pos, replacement, movedByPiston);
    }
}
