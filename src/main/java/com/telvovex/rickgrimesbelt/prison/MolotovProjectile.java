/*
 * Thrown Molotov entity that flies as a normal throwable until its first accepted hit, then stays
 * in place as a burning patch. onHit pins it just above the impact point, sets the synced LANDED
 * flag and turns off gravity. tick then counts remaining down, sends flame particles, and every 10
 * ticks sets fire to and damages living entities within 3 blocks. Water removes it whether flying
 * or landed, and saving keeps the landed state and the remaining burn.
 */
package com.telvovex.rickgrimesbelt.prison;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class MolotovProjectile extends ThrowableItemProjectile {
    /**
     * Synced entity data, so clients see the same landed() value that the server sets in onHit.
     */
    private static final EntityDataAccessor<Boolean> LANDED = SynchedEntityData.defineId(MolotovProjectile.class, EntityDataSerializers.BOOLEAN);
    /**
     * Burn length in ticks after landing. Since the value is decremented before the check, 120
     * gives 119 burning ticks and 11 damage pulses, at 110, 100 and so on down to 10.
     */
    private int remaining = 120;

    public MolotovProjectile(EntityType<? extends MolotovProjectile> type, Level level) { super(type, level); }
    public MolotovProjectile(Level level, LivingEntity owner) { super(PrisonContent.PROJECTILE.get(), owner, level); }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(LANDED, false);
    }

    public boolean landed() { return entityData.get(LANDED); }
    protected Item getDefaultItem() { return PrisonContent.MOLOTOV.get(); }

    protected void onHit(HitResult result) {
        // Hits are handled only on the server and only once. Hits during the first two ticks are
        // ignored, so the projectile keeps flying.
        if (level().isClientSide || landed() || tickCount < 2) return;
        // Lifts the patch 0.1 above the hit point.
        setPos(result.getLocation().add(0, .1, 0));
        entityData.set(LANDED, true);
        setNoGravity(true);
        setDeltaMovement(Vec3.ZERO);
        level().playSound(null, blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, .95f, .85f);
    }

    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        if (isInWaterOrBubble()) { discard(); return; }
        if (!landed()) {
            if (tickCount % 3 == 0) level.sendParticles(ParticleTypes.SMALL_FLAME, getX(), getY() + .15, getZ(), 1, .025, .025, .025, 0);
            // A projectile still flying after 200 ticks is removed without burning.
            if (tickCount > 200) discard();
            return;
        }
        // Velocity is cleared every tick so the landed patch stays put.
        setDeltaMovement(Vec3.ZERO);
        if (--remaining <= 0) { discard(); return; }
        if (remaining % 4 == 0) {
            level.sendParticles(ParticleTypes.FLAME, getX(), getY() + .05, getZ(), 14, 1.35, .12, 1.35, .015);
            level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + .25, getZ(), 3, 1.1, .1, 1.1, .02);
        }
        if (remaining % 10 != 0) return;
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3, .9, 3))) {
            // The search box reaches 3 blocks sideways, and the squared-distance test cuts it to a
            // 3-block radius around the projectile.
            if (!victim.isAlive() || victim.isInWaterOrBubble() || victim.distanceToSqr(this) > 9) continue;
            // A player owner skips other players that canHarmPlayer forbids. The owner is still
            // burned, and non-player owners skip nobody.
            if (getOwner() instanceof Player owner && victim instanceof Player target && owner != target && !owner.canHarmPlayer(target)) continue;
            victim.igniteForSeconds(4f);
            Holder.Reference<DamageType> type = level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.IN_FIRE);
            // Attributes 1 point of in-fire damage to this projectile and its owner, on top of 4
            // seconds of burning.
            victim.hurt(new DamageSource(type, this, getOwner()), 1f);
        }
    }

    public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putBoolean("Landed", landed()); tag.putInt("BurnRemaining", remaining); }
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(LANDED, tag.getBoolean("Landed"));
        // Saves without the key start a fresh 120-tick burn.
        remaining = tag.contains("BurnRemaining") ? tag.getInt("BurnRemaining") : 120;
        // Restores the lack of gravity for a landed patch, which onHit would otherwise have set.
        setNoGravity(landed());
    }
}
