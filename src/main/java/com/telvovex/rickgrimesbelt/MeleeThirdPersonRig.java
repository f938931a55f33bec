/*
 * Turns a melee cut pose into third-person arm angles and an item orientation, fading the effect
 * in and out across the strike's progress.
 */
package com.telvovex.rickgrimesbelt;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MeleeThirdPersonRig {
    private MeleeThirdPersonRig() {}
    public record Pose(float pitch, float yaw, float roll, Quaternionf arm, Quaternionf world, float weight) {}

    public static Pose solve(HatchetMotion.Pose cut, float progress, float sign, float shoulderX, float shoulderY, float shoulderZ, Quaternionf rest, Quaternionf carry, float handY) {
        // Product of a ramp up over progress 0 to 0.20 and a ramp down over 0.75 to 1.
        float weight = HatchetMotion.smooth(progress / .20f) * (1 - HatchetMotion.smooth((progress - .75f) / .25f));
        Vector3f direction = new Vector3f(-sign, handY, -.20f).rotate(rest);
        // Cut coordinates are scaled by 16, mirrored by sign and offset by 4 in y, then made
        // relative to the shoulder. The rest direction lerps toward this target by weight, and
        // pitch and yaw are read from the result.
        Vector3f target = new Vector3f(-cut.x() * 16 * sign, -cut.y() * 16 - 4, cut.z() * 16).sub(shoulderX, shoulderY, shoulderZ);
        direction.lerp(target, weight);
        float pitch = -(float) Math.atan2(Math.sqrt(direction.x * direction.x + direction.z * direction.z), direction.y);
        float yaw = (float) Math.atan2(-direction.x, -direction.z);
        Quaternionf arm = new Quaternionf(rest).slerp(new Quaternionf().rotationYXZ(yaw, pitch, 0), weight);
        Vector3f angles = arm.getEulerAnglesZYX(new Vector3f());
        Quaternionf desired = new Quaternionf().rotateZ((float) Math.PI)
            .rotateZ((float) Math.toRadians(cut.roll() * sign)).rotateX((float) Math.toRadians(cut.pitch()))
            .rotateY((float) Math.toRadians(cut.yaw() * sign)).rotateX((float) Math.PI);
        // The item orientation slerps from rest times carry toward the cut's own rotation by the
        // same weight.
        Quaternionf world = new Quaternionf(rest).mul(carry).slerp(desired, weight);
        return new Pose(angles.x, angles.y, angles.z, arm, world, weight);
    }
    /**
     * The world orientation expressed in the arm's frame: the inverse of arm times world.
     */
    public static Quaternionf relative(Pose pose) { return new Quaternionf(pose.arm()).conjugate().mul(pose.world()); }
}
