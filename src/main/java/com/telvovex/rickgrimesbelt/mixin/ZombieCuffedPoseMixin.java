package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.SurvivorClient;

import net.minecraft.client.model.AbstractZombieModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.monster.Monster;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Zombie models set both arms again after HumanoidModel's setupAnim, so the cuffed pose is applied
 * once more after theirs.
 */
@Mixin(AbstractZombieModel.class)
public abstract class ZombieCuffedPoseMixin {

    /**
     * At TAIL, after the zombie model has set its arms, so the cuffed pose wins.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/monster/Monster;FFFFF)V", at = @At("TAIL"))
    private void belt$cuffedPose(Monster entity, float swing, float amount, float age, float yaw, float pitch, CallbackInfo ci) {
        // The cast holds because AbstractZombieModel extends HumanoidModel.
        SurvivorClient.pose((HumanoidModel<?>) (Object) this, entity);
    }
}
