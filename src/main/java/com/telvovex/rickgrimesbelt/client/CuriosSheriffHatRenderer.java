/*
 * Draws the sheriff hat from a Curios slot on a humanoid model. It follows the head's transform
 * and lifts the hat before drawing. The mesh is given the stack's foil state, whether
 * BadgeAttachment reports a badge on the hat, and whether HatCare marks the hat dirty.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BadgeAttachment;
import com.telvovex.rickgrimesbelt.HatCare;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/** Curios renderer for the sheriff hat on the wearer's head. */
public final class CuriosSheriffHatRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
            SlotContext slot, PoseStack pose, RenderLayerParent<T, M> parent,
            MultiBufferSource buffers, int light, float limb, float swing,
            float partial, float age, float headY, float headX) {
        if (!slot.visible() || slot.entity().isInvisible()
                || !(parent.getModel() instanceof HumanoidModel<?> model)) return;
        pose.pushPose();
        // Applying the head part's transform first makes the hat follow the head's current
        // rotation.
        model.head.translateAndRotate(pose);
        // Shift the hat 2.5 pixels along the head's Y axis.
        pose.translate(0, 2.5F / 16F, 0);
        // The foil, badge and dirt states are read from the stack and wearer on every render call,
        // so any change shows on the next frame.
        SheriffHatMesh.draw(pose, buffers, light, stack.hasFoil(),
                BadgeAttachment.onHat(slot.entity(), true), HatCare.dirty(stack));
        pose.popPose();
    }
}
