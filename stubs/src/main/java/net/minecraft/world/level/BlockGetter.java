// Stand-in for Minecraft (plain): reads block states and block entities by position.
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);

    @SuppressWarnings("unchecked")
    default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        return be != null && be.getType() == type ? Optional.of((T) be) : Optional.empty();
    }

    /**
     * Walks the ray in small steps through the blocks it passes and returns the nearest point where it enters
     * a block's shape (the face it entered), or a miss at the end point.
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), dir = to.subtract(from);
        double length = dir.length();
        BlockPos last = null;
        // Samples the ray every 0.05 blocks rather than walking it cell by cell exactly as vanilla
        // does, so a block the ray crosses for less than one step can be missed.
        for (double d = 0; d <= length + 0.05; d += 0.05) {
            Vec3 at = length == 0 ? from : from.add(dir.scale(Math.min(d, length) / length));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = getBlockState(pos);
            if (state.isAir() && !(context.hitsFluids() && !getFluidState(pos).isEmpty())) continue;
            Vec3 best = null;
            AABB bestBox = null;
            // Only the block shape is tested here; vanilla also clips the fluid's shape when
            // fluids count and keeps whichever hit is nearer.
            for (AABB box : context.getBlockShape(state, this, pos).toAabbs()) {
                AABB moved = box.move(pos);
                Vec3 hit = moved.contains(from) ? from : moved.clip(from, to).orElse(null);
                if (hit != null && (best == null || hit.distanceToSqr(from) < best.distanceToSqr(from))) { best = hit; bestBox = moved; }
            }
            if (best != null) return new BlockHitResult(best, face(bestBox, best, dir), pos, bestBox.contains(from));
        }
        return BlockHitResult.miss(to, Direction.getNearest(dir.x, dir.y, dir.z).getOpposite(), BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction face(AABB box, Vec3 hit, Vec3 dir) {
        double e = 1.0E-6;
        if (dir.x > 0 && Math.abs(hit.x - box.minX) < e) return Direction.WEST;
        if (dir.x < 0 && Math.abs(hit.x - box.maxX) < e) return Direction.EAST;
        if (dir.y > 0 && Math.abs(hit.y - box.minY) < e) return Direction.DOWN;
        if (dir.y < 0 && Math.abs(hit.y - box.maxY) < e) return Direction.UP;
        if (dir.z > 0 && Math.abs(hit.z - box.minZ) < e) return Direction.NORTH;
        if (dir.z < 0 && Math.abs(hit.z - box.maxZ) < e) return Direction.SOUTH;
        return Direction.getNearest(dir.x, dir.y, dir.z).getOpposite();
    }
}
