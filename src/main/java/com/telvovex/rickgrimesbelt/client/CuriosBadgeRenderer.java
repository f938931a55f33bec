/*
 * Draws the sheriff badge from a Curios slot onto a humanoid body, pinned either at the belt or on
 * the chest according to the stack's data. It starts from the body part's transform, shifts to the
 * pin point, scales to 0.7 and then hands off to SheriffHatMesh.drawBadge. Every path that pushes
 * the pose also pops it.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.SheriffBadgeItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/** Curios renderer for the sheriff badge, pinned either to the belt or to the chest. */
public final class CuriosBadgeRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
            SlotContext slot, PoseStack pose, RenderLayerParent<T, M> parent,
            MultiBufferSource buffers, int light, float limb, float swing,
            float partial, float age, float headY, float headX) {
        // When mount is 0 the badge is skipped entirely, before any pose work.
        if (SheriffBadgeItem.mount(stack) == 0) return;
        if (!slot.visible() || slot.entity().isInvisible()
                || !(parent.getModel() instanceof HumanoidModel<?> model)) return;
        pose.pushPose();
        model.body.translateAndRotate(pose);
        boolean onBelt = SheriffBadgeItem.belt(stack);
        // A belt-pinned badge is only drawn while a belt is visible.
        if (onBelt && BeltAccess.findVisible(slot.entity()).isEmpty()) { pose.popPose(); return; }
        // Offsets are in pixels divided by 16. A chest badge sits further forward, at -3.2 instead
        // of -2.3, when the chest equipment slot holds an item.
        pose.translate((onBelt ? -2.5 : 2.2) / 16,
                (onBelt ? 10.2 : 2.3) / 16,
                (onBelt ? -2.9
                        : slot.entity().getItemBySlot(EquipmentSlot.CHEST).isEmpty()
                                ? -2.3 : -3.2) / 16);
        pose.scale(0.7f, 0.7f, 0.7f);
        SheriffHatMesh.drawBadge(pose, buffers, light);
        pose.popPose();
    }
}
