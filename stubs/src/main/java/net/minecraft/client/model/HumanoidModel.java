// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** The biped model: head, hat, body, two arms, two legs; setupAnim poses them from the entity's motion. */
public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements ArmedModel {
    private static final float DEG = (float) Math.PI / 180F;
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;
    public boolean crouching;
    public float swimAmount;

    public HumanoidModel(ModelPart root) { this(root, RenderType::entityCutoutNoCull); }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8, deformation), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0).addBox(-4, -8, -4, 8, 8, 8, deformation.extend(0.5F)), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4, deformation), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 4, 12, 4, deformation), PartPose.offset(-5, 2 + yOffset, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1, -2, -2, 4, 12, 4, deformation), PartPose.offset(5, 2 + yOffset, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4, deformation), PartPose.offset(-1.9F, 12 + yOffset, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2, 0, -2, 4, 12, 4, deformation), PartPose.offset(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    @Override protected Iterable<ModelPart> headParts() { return List.of(head); }

    @Override protected Iterable<ModelPart> bodyParts() { return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat); }

    /** Head follows the look angles, arms and legs swing with the walk, held items and the attack swing move the arms. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Riding and swimAmount are never read in this pose, unlike Minecraft, which seats the
        // legs and lowers the arms while riding and blends toward a swimming pose as swimAmount
        // rises.
        head.yRot = netHeadYaw * DEG;
        head.xRot = headPitch * DEG;
        body.yRot = 0F;
        rightArm.z = 0F; rightArm.x = -5F;
        leftArm.z = 0F; leftArm.x = 5F;
        float walk = limbSwing * 0.6662F;
        rightArm.xRot = (float) Math.cos(walk + Math.PI) * limbSwingAmount;
        leftArm.xRot = (float) Math.cos(walk) * limbSwingAmount;
        rightArm.yRot = leftArm.yRot = rightArm.zRot = leftArm.zRot = 0F;
        rightLeg.xRot = (float) Math.cos(walk) * 1.4F * limbSwingAmount;
        leftLeg.xRot = (float) Math.cos(walk + Math.PI) * 1.4F * limbSwingAmount;
        rightLeg.yRot = leftLeg.yRot = rightLeg.zRot = leftLeg.zRot = 0F;
        poseArm(rightArm, rightArmPose);
        poseArm(leftArm, leftArmPose);
        // The swing turns the body but leaves both shoulder pivots at x = ±5, z = 0, unlike
        // Minecraft, which moves them around the body with that turn and also tilts the left arm's
        // xRot by it.
        if (attackTime > 0F) {
            // The swing turns the body and brings the attacking arm down and across.
            HumanoidArm side = entity.getMainArm();
            ModelPart arm = getArm(side);
            float swing = (float) Math.sin(Math.sqrt(attackTime) * Math.PI * 2) * 0.2F;
            body.yRot = side == HumanoidArm.LEFT ? -swing : swing;
            rightArm.yRot += body.yRot;
            leftArm.yRot += body.yRot;
            float f = 1F - attackTime;
            f = 1F - f * f * f * f;
            float lift = (float) Math.sin(f * Math.PI);
            float pull = (float) Math.sin(attackTime * Math.PI) * -(head.xRot - 0.7F) * 0.75F;
            arm.xRot -= lift * 1.2F + pull;
            arm.yRot += body.yRot * 2F;
            arm.zRot += (float) Math.sin(attackTime * Math.PI) * -0.4F;
        }
        body.xRot = crouching ? 0.5F : 0F;
        if (crouching) {
            rightArm.xRot += 0.4F; leftArm.xRot += 0.4F;
            rightLeg.z = leftLeg.z = 4.2F;
            body.y = 3.2F; head.y = 4.2F; rightArm.y = leftArm.y = 5.2F; rightLeg.y = leftLeg.y = 12.2F;
        } else {
            rightLeg.z = leftLeg.z = 0F;
            body.y = 0F; head.y = 0F; rightArm.y = leftArm.y = 2F; rightLeg.y = leftLeg.y = 12F;
        }
        // Arms sway a little with time unless they hold a pose of their own.
        if (rightArmPose != ArmPose.SPYGLASS) bob(rightArm, ageInTicks, 1F);
        if (leftArmPose != ArmPose.SPYGLASS) bob(leftArm, ageInTicks, -1F);
        hat.copyFrom(head);
    }

    private static void bob(ModelPart arm, float age, float side) {
        arm.zRot += side * ((float) Math.cos(age * 0.09F) * 0.05F + 0.05F);
        arm.xRot += side * (float) Math.sin(age * 0.067F) * 0.05F;
    }

    /**
     * Brush and horn reuse the held-item angle in this stub, and bow, crossbow and spyglass only
     * aim the arm along the head, unlike Minecraft, which gives each its own angles and also poses
     * the other arm for two-handed ones.
     */
    private void poseArm(ModelPart arm, ArmPose pose) {
        switch (pose) {
            case EMPTY -> arm.yRot = 0F;
            case ITEM, BRUSH, TOOT_HORN -> { arm.xRot = arm.xRot * 0.5F - (float) Math.PI / 10F; arm.yRot = 0F; }
            case BLOCK -> { arm.xRot = arm.xRot * 0.5F - 0.9424779F; arm.yRot = (arm == rightArm ? -1 : 1) * (float) Math.PI / 6F; }
            case THROW_SPEAR -> { arm.xRot = arm.xRot * 0.5F - (float) Math.PI; arm.yRot = 0F; }
            default -> { arm.xRot = head.xRot - (float) Math.PI / 2F; arm.yRot = head.yRot; }
        }
    }

    /** Copies pose, arm poses and flags into another humanoid model, e.g. an armor model worn over this one. */
    public void copyPropertiesTo(HumanoidModel<T> model) {
        model.attackTime = attackTime;
        model.riding = riding;
        model.young = young;
        model.leftArmPose = leftArmPose;
        model.rightArmPose = rightArmPose;
        model.crouching = crouching;
        model.swimAmount = swimAmount;
        model.head.copyFrom(head);
        model.hat.copyFrom(hat);
        model.body.copyFrom(body);
        model.rightArm.copyFrom(rightArm);
        model.leftArm.copyFrom(leftArm);
        model.rightLeg.copyFrom(rightLeg);
        model.leftLeg.copyFrom(leftLeg);
    }

    public void setAllVisible(boolean visible) {
        head.visible = hat.visible = body.visible = visible;
        rightArm.visible = leftArm.visible = rightLeg.visible = leftLeg.visible = visible;
    }

    @Override public void translateToHand(HumanoidArm side, PoseStack poseStack) { getArm(side).translateAndRotate(poseStack); }

    protected ModelPart getArm(HumanoidArm side) { return side == HumanoidArm.LEFT ? leftArm : rightArm; }

    public enum ArmPose {
        EMPTY(false),
        ITEM(false),
        BLOCK(false),
        BOW_AND_ARROW(true),
        THROW_SPEAR(false),
        CROSSBOW_CHARGE(true),
        CROSSBOW_HOLD(true),
        SPYGLASS(false),
        TOOT_HORN(false),
        BRUSH(false);

        private final boolean twoHanded;

        ArmPose(boolean twoHanded) { this.twoHanded = twoHanded; }

        public boolean isTwoHanded() { return twoHanded; }
    }
}
