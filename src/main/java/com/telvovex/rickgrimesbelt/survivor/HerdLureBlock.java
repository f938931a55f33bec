package com.telvovex.rickgrimesbelt.survivor;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A rattling can line. Shaking it marks every monster within 32 blocks as lured for 30 seconds:
 * SurvivorDisguise then walks them to the lure and they pick no target. Breaking the lure, or the
 * time running out, sets them free.
 */
public final class HerdLureBlock extends Block {
    /** Persistent-data keys on a lured mob: the packed lure position and the game time it ends. */
    private static final String LURE = "RgbLure";
    private static final String UNTIL = "RgbLureUntil";
    private static final int RADIUS = 32;
    /**
     * 30 seconds at 20 ticks per second is 600 ticks.
     */
    private static final int DURATION = 30 * 20;

    public HerdLureBlock() {
        super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1.0F).sound(SoundType.METAL).noOcclusion());
    }

    /** True while the mob's lure mark is unexpired and its lure still stands; a stale mark is cleared. */
    public static boolean lured(Mob mob) {
        CompoundTag data = mob.getPersistentData();
        if (!data.contains(LURE)) return false;
        // Needs both an unexpired time and the lure still standing; a broken lure frees the mob at
        // its next check.
        if (mob.level().getGameTime() < data.getLong(UNTIL)
                && mob.level().getBlockState(BlockPos.of(data.getLong(LURE))).getBlock() instanceof HerdLureBlock) return true;
        // Clears both keys so later calls stop at the contains check.
        data.remove(LURE);
        data.remove(UNTIL);
        return false;
    }

    /** Rattles the lure at pos: marks the monsters around it and plays the rattle. */
    private static void rattle(Level level, BlockPos pos) {
        long until = level.getGameTime() + DURATION;
        // The search area is a cube, 32 blocks out from the lure on every axis, so its corners
        // reach further than 32 blocks.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(RADIUS))) {
            // Only monsters answer the rattle; animals and villagers ignore it.
            if (mob.getType().getCategory() != MobCategory.MONSTER) continue;
            mob.getPersistentData().putLong(LURE, pos.asLong());
            // A new rattle overwrites both keys, restarting the 30 seconds and pointing mobs at
            // this lure.
            mob.getPersistentData().putLong(UNTIL, until);
            // Dropped at once rather than on the next sweep of SurvivorDisguise.
            mob.setTarget(null);
        }
        // A null player plays the sound to everyone nearby, including whoever shook it; volume 2
        // carries it further.
        level.playSound(null, pos, SurvivorSounds.LURE.get(), SoundSource.BLOCKS, 2.0F, 1.0F);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Marking is done on the server only; the client just reports success.
        if (!level.isClientSide) rattle(level, pos);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
