/*
 * Block for the two-high police armory: the lower half owns the gun mounts and their block entity,
 * and the upper half opens the shelf menu. Both click paths funnel into use, which first asks the
 * armory entity to unlock, so a locked armory consumes the click. mountAt turns a world hit point
 * on the lower half into one of four mount slots.
 */
package com.telvovex.rickgrimesbelt.station;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Police double cabinet with gun mounts on its lower half and shelves opened from the upper half. */
public final class StationArmoryBlock extends StationCabinetBlock {
    /**
     * Mirrors whether the armory entity still needs a key; the entity writes it on both halves.
     */
    public static final BooleanProperty LOCKED = BooleanProperty.create("locked");

    public StationArmoryBlock() { super(true, 50F, 1_200F, true); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(LOCKED);
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the lower half gets the armory entity with mounts and lock; the upper half gets a
        // separate cabinet entity.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new StationArmoryBlockEntity(pos, state)
                : new StationCabinetUpperBlockEntity(pos, state);
    }

    @Override public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Server only; a refused unlock returns CONSUME, so the click ends without opening the
        // shelves.
        if (!level.isClientSide && level.getBlockEntity(inventoryPos(state, pos)) instanceof StationArmoryBlockEntity armory
                && !armory.tryUnlock(player)) return InteractionResult.CONSUME;
        // Only the upper half opens the shelves.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) return super.use(state, level, pos, player, hand, hit);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Maps a point on this armory to the visible gun slot, or -1. */
    public static int mountAt(BlockState lowerState, BlockPos lowerPos, Vec3 hitWorld) {
        if (!(lowerState.getBlock() instanceof StationArmoryBlock) || lowerState.getValue(HALF) != DoubleBlockHalf.LOWER) return -1;
        // Works in block-local coordinates; for example, a hit at x=10.6 on a block at x=10 gives
        // localX 0.6.
        double localX = hitWorld.x - lowerPos.getX();
        double localY = hitWorld.y - lowerPos.getY();
        double localZ = hitWorld.z - lowerPos.getZ();
        // The 0.0001 margins here and on depth let hits lying exactly on an edge face still count.
        if (localY < 0D || localY > 1.0001D) return -1;
        double facing;
        double depth;
        switch (lowerState.getValue(FACING)) {
            // facing is the position across the front and depth is the distance in from it; for
            // NORTH, localX 0.6 gives facing 0.4, and localZ is the depth.
            case NORTH -> { facing = 1D - localX; depth = localZ; }
            case SOUTH -> { facing = localX; depth = 1D - localZ; }
            case EAST -> { facing = 1D - localZ; depth = 1D - localX; }
            case WEST -> { facing = localZ; depth = localX; }
            default -> { return -1; }
        }
        // Hits outside the band 0.13–0.87, or deeper than 0.22, miss every mount.
        if (facing < 0.13D || facing > 0.87D || depth < -0.0001D || depth > 0.22D) return -1;
        // Below 0.334 is slot 0, below 0.5 is slot 1, below 0.666 is slot 2, and the rest is slot
        // 3, so facing 0.4 lands on slot 1.
        return facing < 0.334D ? 0 : facing < 0.5D ? 1 : facing < 0.666D ? 2 : 3;
    }

    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Guns drop only when the block becomes a different block; toggling LOCKED keeps the same
        // block and must not spill the mounts.
        if (!state.is(replacement.getBlock()) && !level.isClientSide
                && level.getBlockEntity(pos) instanceof StationArmoryBlockEntity armory) armory.dropGuns();
        super.onRemove(state, level, pos, replacement, moving);
    }

    @Override protected InteractionResult useWithoutItem(BlockState s, Level l, BlockPos p, Player player, BlockHitResult hit) {
        return use(s, l, p, player, InteractionHand.MAIN_HAND, hit);
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack held, BlockState s, Level l, BlockPos p, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Converts the shared use result; PASS and any other value fall back to the default item
        // interaction.
        return switch (use(s, l, p, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }
}
