/*
 * Hooks the start of LivingEntity.swing so that each swing on the client hands the swinging entity
 * and its hand to HatchetAnimationClient; server-side swings pass through unchanged.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.HatchetAnimationClient;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A swing on the client starts the hatchet, melee and knife swing animations. */
@Mixin(LivingEntity.class)
public abstract class SwingAnimationMixin {

    /**
     * Runs at the head of swing and never cancels it, so the vanilla swing still follows.
     */
    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("HEAD"))
    private void belt$swing(InteractionHand hand, boolean updateSelf, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // swing runs on both sides, so this check limits animation starts to client-side entities.
        if (entity.level().isClientSide) {
            HatchetAnimationClient.swing(entity, hand);
        }
    }
}
