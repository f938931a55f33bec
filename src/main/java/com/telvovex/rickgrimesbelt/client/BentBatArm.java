/*
 * Replaces the player's straight main arm with a two-segment arm while the bat is held. rig works
 * out a shoulder, elbow and hand in model pixel units, blending a fixed planted pose toward the
 * arm's animated pose by the melee motion value. part then poses five cached model parts from that
 * rig. Each segment is a 6-unit box stretched along its Y axis toward its end point, so the choice
 * of elbow decides how each segment bends and stretches.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.crm.LucilleItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.PlayerModelPart;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A two-segment (upper/lower) arm that bends at the elbow while the bat is held. */
public final class BentBatArm {
    /**
     * Shoulder, elbow and hand are model-space points in pixel units; rotation is the hand's
     * orientation, later read back as ZYX Euler angles.
     */
    public record Rig(Vector3f shoulder, Vector3f elbow, Vector3f hand, Quaternionf rotation) {}

    /** @return whether the bat is held in the main hand of an unbound, non-spectator player
     *  with no chest armor. */
    public static boolean applies(LivingEntity entity) {
        // All five checks must pass; when any fails, rig keeps the hand at the animated arm's
        // position instead of the planted point.
        return entity instanceof AbstractClientPlayer
                && !entity.isSpectator()
                && entity.getMainHandItem().getItem() instanceof LucilleItem
                && !Restraints.bound(entity)
                && entity.getItemBySlot(EquipmentSlot.CHEST).isEmpty();
    }

    /** Computes shoulder, elbow and hand positions plus the hand rotation for the given arm. */
    public static Rig rig(HumanoidModel<?> model, LivingEntity entity, HumanoidArm side) {
        // sign mirrors the X offsets and the Z tilt below, so the left arm is the reflection of
        // the right.
        float sign = side == HumanoidArm.RIGHT ? 1 : -1;
        float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        float attack = entity.getAttackAnim(partial);
        // motion weights the blend from the planted pose (0) to the animated swing pose (1), for
        // both hand position and hand rotation.
        float motion = MeleePresentation.motion(attack, MeleePresentation.drawProgress(entity, partial));
        ModelPart arm = side == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        // Rebuilds the arm's current animated rotation from its Euler angles in Z, Y, X order, the
        // same order used to read angles back in part and configure.
        Quaternionf animated = new Quaternionf().rotationZYX(arm.zRot, arm.yRot, arm.xRot);
        Vector3f shoulder = new Vector3f(arm.x, arm.y, arm.z);
        // This is where the end of a straight animated arm would be: a point about 10.4 units down
        // the arm, turned with the arm and moved to the shoulder.
        Vector3f vanillaHand = new Vector3f(0.4F * sign, 10.4F, -0.56F).rotate(animated).add(shoulder);
        // With motion 0 the hand sits at the fixed point (-5.3·sign, 4, -5), with motion 1 it
        // follows the animated arm, and 0.5 lands halfway between.
        Vector3f hand = applies(entity)
                ? new Vector3f(-5.3F * sign, 4F, -5F).lerp(vanillaHand, motion)
                : vanillaHand;

        // The elbow sits off the shoulder-hand midpoint along a pole direction kept perpendicular
        // to the span, far enough that both 6-unit segments reach.
        Vector3f span = new Vector3f(hand).sub(shoulder);
        // Capping reach at 11.8, just under the 12 units of two segments, keeps the elbow at least
        // sqrt(36 - 34.81) ≈ 1.09 units off the span. Longer spans still end at the real hand
        // point, so configure stretches the segments instead.
        float reach = Math.min(11.8F, span.length());
        Vector3f launch = new Vector3f(span).normalize();
        Vector3f droop = new Vector3f(-sign, 1F, 0.2F);
        // Removes droop's component along the span, leaving a unit pole direction perpendicular to
        // it that leans toward -sign on X and toward +Y, the way the arm hangs.
        droop.sub(new Vector3f(launch).mul(droop.dot(launch))).normalize();
        // The offset h = sqrt(36 - reach²/4) makes each half exactly 6 units long: for reach 8, h
        // = sqrt(20) ≈ 4.47, and sqrt(4² + 20) = 6.
        Vector3f elbow = new Vector3f(shoulder).add(new Vector3f(span).mul(0.5F))
                .add(droop.mul((float) Math.sqrt(Math.max(0, 36F - reach * reach / 4F))));

        // planted is the fixed hand orientation used at motion 0; it takes the part's +Y axis to
        // the normalized direction (-0.06·sign, -0.6, 0.798).
        Quaternionf planted = new Quaternionf().rotationTo(
                new Vector3f(0, 1, 0), new Vector3f(-0.06F * sign, -0.6F, 0.798F).normalize());
        // swing starts from the animated arm and adds an X turn of 180° plus up to 90° at
        // mid-attack (attack 0.5 gives sin(π/2) = 1, so 270°). It also adds a Z tilt that goes
        // from -22° to -10° as attack reaches 1, mirrored by sign.
        Quaternionf swing = new Quaternionf(animated).rotateX((float) Math.toRadians(
                        180 + 90 * Math.sin(Math.PI * attack)))
                .rotateZ((float) Math.toRadians(sign * (-22 + attack * 12)));
        // slerp uses the same motion weight as the hand position, so position and rotation move
        // together.
        return new Rig(shoulder, elbow, hand, planted.slerp(swing, motion));
    }

