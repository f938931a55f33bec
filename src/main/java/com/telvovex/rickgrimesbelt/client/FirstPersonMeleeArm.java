/*
 * Draws a first-person arm made of cubes textured with the local player's skin, stretched and
 * rotated so its segments run between the joint positions that MeleeArmRig.solve returns for a
 * HatchetMotion pose. renderWidth draws the upper arm, forearm and hand, each with an optional
 * sleeve overlay, and pinch and thumb add a small finger and a thumb near the grip. Baked parts
 * are cached in static fields on first use, keyed by side and, for the arm, also by slim skin
 * model. Every drawing step pushes and pops the event's pose stack, so the caller's transform is
 * left unchanged.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.MeleeArmRig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.neoforged.neoforge.client.event.RenderHandEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Camera-space human arm baked from the local player's skin model and posed by the solved arm rig. */
final class FirstPersonMeleeArm {
    /**
     * Skin cubes and their slightly larger sleeve copies for the three arm segments.
     */
    private record Parts(ModelPart upper, ModelPart forearm, ModelPart hand, ModelPart upperSleeve, ModelPart forearmSleeve, ModelPart handSleeve) {}
    /**
     * Keyed by the left and slim flags joined into a string, so at most four baked variants exist.
     */
    private static final Map<String, Parts> MODELS = new HashMap<>();
    /**
     * Baked on the first thumb call and shared by both sides.
     */
    private static ModelPart thumb;

    private FirstPersonMeleeArm() {}

    /**
     * One baked finger per side, keyed by whether it is the left arm.
     */
    private static final Map<Boolean, ModelPart> PINCH = new HashMap<>();

    /** A small finger placed between the grip and the contact point, drawn on both sides of it. */
    static void pinch(RenderHandEvent e, AbstractClientPlayer p, HumanoidArm side, HatchetMotion.Pose pose, Vector3f contact, float reach) {
        if (p.isInvisible()) return;
        boolean left = side == HumanoidArm.LEFT;
        ModelPart finger = PINCH.computeIfAbsent(left, ignored -> {
            MeshDefinition mesh = new MeshDefinition();
            // The finger is a box 1.2 long that reaches mostly toward -X from its origin, with
            // texture offsets that differ per side.
            mesh.getRoot().addOrReplaceChild("finger", CubeListBuilder.create().texOffs(left ? 36 : 44, left ? 58 : 26).addBox(-1.1F, -0.32F, -0.32F, 1.2F, 0.64F, 0.64F), PartPose.ZERO);
            return LayerDefinition.create(mesh, 64, 64).bakeRoot().getChild("finger");
        });
        Vector3f grip = MeleeArmRig.solve(pose, left ? -1 : 1).grip();
        // reach moves the finger from the grip (0) to the contact point (1).
        Vector3f tip = new Vector3f(grip).lerp(contact, reach);
        PoseStack ps = e.getPoseStack();
        for (float face : new float[]{-1, 1}) {
            // Drawn twice, shifted 0.021 forward and back in Z; the right side is mirrored on X so
            // the finger points the other way.
            ps.pushPose(); ps.translate(tip.x, tip.y, tip.z + face * 0.021F); if (!left) ps.scale(-1, 1, 1);
            finger.render(ps, e.getMultiBufferSource().getBuffer(RenderType.entityTranslucent(CrmClient.armTexture(p, p.getSkin().texture()))), e.getPackedLight(), OverlayTexture.NO_OVERLAY); ps.popPose();
        }
    }

    /** A thumb built from the local skin at the palm, bent further as the press grows. */
    static void thumb(RenderHandEvent e, AbstractClientPlayer p, HumanoidArm side, HatchetMotion.Pose pose, float progress) {
        if (thumb == null) {
            MeshDefinition mesh = new MeshDefinition();
            mesh.getRoot().addOrReplaceChild("thumb", CubeListBuilder.create().texOffs(44, 26).addBox(-0.5F, 0, -0.5F, 1, 2, 1), PartPose.ZERO);
            thumb = LayerDefinition.create(mesh, 64, 64).bakeRoot().getChild("thumb");
        }
        float sign = side == HumanoidArm.RIGHT ? 1 : -1;
        MeleeArmRig.Arm rig = MeleeArmRig.solve(pose, (int) sign);
        PoseStack ps = e.getPoseStack();
        // Moves to the grip and takes the palm orientation, so the following offsets are in palm
        // space.
        ps.pushPose(); ps.translate(rig.grip().x, rig.grip().y, rig.grip().z); ps.mulPose(rig.palm());
        // The side offset and the bend mirror with sign; the bend about Z grows from 0.40 rad at
        // progress 0 to 0.90 rad at progress 1.
        ps.translate(-sign * 0.105F, 0.012F, -0.075F); ps.mulPose(new Quaternionf().rotateZ(sign * (0.40F + progress * 0.50F)));
        thumb.render(ps, e.getMultiBufferSource().getBuffer(RenderType.entityTranslucent(CrmClient.armTexture(p, p.getSkin().texture()))), e.getPackedLight(), OverlayTexture.NO_OVERLAY);
        ps.popPose();
    }

    static void render(RenderHandEvent event, AbstractClientPlayer player, HumanoidArm side, HatchetMotion.Pose pose) { renderWidth(event, player, side, pose, 1.0F); }

