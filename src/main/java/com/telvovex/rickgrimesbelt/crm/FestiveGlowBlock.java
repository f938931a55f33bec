/*
 * An invisible, non-colliding air block that gives light level 10 and removes itself unless a
 * player occupying the space below holds the Christmas Lucille item. Placement schedules a tick 6
 * ticks later on the server, and each tick either schedules the next one or removes the block.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class FestiveGlowBlock extends AirBlock {
    public FestiveGlowBlock() {
        // Being replaceable with no loot table lets other blocks overwrite it and leaves no drop.
        super(Properties.of().air().noCollission().replaceable().noLootTable().lightLevel(state -> 10));
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // The removal tick is scheduled only on the server.
        if (!level.isClientSide) level.scheduleTick(pos, this, 6);
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A player under the glow with the Christmas bat in either hand keeps it; otherwise it goes.
        boolean held = level.getEntitiesOfClass(Player.class, new AABB(pos.below())).stream().anyMatch(player ->
                player.getMainHandItem().is(CrmContent.CHRISTMAS_LUCILLE.get())
                        || player.getOffhandItem().is(CrmContent.CHRISTMAS_LUCILLE.get()));
        if (held) level.scheduleTick(pos, this, 6);
        else level.removeBlock(pos, false);
    }
}