    /** Builds the posed arm (segments, sleeves and hand) for the player's main arm. */
    public static ModelPart part(PlayerModel<?> model, AbstractClientPlayer player) {
        Rig rig = rig(model, player, player.getMainArm());
        boolean left = player.getMainArm() == HumanoidArm.LEFT;
        // Skins reporting the slim model id get 3-wide boxes; all others get 4. The parts are
        // cached and shared, so each call overwrites the pose left by the last call for the same
        // side and width.
        Parts bat = parts(left, player.getSkin().model().id().equals("slim"));
        configure(bat.upper, rig.shoulder, rig.elbow);
        configure(bat.lower, rig.elbow, rig.hand);
        // Sleeves copy the segment poses, so they must come after configure; they differ only by
        // the 0.2 inflation baked in parts.
        bat.upperSleeve.copyFrom(bat.upper);
        bat.lowerSleeve.copyFrom(bat.lower);
        // Both sleeve segments follow the player's skin-layer setting for that arm.
        bat.upperSleeve.visible = bat.lowerSleeve.visible =
                player.isModelPartShown(left ? PlayerModelPart.LEFT_SLEEVE : PlayerModelPart.RIGHT_SLEEVE);
        bat.hand.setPos(rig.hand.x, rig.hand.y, rig.hand.z);
        // Angles are read in ZYX order to match how rig composed the rotation.
        Vector3f angles = rig.rotation.getEulerAnglesZYX(new Vector3f());
        bat.hand.xRot = angles.x;
        bat.hand.yRot = angles.y;
        bat.hand.zRot = angles.z;
        // The wrapper root has no cubes and an identity pose; its five children are the cached
        // instances, so rendering it draws whatever pose the latest call set.
        return new ModelPart(List.of(), Map.of(
                "upper", bat.upper, "lower", bat.lower, "hand", bat.hand,
                "upperSleeve", bat.upperSleeve, "lowerSleeve", bat.lowerSleeve));
    }

    /**
     * Baked parts per arm side and width, keyed like "true:false" for left and classic; built
     * once, then reposed in place on every call.
     */
    private static final Map<String, Parts> PARTS = new HashMap<>();

    private record Parts(ModelPart upper, ModelPart lower, ModelPart hand,
                         ModelPart upperSleeve, ModelPart lowerSleeve) {}

