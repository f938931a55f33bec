/*
 * Takes over ItemInHandLayer.renderArmWithItem for any stack that MeleePresentation.supported
 * accepts. The vanilla render is cancelled, and MeleePresentation.held draws the item instead,
 * given the entity, stack, arm, the layer's parent model cast to ArmedModel, and the buffers.
 * Unsupported stacks go on to vanilla unchanged.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.MeleePresentation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Supported melee items are rendered by MeleePresentation instead of the vanilla layer. */
@Mixin(ItemInHandLayer.class)
public abstract class LucilleHeldItemMixin {

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void crm$bat(LivingEntity p, ItemStack s,
                         ItemDisplayContext ctx, HumanoidArm arm,
                         PoseStack ps, MultiBufferSource b, int light, CallbackInfo ci) {
        // The display context is not forwarded, so held draws the same way in every context that
        // reaches this method.
        if (!MeleePresentation.supported(s)) return;
        ci.cancel();
        MeleePresentation.held(p, s, arm,
                (ArmedModel) ((ItemInHandLayer<?,?>) (Object) this).getParentModel(),
                ps, b, light);
    }
}