    static void renderWidth(RenderHandEvent event, AbstractClientPlayer player, HumanoidArm side, HatchetMotion.Pose pose, float width) {
        if (player.isInvisible()) return;
        boolean left = side == HumanoidArm.LEFT;
        // Slim skins get arm boxes 3 wide instead of 4.
        boolean slim = player.getSkin().model().id().equals("slim");
        Parts parts = MODELS.computeIfAbsent(left + ":" + slim, ignored -> bake(left, slim));
        MeleeArmRig.Arm rig = MeleeArmRig.solve(pose, left ? -1 : 1);
        PoseStack ps = event.getPoseStack();
        VertexConsumer consumer = event.getMultiBufferSource().getBuffer(RenderType.entityTranslucent(CrmClient.armTexture(player, player.getSkin().texture())));
        // Sleeve overlays follow the player's skin-part setting for that arm.
        boolean showSleeve = player.isModelPartShown(left ? PlayerModelPart.LEFT_SLEEVE : PlayerModelPart.RIGHT_SLEEVE);

        // 0.375 and 0.25 are the baked heights of the upper arm (6 px) and forearm (4 px) in block
        // units, which segment needs to stretch each box to the solved bone length.
        segment(ps, parts.upper(), showSleeve ? parts.upperSleeve() : null, rig.shoulder(), rig.elbow(), 0.375F, consumer, event.getPackedLight(), width);
        segment(ps, parts.forearm(), showSleeve ? parts.forearmSleeve() : null, rig.elbow(), rig.wrist(), 0.25F, consumer, event.getPackedLight(), width);
        ps.pushPose(); ps.translate(rig.grip().x, rig.grip().y, rig.grip().z); ps.mulPose(rig.palm());
        // width scales only X and Z, so a thinner or thicker arm keeps its length.
        ps.scale(width, 1, width); parts.hand().render(ps, consumer, event.getPackedLight(), OverlayTexture.NO_OVERLAY);
        if (showSleeve) parts.handSleeve().render(ps, consumer, event.getPackedLight(), OverlayTexture.NO_OVERLAY);
        ps.popPose();
    }

    /**
     * Boxes are built along +Y from their origin; the rotation maps +Y onto the bone, and a Y
     * scale of length / originalLength makes the box reach exactly from one joint to the next.
     * Example: a 0.45-long upper arm scales the 0.375 box by 1.2. Bones shorter than 1e-5 are
     * skipped before anything is pushed.
     */
    private static void segment(PoseStack ps, ModelPart skin, ModelPart sleeve, Vector3f from, Vector3f to, float originalLength, VertexConsumer out, int light, float width) {
        Vector3f axis = new Vector3f(to).sub(from); float length = axis.length();
        if (length < 1.0E-5F) return;
        axis.div(length);
        ps.pushPose(); ps.translate(from.x, from.y, from.z);
        ps.mulPose(new Quaternionf().rotationTo(new Vector3f(0, 1, 0), axis));
        ps.scale(width, length / originalLength, width);
        skin.render(ps, out, light, OverlayTexture.NO_OVERLAY);
        if (sleeve != null) sleeve.render(ps, out, light, OverlayTexture.NO_OVERLAY);
        ps.popPose();
    }

    /**
     * Builds the skin and sleeve boxes in one mesh on a 64×64 texture, then pulls the six children
     * out by name.
     */
    private static Parts bake(boolean left, boolean slim) {
        float width = slim ? 3 : 4;
        // Texture origins for the arm and for its sleeve layer differ by side.
        int u = left ? 32 : 40, v = left ? 48 : 16, su = left ? 48 : 40, sv = left ? 48 : 32;
        MeshDefinition mesh = new MeshDefinition(); PartDefinition root = mesh.getRoot();
        for (boolean sleeve : new boolean[]{false, true}) {
            // Sleeve boxes use the sleeve texture origin and grow 0.22 px on every side, so they
            // sit just outside the skin boxes.
            int x = sleeve ? su : u, y = sleeve ? sv : v; CubeDeformation grow = new CubeDeformation(sleeve ? 0.22F : 0);
            String suffix = sleeve ? "_sleeve" : "";
            root.addOrReplaceChild("upper" + suffix, CubeListBuilder.create().texOffs(x, y).addBox(-width / 2, 0, -2, width, 6, 4, grow), PartPose.ZERO);
            // Texture rows advance by the heights of the boxes before (6, then 4 more), so each
            // segment takes its own strip.
            root.addOrReplaceChild("forearm" + suffix, CubeListBuilder.create().texOffs(x, y + 6).addBox(-width / 2, 0, -2, width, 4, 4, grow), PartPose.ZERO);
            // The hand box spans y -1.5 to 0.5, around the grip point rather than starting at it.
            root.addOrReplaceChild("hand" + suffix, CubeListBuilder.create().texOffs(x, y + 10).addBox(-width / 2, -1.5F, -2, width, 2, 4, grow), PartPose.ZERO);
        }
        LayerDefinition layer = LayerDefinition.create(mesh, 64, 64);
        ModelPart baked = layer.bakeRoot();
        return new Parts(baked.getChild("upper"), baked.getChild("forearm"), baked.getChild("hand"),
                baked.getChild("upper_sleeve"), baked.getChild("forearm_sleeve"), baked.getChild("hand_sleeve"));
    }
}
