/*
 * Samples a strike pose at progress p by easing through five keyframes: the rest pose, three
 * keyframes chosen by weapon, critical flag and variant, then the rest pose again. Critical hits
 * use two swing rows and a duration of 16, normal hits three rows and 14.
 */
package com.telvovex.rickgrimesbelt;

/** Keyframed hatchet and machete strike poses. */
public final class MeleeMotion {
    private MeleeMotion() {}
    public static int variants(boolean critical) { return critical ? 2 : 3; }
    public static int duration(boolean critical) { return critical ? 16 : 14; }
    /**
     * The machete rests at a fixed pose; the hatchet reuses HatchetMotion.firstPerson(true, 1f).
     */
    public static HatchetMotion.Pose idle(boolean machete) { return machete ? new HatchetMotion.Pose(0.47f, -0.43f, -0.78f, -18, -90, 0) : HatchetMotion.firstPerson(true, 1f); }
    public static HatchetMotion.Pose attack(boolean machete, boolean critical, int variant, float p) {
        // Normal hits map to rows 0 to 2 and critical hits to rows 3 and 4. floorMod keeps any
        // variant in range; for example, critical variant 5 gives row 3 + 1 = 4.
        int type = critical ? 3 + Math.floorMod(variant, 2) : Math.floorMod(variant, 3);
        float[][][] motion = {
            {{0.88f,-0.48f,-0.64f,8,-38,-43},{-0.57f,-0.39f,-1.01f,-38,42,54},{-0.65f,-0.63f,-0.91f,-46,46,67}},
            {{-0.51f,-0.46f,-0.67f,10,45,43},{0.86f,-0.42f,-1.02f,-35,-41,-52},{0.92f,-0.65f,-0.88f,-41,-47,-65}},
            {{0.97f,-0.27f,-0.62f,8,-55,-73},{-0.69f,-0.29f,-1.06f,-12,54,66},{-0.73f,-0.43f,-0.94f,-19,59,75}},
            {{1.02f,-0.09f,-0.59f,30,-48,-80},{-0.67f,-0.54f,-1.10f,-68,52,88},{-0.75f,-0.78f,-0.91f,-75,58,100}},
            {{-0.65f,-0.09f,-0.60f,32,54,82},{0.99f,-0.57f,-1.09f,-64,-49,-85},{1.03f,-0.78f,-0.89f,-73,-56,-100}}
        };
        HatchetMotion.Pose rest = idle(machete);
        float[] start = {rest.x(), rest.y(), rest.z(), rest.pitch(), rest.yaw(), rest.roll()};
        float[][] keys = {start, motion[type][0].clone(), motion[type][1].clone(), motion[type][2].clone(), start};
        if (machete) for (int k = 1; k < 4; k++) {
            // Machete keyframes use their own pitch values
            keys[k][3] = (critical ? new float[]{-4, -30, -38} : new float[]{-8, -22, -30})[k - 1];
            keys[k][4] -= 90;
        }
        float[] times = {0, 0.31f, 0.54f, 0.72f, 1};
        p = HatchetMotion.clamp(p);
        // Finds the first segment whose end time is at or above p. For p = 0.6 the loop passes
        // 0.31 and 0.54 and stops at segment 2, so t = smooth((0.6 - 0.54) / 0.18).
        int segment = 0; while (segment < 3 && p > times[segment + 1]) segment++;
        float t = HatchetMotion.smooth((p - times[segment]) / (times[segment + 1] - times[segment]));
        float[] value = new float[6]; for (int i = 0; i < 6; i++) value[i] = HatchetMotion.mix(keys[segment][i], keys[segment + 1][i], t);
        // Yaw is held at the rest yaw for the whole strike, so keyframe yaw values do not reach
        // the result.
        value[4] = rest.yaw();
        if (!machete) value[3] = Math.max(-22f, Math.min(22f, value[3])); // limit hatchet pitch
        return new HatchetMotion.Pose(value[0], value[1], value[2], value[3], value[4], value[5]);
    }
}
