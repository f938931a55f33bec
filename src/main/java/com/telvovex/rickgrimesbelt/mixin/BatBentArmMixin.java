/*
 * Rebuilds the list PlayerModel returns for its body parts when BentBatArm applies. The main arm
 * and its sleeve are filtered out, and one part from BentBatArm.part is appended in their place.
 * The player is read from HatchetAnimationClient.renderingEntity rather than passed in, so that
 * value must be set before the model's parts are asked for.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.BentBatArm;
import com.telvovex.rickgrimesbelt.client.HatchetAnimationClient;

import java.util.ArrayList;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Swaps the main arm and its sleeve for the bent bat arm. */
@Mixin(PlayerModel.class)
public abstract class BatBentArmMixin {

    @SuppressWarnings({"rawtypes", "unchecked", "all"})
    @Inject(method = "bodyParts", at = @At("RETURN"), cancellable = true)
    private void rgb$bent(CallbackInfoReturnable<Iterable<ModelPart>> ci) {
        AbstractClientPlayer p = HatchetAnimationClient.renderingEntity();
        if (!BentBatArm.applies(p)) {
            return;
        }
        PlayerModel<?> thiz = (PlayerModel) (Object) this;
        // The main arm picks the side to replace: a left-handed player loses leftArm and
        // leftSleeve, a right-handed one rightArm and rightSleeve.
        var arm = p.getMainArm() == HumanoidArm.RIGHT ? thiz.rightArm : thiz.leftArm;
        var sleeve = p.getMainArm() == HumanoidArm.RIGHT
                ? thiz.rightSleeve : thiz.leftSleeve;
        var parts = new ArrayList<ModelPart>();
        for (ModelPart part : ci.getReturnValue()) {
            if (part != arm && part != sleeve) {
                parts.add(part);
            }
        }
        parts.add(BentBatArm.part(thiz, p));
        ci.setReturnValue(parts);
    }
}
