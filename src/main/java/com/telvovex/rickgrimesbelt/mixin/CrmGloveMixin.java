/*
 * Intercepts PlayerRenderer's first-person right-hand and left-hand rendering at their start and
 * passes each side to CrmClient.glove with the same pose stack, buffers and light. When glove
 * returns true, the vanilla hand is cancelled and the glove stands in for it. When it returns
 * false, the vanilla hand renders as usual.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.CrmClient;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The hand at the end of the arm: the glove right where the fist was. */
@Mixin(PlayerRenderer.class)
public abstract class CrmGloveMixin {

    /**
     * The two handlers differ only in the HumanoidArm given to glove, which is how it tells the
     * sides apart.
     */
    @Inject(method = "renderRightHand", at = @At("HEAD"), cancellable = true)
    private void crm$right(PoseStack ps, MultiBufferSource b, int light,
                           AbstractClientPlayer p, CallbackInfo ci) {
        if (CrmClient.glove(p, HumanoidArm.RIGHT, ps, b, light)) {
            ci.cancel();
        }
    }

    @Inject(method = "renderLeftHand", at = @At("HEAD"), cancellable = true)
    private void crm$left(PoseStack ps, MultiBufferSource b, int light,
                          AbstractClientPlayer p, CallbackInfo ci) {
        if (CrmClient.glove(p, HumanoidArm.LEFT, ps, b, light)) {
            ci.cancel();
        }
    }
}
