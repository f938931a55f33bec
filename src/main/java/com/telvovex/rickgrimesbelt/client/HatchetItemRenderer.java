/*
 * Draws the hatchet item in two ways. In a third-person hand it applies a fixed hand-space
 * transform and hands the drawing to HatchetAnimationClient.heldAtArm. It skips the main-arm copy
 * while that entity has a hatchet animation state. In every other display context it draws
 * HatchetMesh directly, flipped and offset inside the block-sized item space. The nested Extension
 * creates the renderer on first request and reports HatchetAnimationClient.CARRY as the arm pose
 * for every holder and hand.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Block-centered custom item renderer for the hatchet mesh. */
public final class HatchetItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The constructor reads the Minecraft singleton, so an instance can only be built once the
     * client exists; Extension defers construction to the first getCustomRenderer call.
     */
    private HatchetItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    /** Client extension that caches the hatchet renderer and supplies the carry arm pose. */
    public static final class Extension implements IClientItemExtensions {
        private HatchetItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is built once per Extension instance and reused on every later call.
            if (renderer == null) renderer = new HatchetItemRenderer();
            return renderer;
        }

        @Override
        public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
            return HatchetAnimationClient.CARRY;
        }
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        boolean right = context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        boolean left = context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        if (right || left) {
            // This can be null; the main-arm check is then skipped and heldAtArm receives a null
            // entity.
            var p = HatchetAnimationClient.renderingEntity();
            var arm = right ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
            // Skip the main-arm item while a hatchet animation is running.
            if (p != null && arm == p.getMainArm() && HatchetAnimationClient.state(p) != null) return;
            ps.pushPose();
            ps.translate(0.5, 0.5, 0.5);
            // The X shift is one pixel (1/16 block) with opposite signs for the two hands, so
            // right- and left-hand renders mirror each other.
            ps.translate(right ? -0.0625 : 0.0625, -0.125, 0.625);
            ps.mulPose(Axis.YP.rotationDegrees(-180));
            ps.mulPose(Axis.XP.rotationDegrees(90));
            HatchetAnimationClient.heldAtArm(ps, buffers, light, arm, p, 0, null, 1, stack.hasFoil());
            ps.popPose();
            return;
        }
        ps.pushPose();
        // With the Y flip below, mesh height runs downward from 0.759375; the haft top at
        // HANDLE_END (9.30/16 = 0.58125) lands at about 0.178 in item space.
        ps.translate(0.5, 0.759375F, 0.56875F);
        ps.scale(1, -1, 1); // Mesh space is Y-up; item space draws it flipped.
        HatchetMesh.draw(ps, buffers, light, stack.hasFoil());
        ps.popPose();
    }
}
