/*
 * Runs a thrown projectile whose fuse counts down each server tick. It sticks in place when it
 * hits something, then either releases a blinding smoke cloud or makes an explosion that does not
 * break blocks, depending on its item. After landing, tick skips the projectile physics and only
 * advances tickCount. The fuse and the landed flag are saved, so a reloaded grenade carries on
 * from where it was.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Short thrown ballistic grenade with a three-second fuse. */
public final class CrmGrenade extends ThrowableItemProjectile {
    /**
     * 60 ticks is three seconds at 20 ticks per second; it drops once per server tick, whether the
     * grenade is flying or landed.
     */
    private int fuse = 60;
    private boolean landed;
    public CrmGrenade(EntityType<? extends CrmGrenade> type, Level level) { super(type, level); }
    public CrmGrenade(Level level, LivingEntity owner) { super(CrmContent.GRENADE_ENTITY.get(), owner, level); }
    protected Item getDefaultItem() { return CrmContent.FRAG.get(); }
    protected void onHit(HitResult result) {
        // Hits are ignored on the client and while tickCount is 2 or less, so the grenade keeps
        // flying through them.
        if (level().isClientSide || tickCount <= 2) return;
        // The grenade rests 0.08 above the hit point, and turning gravity off keeps it there.
        setPos(result.getLocation().add(0, 0.08, 0)); setDeltaMovement(Vec3.ZERO); setNoGravity(true); landed = true;
    }
    @Override
    public void tick() {
        // Once landed, the base movement and collision no longer run, but tickCount is still
        // advanced by hand.
        if (!landed) super.tick(); else { ++tickCount; setDeltaMovement(Vec3.ZERO); }
        if (level().isClientSide) return;
        // The fuse reaches 0 on the 60th server tick after spawning.
        if (--fuse <= 0) {
            if (getItem().is(CrmContent.SMOKE.get())) {
                var cloud = new AreaEffectCloud(level(), getX(), getY() + 0.2, getZ()); if (getOwner() instanceof LivingEntity living) cloud.setOwner(living);
                // The cloud has a fixed 4-block radius, lasts 160 ticks, starts with no delay, and
                // gives 45 ticks of blindness to those inside.
                cloud.setParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE); cloud.setRadius(4); cloud.setRadiusPerTick(0); cloud.setDuration(160); cloud.setWaitTime(0);
                cloud.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 45)); level().addFreshEntity(cloud);
            } else level().explode(this, level().damageSources().explosion(this, getOwner()), null, getX(), getY(), getZ(), 2.5F,
                    false, Level.ExplosionInteraction.NONE);
            // Both branches remove the grenade once it goes off.
            discard();
        } else if (fuse < 25 && level() instanceof ServerLevel server) server.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.2, getZ(), 1, 0.02, 0.02, 0.02, 0.01);
    }
    @Override public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("Fuse", fuse); tag.putBoolean("Landed", landed); }
    /**
     * A tag without Fuse keeps the current fuse value, and a missing Landed reads as false.
     */
    @Override public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); if (tag.contains("Fuse")) fuse = tag.getInt("Fuse"); landed = tag.getBoolean("Landed"); }
}
