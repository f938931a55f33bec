/*
 * Draws a walker mask on an entity's head through Curios. Nothing is drawn if the slot is hidden
 * or the wearer is invisible, or unless the parent model is humanoid and the stack is a
 * WalkerMaskItem. Otherwise the pose is moved onto the model's head part and the mask's variant is
 * drawn by WhispererItemRenderer.drawMask.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.survivor.WalkerMaskItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public final class CuriosWalkerMaskRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack s, SlotContext c, PoseStack p, RenderLayerParent<T, M> parent,
            MultiBufferSource b, int light, float swing, float amount, float partial,
            float age, float yaw, float pitch) {
        if (!c.visible() || c.entity().isInvisible()) {
            return;
        }
        if (!(parent.getModel() instanceof HumanoidModel<?> m) || !(s.getItem() instanceof WalkerMaskItem mask)) {
            return;
        }
        // The head transform is pushed and popped around the draw so it cannot leak into later
        // layers that share this PoseStack.
        p.pushPose();
        m.head.translateAndRotate(p);
        WhispererItemRenderer.drawMask(mask.variant, p, b, light);
        p.popPose();
    }
}
