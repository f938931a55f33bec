package com.telvovex.rickgrimesbelt.station;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** The armory gun mount under a player's crosshair, shared by the client prompt and the server action. */
public final class StationArmoryActions {
    /** The armory's lower half and the mount slot (0..3) looked at. */
    public record Target(BlockPos pos, int mount) {}

    private StationArmoryActions() {}

    /**
     * Casts the player's block reach from the eyes; null unless it ends on an armory's mount band.
     * Both sides run the same cast, so the client prompt and the server action agree.
     */
    @Nullable
    public static Target target(@Nullable Player player) {
        if (player == null) return null;
        // Passing false ignores fluids, so a cast through water reaches the armory behind it.
        HitResult hit = player.pick(player.blockInteractionRange(), 1.0F, false);
        if (hit.getType() != HitResult.Type.BLOCK || !(hit instanceof BlockHitResult blockHit)) return null;
        BlockPos pos = blockHit.getBlockPos();
        BlockState state = player.level().getBlockState(pos);
        if (!(state.getBlock() instanceof StationArmoryBlock)) return null;
        // Mounts are measured on the lower half; a hit on the upper half is measured against the
        // block below, where it falls outside the band unless it is on the shared edge.
        BlockPos lower = state.getValue(StationCabinetBlock.HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        // mountAt returns a negative value when the hit lies outside the mount band.
        int mount = StationArmoryBlock.mountAt(player.level().getBlockState(lower), lower, hit.getLocation());
        // Made immutable so the record never holds a position that can change after it is
        // returned.
        return mount < 0 ? null : new Target(lower.immutable(), mount);
    }

    /** Server side of the interact key: takes or hangs a gun on the targeted mount. */
    public static void interact(ServerPlayer player) {
        // The server repeats the cast from its own view of the player instead of taking a target
        // from the client.
        Target target = target(player);
        // The block entity re-checks distance, level and lock itself.
        if (target != null && player.level().getBlockEntity(target.pos()) instanceof StationArmoryBlockEntity armory) {
            armory.interact(player, target.mount());
        }
    }
}
