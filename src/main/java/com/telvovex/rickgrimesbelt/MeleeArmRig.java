/*
 * Solves a two-bone arm for a melee pose. The pose is mirrored by sign, the palm rotation and
 * wrist point are built from it, and the elbow is placed by the law of cosines between a fixed
 * shoulder and that wrist.
 */
package com.telvovex.rickgrimesbelt;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MeleeArmRig {
    public record Arm(Vector3f shoulder, Vector3f elbow, Vector3f wrist, Vector3f grip, Quaternionf palm) {}
    private MeleeArmRig() {}

    /**
     * sign mirrors left and right: x and roll are negated when sign is -1. The shoulder shifts
     * sideways by 20% of the grip x.
     */
    public static Arm solve(HatchetMotion.Pose pose, int sign) {
        Vector3f grip = new Vector3f(pose.x() * sign, pose.y(), pose.z());
        Quaternionf palm = new Quaternionf().rotateZ(radians(pose.roll() * sign)).rotateX(radians(pose.pitch() - 60f)).rotateY(radians(-10 * sign));
        Vector3f wrist = new Vector3f(0f, -0.09375f, 0f).rotate(palm).add(grip);
        Vector3f shoulder = new Vector3f(sign * 0.30f + grip.x * 0.20f, -0.54f, -0.14f);
        Vector3f axis = new Vector3f(wrist).sub(shoulder);
        float distance = Math.max(1.0e-4f, axis.length()); axis.div(distance);
        float upper = 0.40f, lower = 0.36f;
        // If the wrist is beyond the combined length less 0.001, both bones scale up so the arm
        // just reaches it. For example, a distance of 0.95 scales both by 0.95 / 0.759.
        if (distance > upper + lower - 1.0e-3f) { float stretch = distance / (upper + lower - 1.0e-3f); upper *= stretch; lower *= stretch; }
        // along is the distance from the shoulder to the elbow's foot on the shoulder-wrist axis;
        // bend is the elbow's offset from that axis, floored at zero.
        float along = (upper * upper - lower * lower + distance * distance) / (2f * distance);
        float bend = (float) Math.sqrt(Math.max(0f, upper * upper - along * along));
        // The bend direction is a preferred vector with its component along the axis removed. If
        // that leaves almost nothing, a sideways vector is used instead.
        Vector3f plane = new Vector3f(sign * 0.75f, -0.65f, 0.08f); plane.sub(new Vector3f(axis).mul(plane.dot(axis)));
        if (plane.lengthSquared() < 1.0e-5f) plane.set(sign, 0f, 0f).sub(new Vector3f(axis).mul(sign * axis.x));
        plane.normalize();
        Vector3f elbow = new Vector3f(shoulder).add(new Vector3f(axis).mul(along)).add(plane.mul(bend));
        return new Arm(shoulder, elbow, wrist, grip, palm);
    }
    private static float radians(float degrees) { return (float) Math.toRadians(degrees); }
}
