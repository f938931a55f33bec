/*
 * A harmful, dark-red mob effect that, every 25 ticks, deals up to one point of magic damage on
 * the server, never taking a target below one health.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public final class DrippingEffect extends MobEffect {
    public DrippingEffect() {
        super(MobEffectCategory.HARMFUL, 0x871B17);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Remaining duration 100 triggers a tick; 99 does not.
        return duration % 25 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity living, int amplifier) {
        if (!living.level().isClientSide && living.getHealth() > 1.0F) {
            // At health 1.4 the damage is 0.4, leaving exactly 1.0.
            living.hurt(living.damageSources().magic(), Math.min(1.0F, living.getHealth() - 1.0F));
        }
        return true;
    }
}
