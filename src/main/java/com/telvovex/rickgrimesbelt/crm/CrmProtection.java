/*
 * Blocks poison for entities for which CrmArmorItem.complete returns true. It refuses new poison
 * effects when they are about to apply, and on the server it clears any existing poison every 20
 * ticks.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class CrmProtection {
    @SubscribeEvent
    public static void effect(MobEffectEvent.Applicable event) {
        if (event.getEffectInstance().getEffect() == MobEffects.POISON
                && CrmArmorItem.complete(event.getEntity())) {
            // DO_NOT_APPLY stops the effect before it is added.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }
    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Runs server-side only, once every 20 ticks, to remove poison already present.
        if (!event.getEntity().level().isClientSide
                && event.getEntity().tickCount % 20 == 0
                && CrmArmorItem.complete(event.getEntity())) {
            event.getEntity().removeEffect(MobEffects.POISON);
        }
    }
}
