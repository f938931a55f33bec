/*
 * Draws CRM armor on an entity using the vanilla humanoid part pivots and rotations, with
 * DetailMesh plates in place of the cubes. Extension gives armor rendering a single shared model:
 * it first copies the wearer's pose from the original model, then calls configure, which uses the
 * slot to choose which parts are visible. renderToBuffer then draws a plain or red mesh for each
 * visible part, using boots instead of leg plates for FEET. glove draws one arm mesh for
 * first-person hands.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.crm.CrmArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Equipped-worn armor rendered with individually modeled static plates. */
public final class CrmArmorModel extends HumanoidModel<LivingEntity> {
    private EquipmentSlot slot = EquipmentSlot.CHEST;
    private boolean red;
    /**
     * The baked 64x64 vanilla humanoid mesh supplies only the part transforms; its cubes are never
     * drawn, because renderToBuffer does not call super.
     */
    public CrmArmorModel() { super(LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0f), 64, 64).bakeRoot()); }

    public void configure(EquipmentSlot slot, boolean red) {
        // Hiding everything first keeps the hat and any parts left over from an earlier slot
        // hidden; LEGS and FEET both show the legs, and renderToBuffer tells them apart by slot.
        this.slot = slot; this.red = red; setAllVisible(false);
        head.visible = slot == EquipmentSlot.HEAD;
        body.visible = slot == EquipmentSlot.CHEST;
        leftArm.visible = rightArm.visible = slot == EquipmentSlot.CHEST;
        leftLeg.visible = rightLeg.visible = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
    }

    private void part(ModelPart modelPart, DetailMesh mesh, PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        // Pushing and popping around translateAndRotate keeps each part's transform from leaking
        // into the next part.
        if (!modelPart.visible) return;
        poseStack.pushPose(); modelPart.translateAndRotate(poseStack);
        mesh.draw(poseStack, buffer, light, overlay, r, g, b, a); poseStack.popPose();
    }

    @Override public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
        // color is packed ARGB; for example, 0x80FF0000 gives r 1, g 0, b 0 and a about 0.50.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        float a = ((color >>> 24) & 0xFF) / 255f;
        part(head, red ? CrmArmorMeshes.HEAD_RED : CrmArmorMeshes.HEAD, poseStack, buffer, light, overlay, r, g, b, a);
        part(body, red ? CrmArmorMeshes.BODY_RED : CrmArmorMeshes.BODY, poseStack, buffer, light, overlay, r, g, b, a);
        part(rightArm, (red ? CrmArmorMeshes.ARMS_RED : CrmArmorMeshes.ARMS)[0], poseStack, buffer, light, overlay, r, g, b, a);
        part(leftArm, (red ? CrmArmorMeshes.ARMS_RED : CrmArmorMeshes.ARMS)[1], poseStack, buffer, light, overlay, r, g, b, a);
        part(rightLeg, slot == EquipmentSlot.FEET ? CrmArmorMeshes.BOOTS[0]
                : (red ? CrmArmorMeshes.LEGS_RED : CrmArmorMeshes.LEGS)[0], poseStack, buffer, light, overlay, r, g, b, a);
        part(leftLeg, slot == EquipmentSlot.FEET ? CrmArmorMeshes.BOOTS[1]
                : (red ? CrmArmorMeshes.LEGS_RED : CrmArmorMeshes.LEGS)[1], poseStack, buffer, light, overlay, r, g, b, a);
    }

    /** Draws the arm plate mesh with the arm's rotation reset, for first-person hands. */
    public void glove(PoseStack poseStack, VertexConsumer buffer, int light, boolean left, boolean red) {
        ModelPart arm = left ? leftArm : rightArm;
        poseStack.pushPose();
        // Zeroing the angles draws the mesh in the arm's rest pose; the zeros stay on this part
        // after the call.
        arm.zRot = 0.0f;
        arm.yRot = 0.0f;
        arm.xRot = 0.0f;
        arm.translateAndRotate(poseStack);
        (red ? CrmArmorMeshes.ARMS_RED : CrmArmorMeshes.ARMS)[left ? 1 : 0]
                .draw(poseStack, buffer, light, OverlayTexture.NO_OVERLAY, 1f, 1f, 1f, 1f);
        poseStack.popPose();
    }

    public static final class Extension implements IClientItemExtensions {
        private final CrmArmorModel model = new CrmArmorModel();
        private CrmDetailedItemRenderer renderer;
        @Override public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
            ((HumanoidModel<LivingEntity>) original).copyPropertiesTo(model);
            model.configure(slot, CrmArmorItem.red(stack));
            return model;
        }
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is created on the first request and reused afterwards.
            if (renderer == null) renderer = new CrmDetailedItemRenderer();
            return renderer;
        }
    }
}
