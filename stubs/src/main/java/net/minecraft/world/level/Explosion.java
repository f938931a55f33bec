// Stand-in for Minecraft (plain): an explosion hurting entities in range, and breaking blocks when it may.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final Vec3 center;
    private final float radius;
    private final boolean breaksBlocks;

    public Explosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius, boolean breaksBlocks) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource != null ? damageSource : level.damageSources().explosion(source, null);
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.breaksBlocks = breaksBlocks;
    }

    public Vec3 center() { return center; }
    public float radius() { return radius; }

    /**
     * Vanilla's damage rule with full exposure: entities within twice the radius take
     * ((1 - d/2r)^2 + (1 - d/2r)) / 2 * 7 * 2r + 1 and are pushed away; blocks whose blast resistance is below
     * the radius are removed within the radius when the explosion may break blocks.
     */
    public void explode() {
        double reach = radius * 2.0;
        for (Entity e : level.getEntities(source, new AABB(center, center).inflate(reach))) {
            double distance = Math.sqrt(e.distanceToSqr(center)) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            e.hurt(damageSource, (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)));
            Vec3 push = e.position().subtract(center);
            if (push.lengthSqr() > 1.0E-7) e.setDeltaMovement(e.getDeltaMovement().add(push.normalize().scale(impact)));
        }
        if (!breaksBlocks) return;
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(center.x, center.y, center.z);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos pos = c.offset(dx, dy, dz);
            var state = level.getBlockState(pos);
            // Each broken block drops its full loot here, while vanilla passes the radius to the
            // loot table, so many drops survive only with chance 1/radius.
            if (!state.isAir() && Vec3.atCenterOf(pos).distanceToSqr(center) <= radius * radius
                    && state.getBlock().getExplosionResistance() < radius) level.destroyBlock(pos, true, source);
        }
    }
}
