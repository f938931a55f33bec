/*
 * Runs at the end of HumanoidModel.setupAnim, after vanilla has set the arm angles, so each call
 * here can override the vanilla pose. First, each arm's own held item is checked and the hatchet
 * or machete arm poser is called for that side. Then six model-wide pose steps run in a fixed
 * sequence, from MeleePresentation to SurvivorClient.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.client.HatchetAnimationClient;
import com.telvovex.rickgrimesbelt.client.HolsterAnimationClient;
import com.telvovex.rickgrimesbelt.client.KnifeAnimationClient;
import com.telvovex.rickgrimesbelt.client.MacheteAnimationClient;
import com.telvovex.rickgrimesbelt.client.MeleePresentation;
import com.telvovex.rickgrimesbelt.client.SurvivorClient;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Arm pose, both sides. Each arm holding a hatchet or machete is posed,
 * then the Lucille/katana, holster, machete, hatchet attack, knife and cuffed poses are applied.
 */
@Mixin(value = HumanoidModel.class, priority = 900)
public abstract class HolsterPoseMixin {

    /**
     * Targets the LivingEntity overload by its full descriptor; the five floats are swing, amount,
     * age, yaw and pitch.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;" +
            "FFFFF)V", at = @At("TAIL"))
    private void belt$pose(LivingEntity entity, float swing, float amount,
                           float age, float yaw, float pitch, CallbackInfo ci) {
        // Both sides are visited. The main arm reads the main-hand item and the other arm reads
        // the off hand, so a left-handed entity holding a hatchet in its main hand gets its left
        // arm posed.
        for (var arm : HumanoidArm.values()) {
            var held = arm == entity.getMainArm()
                    ? entity.getMainHandItem() : entity.getOffhandItem();
            if (held.is(RickGrimesBeltMod.HATCHET.get())) {
                HatchetAnimationClient.poseArm(
                        (HumanoidModel<?>) (Object) this, entity, arm);
            }
            if (held.is(RickGrimesBeltMod.MACHETE.get())) {
                MacheteAnimationClient.poseArm(
                        (HumanoidModel<?>) (Object) this, entity, arm);
            }
        }
        // Order matters: each later pose can overwrite arm angles set by the ones before it, so
        // the cuffed pose wins last.
        MeleePresentation.model((HumanoidModel<?>) (Object) this, entity);
        HolsterAnimationClient.pose((HumanoidModel<?>) (Object) this, entity);
        MacheteAnimationClient.applyPose(
                (HumanoidModel<?>) (Object) this, entity);
        HatchetAnimationClient.applyAttackPose(
                (HumanoidModel<?>) (Object) this, entity);
        KnifeAnimationClient.pose((HumanoidModel<?>) (Object) this, entity);
        SurvivorClient.pose((HumanoidModel<?>) (Object) this, entity);
    }
}
