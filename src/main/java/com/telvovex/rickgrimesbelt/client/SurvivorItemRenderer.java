/*
 * Custom item rendering for the machete and for items drawn by SheriffMeshes. Extension gives the
 * machete the CARRY arm pose and hands out a single lazily created renderer. For a machete in a
 * third-person hand, renderByItem draws it through MacheteAnimationClient.heldAtArm only when no
 * animation state exists for the rendering player; otherwise it draws nothing. In every other
 * context it draws the machete mesh or the sheriff mesh inside a centred, Y-flipped pose.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class SurvivorItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The constructor reads Minecraft's block entity dispatcher and entity models, so instances
     * are created lazily through Extension.
     */
    private SurvivorItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
            Minecraft.getInstance().getEntityModels());
    }

    public static final class Extension implements IClientItemExtensions {
        private SurvivorItemRenderer renderer;

        @Override
        public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
            // A null return leaves the default arm pose for items other than the machete.
            return stack.is(RickGrimesBeltMod.MACHETE.get()) ? MacheteAnimationClient.CARRY : null;
        }

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new SurvivorItemRenderer();
            return renderer;
        }
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack ps,
            MultiBufferSource buffers, int light, int overlay) {
        boolean third = context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
            || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        if (stack.is(RickGrimesBeltMod.MACHETE.get()) && third) {
            AbstractClientPlayer player = HatchetAnimationClient.renderingEntity();
            HumanoidArm arm = context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
            // This fallback draws the machete at the arm only when there is no rendering player or
            // no animation state for it.
            if (player == null || MacheteAnimationClient.state(player) == null) {
                ps.pushPose();
                ps.translate(0.5, 0.5, 0.5);
                // Shifts 1/16 block toward the holding arm's side, down 1/8, and forward 10/16.
                ps.translate(arm == HumanoidArm.RIGHT ? -0.0625 : 0.0625, -0.125, 0.625);
                ps.mulPose(Axis.YP.rotationDegrees(-180));
                ps.mulPose(Axis.XP.rotationDegrees(90));
                MacheteAnimationClient.heldAtArm(ps, buffers, light, arm, player,
                    null, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false),
                    stack.hasFoil());
                ps.popPose();
            }
            return;
        }
        ps.pushPose();
        ps.translate(0.5, 0.5, 0.5);
        // The Y flip, combined with the X flip below for non-machete items, gives a scale of (-1,
        // -1, 1), which is a 180° turn about Z.
        ps.scale(1, -1, 1);
        boolean machete = stack.is(RickGrimesBeltMod.MACHETE.get());
        if (!machete) ps.scale(-1, 1, 1);
        if (machete) {
            // The machete is raised 3/16 block in the GUI and in item frames, and lowered 2.4/16
            // in other contexts.
            ps.translate(0, (context == ItemDisplayContext.GUI || context == ItemDisplayContext.FIXED
                ? 3f : -2.4f)/16f, 0);
        }
        if (machete) SurvivorMeshes.MACHETE.draw(ps, buffers, light, stack.hasFoil());
        else SheriffMeshes.render(stack, ps, buffers, light);
        ps.popPose();
    }
}
