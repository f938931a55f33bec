package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/** Curios renderer for the sheriff bag: slung from the right shoulder, the bag on the left hip. */
public final class CuriosSatchelRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
            SlotContext slot, PoseStack pose, RenderLayerParent<T, M> parent,
            MultiBufferSource buffers, int light, float limb, float swing,
            float partial, float age, float headY, float headX) {
        // Nothing is drawn for a hidden slot, an invisible wearer or a non-humanoid model, because
        // the pose needs the model's body part.
        if (!slot.visible() || slot.entity().isInvisible()
                || !(parent.getModel() instanceof HumanoidModel<?> model)) return;
        // Every transform below is undone by the matching popPose, so later curios start from the
        // wearer's pose.
        pose.pushPose();
        // The sling and the bag follow the torso.
        model.body.translateAndRotate(pose);
        // The sling takes the bag's style and wear, like the bag itself.
        try (EquipmentLook ignored = EquipmentLook.use(stack, null)) {
            SurvivorMeshes.SLING.draw(pose, buffers, light, stack.hasFoil());
        }
        // The bag hangs from the sling's ends, 13.6 pixels down on the left side, turned so it
        // runs front to back with any guns poking out behind; 0.7 keeps it within the sling.
        pose.translate(5.6F / 16F, 13.6F / 16F, 1.05F / 16F);
        // The quarter turn comes after the move, so the offset above is in body pixels, not the
        // bag's own axes.
        pose.mulPose(Axis.YP.rotationDegrees(90));
        // Scaled last, so the 13.6-pixel drop is at full size and only the bag itself shrinks.
        pose.scale(0.7F, 0.7F, 0.7F);
        SheriffMeshes.render(stack, pose, buffers, light);
        pose.popPose();
    }
}
