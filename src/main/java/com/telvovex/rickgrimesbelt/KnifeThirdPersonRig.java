package com.telvovex.rickgrimesbelt;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Third-person knife arm solve.  A yaw/pitch correction rotates from the shoulder toward the
 * item-space target, and the weighted quaternion is kept alongside its Euler angles.
 */
public final class KnifeThirdPersonRig {
    private KnifeThirdPersonRig() {}

    public record Pose(float pitch, float yaw, float roll, Quaternionf arm, Quaternionf world, float weight) {}

    public static Pose solve(int variant, float progress, float sign, float shoulderX, float shoulderY,
                             float shoulderZ, Quaternionf carry) {
        HatchetMotion.Pose cut = KnifeCombatMotion.sample(variant, progress);
        // Rises over the first fifth, falls over the last quarter, so weight is 0 at progress 0
        // and 1.
        float weight = HatchetMotion.smooth(progress / .20F)
                * (1F - HatchetMotion.smooth((progress - .75F) / .25F));
        Quaternionf rest = new Quaternionf().rotationZYX(sign * .05F, 0F, -.035F);
        Vector3f forward = new Vector3f(0F, 10F, -.32F).rotate(rest);
        // First-person units are scaled by 16 to model pixels and mirrored by sign for the other
        // arm.
        Vector3f target = new Vector3f(-cut.x() * 16F * sign, -cut.y() * 16F - 4F, cut.z() * 16F)
                .sub(shoulderX, shoulderY, shoulderZ);
        forward.lerp(target, weight);

        // Pitch is measured from the arm's down axis (y) toward the horizontal target direction.
        float pitch = -(float) Math.atan2(Math.sqrt(forward.x * forward.x + forward.z * forward.z), forward.y);
        float yaw = (float) Math.atan2(-forward.x, -forward.z);
        // Interpolate from the resting arm toward the aimed rotation.
        Quaternionf arm = new Quaternionf(rest).slerp(new Quaternionf().rotationYXZ(yaw, pitch, 0F), weight);
        Vector3f angles = arm.getEulerAnglesZYX(new Vector3f());
        // Blend the item's world rotation toward the first-person cut rotation as a quaternion.
        Quaternionf fp = new Quaternionf().rotateZ((float) Math.toRadians(cut.roll() * sign))
                .rotateX((float) Math.toRadians(cut.pitch()))
                .rotateY((float) Math.toRadians(cut.yaw() * sign));
        // Half-turns about Z and X map the first-person item frame into the third-person arm
        // frame.
        Quaternionf desired = new Quaternionf().rotateZ((float) Math.PI).mul(fp).rotateX((float) Math.PI);
        Quaternionf world = new Quaternionf(rest).mul(carry).slerp(desired, weight);
        return new Pose(angles.x, angles.y, angles.z, arm, world, weight);
    }

    /**
     * Item rotation expressed relative to the solved arm.
     */
    public static Quaternionf relative(Pose p) { return new Quaternionf(p.arm()).conjugate().mul(p.world()); }
}
