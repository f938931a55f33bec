/*
 * Draws a pair of handcuffs on a humanoid body, with a ring in each arm's pose and a thin steel
 * rod joining them. The rings are built once into static meshes. The rod is rebuilt on every draw
 * because its ends follow the arms.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Vector3f;

public final class WornCuffs {
    private static final EquipmentMesh RIGHT = ring(-1F);
    private static final EquipmentMesh LEFT = ring(1F);

    /**
     * Both cuffs share the same four steel pieces and differ only by the sideways offset center,
     * so the right ring sits at -1 and the left at 1.
     */
    private static EquipmentMesh ring(float center) {
        float inner = 8.3F;
        float thickness = 4.4F;
        float metal = 0.85F;
        float bezel = 0.55F;
        EquipmentMesh m = new EquipmentMesh();
        m.rounded("cuff_steel", center - 2.3F, inner, 4.6F, metal, bezel, -2.2F, 0F);
        m.rounded("cuff_steel", center - 2.3F, inner, 4.6F, metal, bezel, 2.2F, 0F);
        m.rounded("cuff_steel", center - 2.3F, inner, bezel, metal, thickness, 0F, 0F);
        m.rounded("cuff_steel", center + 1.75F, inner, bezel, metal, thickness, 0F, 0F);
        return m;
    }

    // Chain anchor on the cuff, in model units after the arm's pose
    private static Vector3f endpoint(ModelPart arm, float side) {
        // A fresh stack holds only this arm's transform, so the point comes out in the body's
        // model space and not in the caller's current pose.
        PoseStack p = new PoseStack();
        arm.translateAndRotate(p);
        Vector3f tip = new Vector3f(side / 16F, 0.54375F, 2.25F / 16F);
        tip.mulPosition(p.last().pose());
        return tip.mul(16F);
    }

    public static void draw(PoseStack pose, MultiBufferSource buffers, int light, HumanoidModel<?> body) {
        // Push and pop keep each arm's transform from carrying over into the other ring or the
        // rod.
        pose.pushPose();
        body.rightArm.translateAndRotate(pose);
        RIGHT.draw(pose, buffers, light, false);
        pose.popPose();
        pose.pushPose();
        body.leftArm.translateAndRotate(pose);
        LEFT.draw(pose, buffers, light, false);
        pose.popPose();

        Vector3f a = endpoint(body.rightArm, 0.6F);
        Vector3f b = endpoint(body.leftArm, -0.6F);
        // Skips the rod when the two ends are within 0.1 units of each other (squared distance
        // 0.01).
        if (a.distanceSquared(b) > 0.01F) {
            new EquipmentMesh().rod("cuff_steel", a, b, 0.13F).draw(pose, buffers, light, false);
        }
    }
}