    private static Parts parts(boolean left, boolean slim) {
        return PARTS.computeIfAbsent(left + ":" + slim, ignored -> {
            MeshDefinition mesh = new MeshDefinition();
            int width = slim ? 3 : 4;
            // u, v and su, sv are the standard 64×64 player skin offsets for the chosen arm and
            // its sleeve layer.
            int u = left ? 32 : 40, v = left ? 48 : 16;
            int su = left ? 48 : 40, sv = left ? 48 : 32;
            for (boolean sleeve : new boolean[] {false, true}) {
                // The first pass builds the bare segments, the second the sleeve segments under
                // the same names with a "Sleeve" suffix.
                int x = sleeve ? su : u, y = sleeve ? sv : v;
                // grow inflates the sleeve boxes by 0.2 so they enclose the bare segments.
                CubeDeformation grow = new CubeDeformation(sleeve ? 0.2F : 0F);
                String suffix = sleeve ? "Sleeve" : "";
                mesh.getRoot().addOrReplaceChild("upper" + suffix, CubeListBuilder.create()
                                .texOffs(x, y).addBox(-width / 2F, 0, -2, width, 6, 4, grow),
                        PartPose.ZERO);
                // Segment boxes run from y 0 to 6 below their pivot, which is why configure and
                // segment scale Y by length / 6; the lower segment reads the texture 6 rows below
                // the upper.
                mesh.getRoot().addOrReplaceChild("lower" + suffix, CubeListBuilder.create()
                                .texOffs(x, y + 6).addBox(-width / 2F, 0, -2, width, 6, 4, grow),
                        PartPose.ZERO);
            }
            // The hand is a 2-tall box centred on its pivot, textured from 10 rows below the arm's
            // top edge.
            mesh.getRoot().addOrReplaceChild("hand", CubeListBuilder.create()
                            .texOffs(u, v + 10).addBox(-width / 2F, -1, -2, width, 2, 4),
                    PartPose.ZERO);
            ModelPart root = LayerDefinition.create(mesh, 64, 64).bakeRoot();
            return new Parts(root.getChild("upper"), root.getChild("lower"), root.getChild("hand"),
                    root.getChild("upperSleeve"), root.getChild("lowerSleeve"));
        });
    }

    /**
     * Draws a part in block units. It moves to start (pixels / 16), turns +Y toward end and
     * stretches Y so the 6-unit box spans the distance; colour channels from 0 to 1 are packed
     * into one ARGB int.
     */
    private static void segment(PoseStack poseStack, VertexConsumer out, ModelPart part,
                                Vector3f start, Vector3f end, int light, int overlay,
                                float red, float green, float blue, float alpha) {
        Vector3f offset = new Vector3f(end).sub(start);
        poseStack.pushPose();
        poseStack.translate(start.x / 16F, start.y / 16F, start.z / 16F);
        poseStack.mulPose(new Quaternionf().rotationTo(
                new Vector3f(0, 1, 0), new Vector3f(offset).normalize()));
        // A 9-unit offset gives a Y scale of 1.5.
        poseStack.scale(1F, offset.length() / 6F, 1F);
        part.render(poseStack, out, light, overlay,
                (int) (alpha * 255) << 24 | (int) (red * 255) << 16
                        | (int) (green * 255) << 8 | (int) (blue * 255));
        poseStack.popPose();
    }

    /**
     * Uses the same mapping as segment, but stores it on the part in pixel units so the part's own
     * render applies it; an end point 6 units away gives yScale 1.
     */
    private static void configure(ModelPart part, Vector3f start, Vector3f end) {
        Vector3f offset = new Vector3f(end).sub(start);
        part.setPos(start.x, start.y, start.z);
        Vector3f angles = new Quaternionf().rotationTo(
                new Vector3f(0, 1, 0), new Vector3f(offset).normalize()).getEulerAnglesZYX(new Vector3f());
        part.xRot = angles.x;
        part.yRot = angles.y;
        part.zRot = angles.z;
        part.yScale = offset.length() / 6F;
    }
}
