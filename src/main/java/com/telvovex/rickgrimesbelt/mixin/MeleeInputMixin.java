/*
 * Calls MeleeAnimationClient.prepareAttack at the start of every Minecraft.startAttack; it never
 * cancels the attack or changes its boolean result.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.MeleeAnimationClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets the melee animation prepare before the attack is started. */
@Mixin(Minecraft.class)
public abstract class MeleeInputMixin {

    @Inject(method = "startAttack", at = @At("HEAD"))
    private void belt$beforeAttack(CallbackInfoReturnable<Boolean> ci) {
        MeleeAnimationClient.prepareAttack();
    }
}
