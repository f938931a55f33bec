// Stand-in for Minecraft (plain): counts the players viewing a container and reports the first open and last close.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);
    protected abstract void onClose(Level level, BlockPos pos, BlockState state);
    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int count, int openCount);
    protected abstract boolean isOwnContainer(Player player);

    public void incrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        int previous = openCount++;
        if (previous == 0) {
            // Minecraft also emits a container-open game event here, and a container-close one on
            // the last close and in recheckOpeners; this stub emits none.
            onOpen(level, pos, state);
            scheduleRecheck(level, pos, state);
        }
        openerCountChanged(level, pos, state, previous, openCount);
    }

    public void decrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        int previous = openCount--;
        if (openCount == 0) onClose(level, pos, state);
        openerCountChanged(level, pos, state, previous, openCount);
    }

    /** Recounts the players near the container whose open menu is this container. */
    public void recheckOpeners(Level level, BlockPos pos, BlockState state) {
        AABB near = new AABB(pos.getX() - 5, pos.getY() - 5, pos.getZ() - 5, pos.getX() + 6, pos.getY() + 6, pos.getZ() + 6);
        int now = level.getEntitiesOfClass(Player.class, near, this::isOwnContainer).size();
        int before = openCount;
        if (before != now) {
            if (now != 0 && before == 0) onOpen(level, pos, state);
            else if (now == 0) onClose(level, pos, state);
            openCount = now;
        }
        openerCountChanged(level, pos, state, before, now);
        if (now > 0) scheduleRecheck(level, pos, state);
    }

    public int getOpenerCount() { return openCount; }

    private static void scheduleRecheck(Level level, BlockPos pos, BlockState state) { level.scheduleTick(pos, state.getBlock(), 5); }
}
