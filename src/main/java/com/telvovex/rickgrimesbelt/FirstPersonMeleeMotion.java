/*
 * Produces first-person melee poses: a rest pose, and a swing that starts and ends at rest with
 * three authored keys between, sampled by cubic Hermite segments at fixed times along progress.
 * blend eases between two poses channel by channel.
 */
package com.telvovex.rickgrimesbelt;

public final class FirstPersonMeleeMotion {
    private FirstPersonMeleeMotion() {
    }

    public static HatchetMotion.Pose idle(boolean machete) {
        return MeleeMotion.idle(machete);
    }

    public static HatchetMotion.Pose attack(boolean machete, boolean critical, int variant, float progress) {
        // Critical hits use row 3 or 4 and others rows 0 to 2; floorMod keeps negative variants in
        // range, so variant -1 gives row 2 when not critical.
        int type = critical ? 3 + Math.floorMod(variant, 2) : Math.floorMod(variant, 3);
        float[][][] authored = {
            {{0.60F, -0.30F, -0.65F, 26F, -26F}, {0.06F, -0.47F, -0.95F, -8F, 12F}, {-0.28F, -0.58F, -0.79F, -16F, 34F}},
            {{-0.25F, -0.28F, -0.68F, 22F, 35F}, {0.20F, -0.45F, -0.96F, -6F, -8F}, {0.61F, -0.58F, -0.80F, -18F, -36F}},
            {{0.64F, -0.43F, -0.65F, 14F, -39F}, {0.05F, -0.43F, -0.98F, 4F, 1F}, {-0.32F, -0.46F, -0.81F, -10F, 40F}},
            {{0.65F, 0.04F, -0.69F, 30F, -61F}, {0.01F, -0.53F, -1.01F, -20F, 26F}, {-0.35F, -0.73F, -0.80F, -22F, 64F}},
            {{-0.32F, 0.04F, -0.69F, 30F, 64F}, {0.22F, -0.53F, -1.01F, -20F, -26F}, {0.66F, -0.73F, -0.80F, -22F, -65F}}
        };
        HatchetMotion.Pose rest = idle(machete);
        float[][] key = new float[5][6];
        key[0] = key[4] = array(rest);
        for (int k = 1; k <= 3; k++) {
            float[] a = authored[type][k - 1];
            float pitch = machete
                ? (critical ? new float[] {8F, -34F, -40F} : new float[] {-3F, -25F, -32F})[k - 1]
                : a[3];
            // The outer keys are pushed 18% further from x = 0.15 to widen the sweep: 0.60 becomes
            // 0.15 + 0.45 * 1.18 ≈ 0.681. The middle key keeps its x.
            float x = k == 2 ? a[0] : 0.15F + (a[0] - 0.15F) * 1.18F;
            key[k] = new float[] {x, a[1], a[2], pitch, rest.yaw(), a[4]};
        }

        float[] time = {0F, 0.24F, 0.47F, 0.68F, 1F};
        float p = HatchetMotion.clamp(progress);
        int segment = 0;
        // Finds the segment that holds p: for p = 0.5 it stops at segment 2 (0.47 to 0.68), giving
        // t = 0.03 / 0.21 ≈ 0.14.
        while (segment < 3 && p > time[segment + 1]) {
            segment++;
        }
        float span = time[segment + 1] - time[segment];
        float t = (p - time[segment]) / span;
        float t2 = t * t;
        float t3 = t2 * t;
        float[] value = new float[6];
        // Cubic Hermite interpolation; only the middle key carries a tangent.
        for (int c = 0; c < 6; c++) {
            // The shared tangent is the slope from key 1 to key 3 over 0.44 time units. It is the
            // start tangent of segment 2 and the end tangent of segment 1; every other key has
            // zero slope and eases in and out.
            float m0 = segment == 2 ? (key[3][c] - key[1][c]) / (time[3] - time[1]) : 0F;
            float m1 = segment + 1 == 2 ? (key[3][c] - key[1][c]) / (time[3] - time[1]) : 0F;
            value[c] = (2F * t3 - 3F * t2 + 1F) * key[segment][c]
                + (t3 - 2F * t2 + t) * span * m0
                + (-2F * t3 + 3F * t2) * key[segment + 1][c]
                + (t3 - t2) * span * m1;
        }
        return pose(value);
    }

    public static HatchetMotion.Pose blend(HatchetMotion.Pose a, HatchetMotion.Pose b, float amount) {
        // array returns fresh copies, so writing into x leaves pose a untouched.
        float[] x = array(a), y = array(b);
        float t = HatchetMotion.smooth(amount);
        for (int i = 0; i < 6; i++) {
            x[i] = HatchetMotion.mix(x[i], y[i], t);
        }
        return pose(x);
    }

    private static float[] array(HatchetMotion.Pose p) {
        return new float[] {p.x(), p.y(), p.z(), p.pitch(), p.yaw(), p.roll()};
    }

    private static HatchetMotion.Pose pose(float[] p) {
        return new HatchetMotion.Pose(p[0], p[1], p[2], p[3], p[4], p[5]);
    }
}
