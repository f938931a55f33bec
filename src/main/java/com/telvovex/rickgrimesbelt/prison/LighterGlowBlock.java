/*
 * Invisible, non-colliding, air-like block that gives light level 5 around a player with a lit
 * Zippo. light places it one block above the player's feet, and only into plain or cave air. Each
 * placement schedules a tick 6 game ticks later. Each tick keeps the block while any player within
 * 1.5 blocks of its cell is out of water and holds a lit Zippo in either hand; otherwise the block
 * is removed.
 */
package com.telvovex.rickgrimesbelt.prison;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class LighterGlowBlock extends AirBlock {
    public LighterGlowBlock() {
        super(Properties.of().air().noCollission().replaceable().noLootTable().lightLevel(state -> 5));
    }

    public static void light(Player player) {
        Level level = player.level();
        BlockPos pos = player.blockPosition().above();
        BlockState state = level.getBlockState(pos);
        // Flag 3 notifies neighbours and sends the change to clients. Any other block at that spot
        // is left untouched.
        if (state.is(Blocks.AIR) || state.is(Blocks.CAVE_AIR))
            level.setBlock(pos, PrisonContent.GLOW.get().defaultBlockState(), 3);
    }

    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // Ticks are scheduled only on the server, which starts the keep-alive cycle in tick.
        if (!level.isClientSide) level.scheduleTick(pos, this, 6);
    }

    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean near = level.getEntitiesOfClass(Player.class, new AABB(pos).inflate(1.5))
                .stream().anyMatch(player -> !player.isUnderWater() &&
                        (ZippoItem.lit(player.getOffhandItem()) || ZippoItem.lit(player.getMainHandItem())));
        // Rescheduling is what keeps the block alive. Without a qualifying player, no further tick
        // is scheduled once it is removed.
        if (near) level.scheduleTick(pos, this, 6);
        else level.removeBlock(pos, false);
    }
}
