// Stand-in for Minecraft (plain): a thrown projectile flying along its motion with drag and gravity until it hits a block or an entity.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    protected double getDefaultGravity() { return 0.03; }

    /** Checks the move for a hit (block shapes, then nearer entity boxes grown by 0.3), then moves with drag 0.99 (0.8 in water) and gravity. */
    @Override public void tick() {
        super.tick();
        HitResult hit = hitOnMove();
        // Unlike NeoForge, no projectile impact event runs first, so nothing can cancel the hit.
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        Vec3 motion = getDeltaMovement();
        double x = getX() + motion.x, y = getY() + motion.y, z = getZ() + motion.z;
        // Unlike Minecraft, the rotation is never turned toward the motion and no bubbles appear
        // in water.
        setDeltaMovement(motion.scale(isInWater() ? 0.8 : 0.99));
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -getDefaultGravity(), 0.0));
        setPos(x, y, z);
    }

    private HitResult hitOnMove() {
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        Entity nearest = null;
        Vec3 nearestAt = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), this::canHitEntity)) {
            Vec3 at = e.getBoundingBox().inflate(0.3).clip(from, to).orElse(null);
            if (at != null && from.distanceToSqr(at) < best) { best = from.distanceToSqr(at); nearest = e; nearestAt = at; }
        }
        return nearest != null ? new EntityHitResult(nearest, nearestAt) : hit;
    }
}
