/*
 * Cancels ItemInHandLayer.renderArmWithItem at its start for any entity that SurvivorClient.bound
 * reports. The arm argument is never checked, so a bound entity loses both its main-hand and
 * off-hand item, whatever those items are.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.SurvivorClient;
import com.mojang.blaze3d.vertex.PoseStack;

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

/** While an entity is bound, nothing is rendered in its hands. */
@Mixin(value = ItemInHandLayer.class, priority = 1300)
public abstract class CuffsHeldItemMixin {

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void belt$hideWhileBound(LivingEntity entity, ItemStack item,
                                     ItemDisplayContext context, HumanoidArm arm,
                                     PoseStack ps, MultiBufferSource buffers,
                                     int light, CallbackInfo ci) {
        // Only the entity decides; the item, display context and arm are ignored, and an unbound
        // entity falls through to vanilla.
        if (SurvivorClient.bound(entity)) {
            ci.cancel();
        }
    }
}
