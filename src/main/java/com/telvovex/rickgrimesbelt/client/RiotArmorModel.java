/*
 * An armour model that draws the detailed meshes from `RiotMeshes` on humanoid bones, rather than
 * the cubes the bones were baked with. Its nested `Extension` gives the game one shared model:
 * each armour render copies the wearer's pose into it and calls `configure` for the slot.
 * `renderToBuffer` then draws only that slot's meshes, each following its bone's transform.
 * Because the slot is stored on the shared instance, `configure` must run before every render.
 * `glove` draws one arm mesh with its rotation cleared.
 */
package com.telvovex.rickgrimesbelt.client;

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

public final class RiotArmorModel extends HumanoidModel<LivingEntity> {
    public static final class Extension implements IClientItemExtensions {
        /**
         * There is one model per extension instance, reused for every wearer and slot, so its pose
         * and slot are overwritten on each call.
         */
        private final RiotArmorModel model = new RiotArmorModel();
        private PrisonItemRenderer renderer;

        @Override
        public HumanoidModel<?> getHumanoidArmorModel(LivingEntity e, ItemStack s,
                EquipmentSlot slot, HumanoidModel<?> original) {
            ((HumanoidModel<LivingEntity>) original).copyPropertiesTo(model);
            model.configure(slot);
            return model;
        }

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created lazily on first request, then reused.
            if (renderer == null) renderer = new PrisonItemRenderer();
            return renderer;
        }
    }

    private EquipmentSlot slot = EquipmentSlot.CHEST;

    public RiotArmorModel() {
        // Bakes a standard 64x64 humanoid skeleton only for its bones; their cubes are never
        // drawn, because `renderToBuffer` does not call the parent.
        super(LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64).bakeRoot());
    }

    public void configure(EquipmentSlot s) {
        slot = s;
        // Hides everything first, so parts from an earlier slot do not stay visible; LEGS and FEET
        // both use the leg bones.
        setAllVisible(false);
        head.visible = s == EquipmentSlot.HEAD;
        body.visible = s == EquipmentSlot.CHEST;
        leftArm.visible = rightArm.visible = s == EquipmentSlot.CHEST;
        leftLeg.visible = rightLeg.visible = s == EquipmentSlot.LEGS || s == EquipmentSlot.FEET;
    }

    /**
     * Skips hidden bones, then applies the bone's offset and rotation so the mesh follows the
     * limb.
     */
    private void part(ModelPart bone, DetailMesh mesh, PoseStack p,
                      VertexConsumer out, int l, int o) {
        if (!bone.visible) return;
        p.pushPose();
        bone.translateAndRotate(p);
        mesh.draw(p, out, l, o, 1, 1, 1, 1);
        p.popPose();
    }

    @Override
    public void renderToBuffer(PoseStack p, VertexConsumer out, int l, int o, int color) {
        if (slot == EquipmentSlot.HEAD) part(head, RiotMeshes.HEAD, p, out, l, o);
        if (slot == EquipmentSlot.CHEST) {
            part(body, RiotMeshes.BODY, p, out, l, o);
            part(rightArm, RiotMeshes.ARMS[0], p, out, l, o);
            part(leftArm, RiotMeshes.ARMS[1], p, out, l, o);
        }
        if (slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET) {
            // Index 0 is the right limb and 1 the left; FEET swaps the leg meshes for boots on the
            // same bones.
            part(rightLeg, slot == EquipmentSlot.FEET ? RiotMeshes.BOOTS[0] : RiotMeshes.LEGS[0], p, out, l, o);
            part(leftLeg, slot == EquipmentSlot.FEET ? RiotMeshes.BOOTS[1] : RiotMeshes.LEGS[1], p, out, l, o);
        }
    }

    public void glove(PoseStack p, VertexConsumer out, int light, boolean left) {
        ModelPart bone = left ? leftArm : rightArm;
        // Clearing the rotations draws the arm mesh upright in the caller's pose. This changes the
        // shared model until the next `copyPropertiesTo` call.
        bone.zRot = 0;
        bone.yRot = 0;
        bone.xRot = 0;
        p.pushPose();
        bone.translateAndRotate(p);
        RiotMeshes.ARMS[left ? 1 : 0].draw(p, out, light, OverlayTexture.NO_OVERLAY, 1, 1, 1, 1);
        p.popPose();
    }
}
