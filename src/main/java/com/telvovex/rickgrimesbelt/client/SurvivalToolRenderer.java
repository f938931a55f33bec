/*
 * Renders the knife items and the speedloader through one custom item renderer. Extension creates
 * that renderer lazily and gives knife stacks a custom arm pose. renderByItem centres the pose and
 * branches on the item. Knives get a third-person pose chain (mirrored for the left hand) or a
 * plain scale, then an opening value from game time, and are drawn by SurvivalToolMeshes. Any
 * other stack is drawn as a speedloader showing the item count from pouch slot 0.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.FoldingKnifeItem;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Quaternionf;

public final class SurvivalToolRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The constructor reads the Minecraft instance, so it runs only when getCustomRenderer first
     * asks for it.
     */
    private SurvivalToolRenderer() { super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels()); }
    public static final class Extension implements IClientItemExtensions {
        private SurvivalToolRenderer renderer;
        /**
         * The first call creates the single shared renderer, and later calls reuse it.
         */
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return renderer == null ? renderer = new SurvivalToolRenderer() : renderer; }
        @Override public HumanoidModel.ArmPose getArmPose(LivingEntity e, InteractionHand h, ItemStack s) { return FoldingKnifeItem.isKnife(s) ? KnifeAnimationClient.CARRY : null; }
    }
    @Override public void renderByItem(ItemStack s, ItemDisplayContext c, PoseStack ps, MultiBufferSource b, int light, int overlay) {
        // In the left hand, sign = -1 mirrors both the x offsets and the x scale below.
        boolean third = c == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || c == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        float sign = c == ItemDisplayContext.THIRD_PERSON_LEFT_HAND ? -1 : 1;
        ps.pushPose(); ps.translate(.5, .5, .5);
        if (s.getItem() instanceof FoldingKnifeItem knife) {
            if (third) {
                AbstractClientPlayer entity = HatchetAnimationClient.renderingEntity();
                // With no entity being rendered, the weight falls back to 0.
                float w = entity == null ? 0f : KnifeAnimationClient.operationWeight(s, entity, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));
                ps.translate(-sign / 16f, -.125f, .625f);
                ps.mulPose(Axis.YP.rotationDegrees(-180));
                ps.mulPose(Axis.XP.rotationDegrees(90));
                ps.translate(-sign / 16f, 10f / 16f, -.020f);
                Quaternionf strike = KnifeAnimationClient.thirdStrike(entity);
                // A strike rotation, when present, replaces the weight-based rotation.
                ps.mulPose(strike == null ? KnifeAnimationClient.thirdRotation(knife.kind, w, sign) : strike);
                ps.scale(.7f * sign, .7f, .7f);
                ps.translate(0, -KnifeAnimationClient.gripOffset(knife.kind, w) / 16f, 0);
            } else { ps.scale(1.4f, -1.4f, 1.4f); ps.translate(0, 10f/400f, 0); }
            var mc = Minecraft.getInstance();
            // With no loaded level, game time 0 is used.
            float open = FoldingKnifeItem.opening(s, mc.level == null ? 0 : mc.level.getGameTime(), mc.getTimer().getGameTimeDeltaPartialTick(false));
            SurvivalToolMeshes.knife(ps, b, light, knife.kind, open, s.hasFoil());
        } else {
            ps.scale(2.5f, -2.5f, 2.5f); ps.mulPose(Axis.XP.rotationDegrees(-25)); ps.mulPose(Axis.YP.rotationDegrees(-25));
            // The look stays active only while the speedloader draws and is closed afterwards,
            // even if drawing throws.
            try (var look = EquipmentLook.use(s, null)) { SurvivalToolMeshes.speedloader(ps, b, light, PouchStorage.get(s).getStackInSlot(0).getCount()); }
        }
        ps.popPose();
    }
}
