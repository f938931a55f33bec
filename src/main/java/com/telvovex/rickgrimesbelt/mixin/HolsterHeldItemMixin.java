/*
 * Cancels ItemInHandLayer.renderArmWithItem at its start for the entity's main arm only. It does
 * so while HolsterAnimationClient or MacheteAnimationClient reports a non-null state for that
 * entity, so the off-hand item keeps rendering through vanilla.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.client.HolsterAnimationClient;
import com.telvovex.rickgrimesbelt.client.MacheteAnimationClient;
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

/**
 * While a holster or machete animation runs, the main-hand item is not
 * rendered by the vanilla layer.
 */
@Mixin(value = ItemInHandLayer.class, priority = 1200)
public abstract class HolsterHeldItemMixin {

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void belt$singleGun(LivingEntity entity, ItemStack item,
                                ItemDisplayContext context, HumanoidArm arm,
                                PoseStack ps, MultiBufferSource buffers,
                                int light, CallbackInfo ci) {
        // Example: a right-handed entity with a running machete state loses the call for arm
        // RIGHT, while the LEFT call goes on. Comparing against getMainArm instead of a fixed side
        // keeps this right for left-handed entities.
        if (arm == entity.getMainArm()
                && (HolsterAnimationClient.state(entity) != null
                        || MacheteAnimationClient.state(entity) != null)) {
            ci.cancel();
        }
    }
}
