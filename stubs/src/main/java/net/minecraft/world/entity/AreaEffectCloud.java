// Stand-in for Minecraft (plain): a lingering cloud that gives its effects to living entities inside its radius.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F, radiusPerTick;
    private int duration = 600, waitTime = 20, reapplicationDelay = 20;
    private ParticleOptions particle;
    private LivingEntity owner;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public void setRadius(float radius) { this.radius = radius; }
    public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getDuration() { return duration; }
    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }
    public void addEffect(MobEffectInstance effect) { effects.add(effect); }
    public void setParticle(ParticleOptions particle) { this.particle = particle; }
    public void setOwner(LivingEntity owner) { this.owner = owner; }
    public LivingEntity getOwner() { return owner; }

    /** After the wait time, every 5 ticks living entities within the radius get copies of the effects (again after 20 ticks). */
    @Override public void tick() {
        super.tick();
        // Client-side ticks do nothing in this stub, while Minecraft's cloud spawns its particles
        // there.
        if (level().isClientSide) return;
        if (tickCount >= waitTime + duration) { discard(); return; }
        if (tickCount < waitTime) return;
        if (radiusPerTick != 0.0F) {
            radius += radiusPerTick;
            if (radius < 0.5F) { discard(); return; }
        }
        if (tickCount % 5 != 0) return;
        victims.entrySet().removeIf(e -> tickCount >= e.getValue());
        AABB area = new AABB(getX() - radius, getY(), getZ() - radius, getX() + radius, getY() + 0.5, getZ() + radius);
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, area)) {
            double dx = living.getX() - getX(), dz = living.getZ() - getZ();
            // Unlike Minecraft, entities are not checked with isAffectedByPotions, and
            // instantaneous effects are added as ordinary instances instead of being applied at
            // once.
            if (victims.containsKey(living) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(living, tickCount + reapplicationDelay);
            for (MobEffectInstance effect : effects) living.addEffect(new MobEffectInstance(effect), this);
        }
    }

    /**
     * Both save hooks are empty in this stub, while Minecraft saves and loads the cloud's age,
     * radius, durations, particle, owner and effects.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
}
