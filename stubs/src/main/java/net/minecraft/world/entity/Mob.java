// Stand-in for Minecraft (plain): a mob with a target, a melee attack, a navigation and a brain (no AI runs).
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean aggressive, leftHanded;
    protected final PathNavigation navigation;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Minecraft builds this through the overridable createNavigation; this stub never does.
        this.navigation = new PathNavigation(this, level);
    }

    public LivingEntity getTarget() { return target; }

    /** NeoForge's LivingChangeTargetEvent may change or cancel the new target. */
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (!event.isCanceled()) this.target = event.getNewAboutToBeSetTarget();
    }

    /** A melee hit for the mob's attack damage, knocking a living target back by its attack knockback. */
    public boolean doHurtTarget(Entity target) {
        // No enchantment bonus to damage or knockback here, unlike Minecraft.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        boolean hurt = target.hurt(source, damage);
        if (hurt) {
            float knockback = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knockback > 0.0F && target instanceof LivingEntity living)
                living.knockback(knockback * 0.5F, Mth.sin(getYRot() * (float) (Math.PI / 180.0)), -Mth.cos(getYRot() * (float) (Math.PI / 180.0)));
            setLastHurtMob(target);
        }
        return hurt;
    }

    public PathNavigation getNavigation() { return navigation; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isAggressive() { return aggressive; }
    @Override public HumanoidArm getMainArm() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    @Override public void tick() {
        super.tick();
        if (target != null && !target.isAlive()) setTarget(null);
    }
}
