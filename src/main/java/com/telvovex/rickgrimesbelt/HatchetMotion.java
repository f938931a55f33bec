/*
 * Keyframe tables and interpolation for first-person draw, stow, swing and hand poses. Each row is
 * a progress value from 0 to 1 followed by six pose values; sample finds the segment that holds
 * the progress and eases between its two rows with smoothstep. itemInHand ties what is shown to
 * the server contact ticks in HatchetActions.
 */
package com.telvovex.rickgrimesbelt;

/** Keyframed first-person poses for drawing, stowing and swinging the hatchet. */
public final class HatchetMotion {
    private HatchetMotion() {}

    // x,y,z,referenceXRotationDegrees,referenceYRotationDegrees,referenceZRotationDegrees
    public record Pose(float x, float y, float z, float pitch, float yaw, float roll) {}

    // Each row: progress, x, y, z, pitch, yaw, roll.
    private static final float[][] DRAW = {
        {0.00F, -0.20F, -1.46F, -0.62F, 18.0F, 20.0F, 0.00F},
        {0.31F, -0.22F, -1.15F, -0.66F, 18.0F, 20.0F, 0.00F},
        {0.44F,  0.20F, -0.48F, -0.84F, 18.0F, 20.0F, 0.00F},
        {0.55F,  0.29F, -0.10F, -0.91F, 18.0F, 20.0F, 0.00F},
        {0.69F,  0.34F,  0.04F, -0.96F, 18.0F, 20.0F, 0.00F},
        {0.81F,  0.37F, -0.17F, -0.89F, 18.0F, 20.0F, 0.00F},
        {0.90F,  0.40F, -0.39F, -0.80F, 18.0F, 20.0F, 0.00F},
        {1.00F,  0.42F, -0.43F, -0.78F, 18.0F, 20.0F, 0.00F}
    };

    /**
     * The first stow row and both ends of the attack equal the last draw row, so the pose does not
     * jump between animations.
     */
    private static final float[][] STOW = {
        {0.00F,  0.42F, -0.43F, -0.78F, 18.0F, 20.0F,  0.00F},
        {0.24F,  0.30F, -0.28F, -0.76F, -12.0F, 112.0F,  4.00F},
        {0.54F, -0.24F, -0.66F, -0.64F,  8.0F, 135.0F, 38.00F},
        {0.81F, -0.28F, -1.14F, -0.58F, 14.0F, 138.0F, 42.00F},
        {1.00F,  0.36F, -1.45F, -0.50F,  8.0F, 110.0F, 10.00F}
    };

    public static final int ATTACK_TICKS = 12;

    public static Pose firstPerson(boolean drawing, float progress) { return sample(drawing ? DRAW : STOW, progress); }

    private static final float[][] ATTACK = {
        {0.00F,  0.42F, -0.43F, -0.78F, 18.0F, 20.0F,  0.0F},
        {0.22F,  0.50F, -0.16F, -0.66F, 55.0F,  8.0F,-18.0F},
        {0.36F,  0.36F, -0.02F, -0.70F, 80.0F,  0.0F,-12.0F},
        {0.55F,  0.04F, -0.28F, -0.96F,-70.0F,  0.0F, -6.0F},
        {0.68F, -0.04F, -0.62F, -1.00F,-110.0F,-5.0F,  8.0F},
        {0.82F,  0.16F, -0.62F, -0.86F,-45.0F,  8.0F,  4.0F},
        {1.00F,  0.42F, -0.43F, -0.78F, 18.0F, 20.0F,  0.0F}
    };

    /** First-person overhead swing. */
    public static Pose attack(float progress) { return sample(ATTACK, progress); }

    /** Hand pose; while drawing it follows its own path without rotation, otherwise the stow pose. */
    public static Pose firstPersonHand(boolean drawing, float progress) {
        // When stowing, the hand follows the item pose exactly.
        if (!drawing) return firstPerson(false, progress);
        return sample(new float[][]{
            {0.00F,-0.20F,-1.46F,-0.62F,0.0F,0.0F,0.0F},
            {0.31F,-0.22F,-1.15F,-0.66F,0.0F,0.0F,0.0F},
            {0.44F, 0.20F,-0.48F,-0.84F,0.0F,0.0F,0.0F},
            {0.55F, 0.29F,-0.62F,-0.75F,0.0F,0.0F,0.0F},
            {0.72F, 0.39F,-0.70F,-0.73F,0.0F,0.0F,0.0F},
            {0.86F, 0.40F,-0.45F,-0.80F,0.0F,0.0F,0.0F},
            {1.00F, 0.42F,-0.43F,-0.78F,0.0F,0.0F,0.0F}}, progress);
    }

    /**
     * Returns the same grip value for every progress.
     */
    public static float firstPersonGrip(float progress) { return 5.8F; }

    /**
     * Rows need strictly rising progress, or the segment division is by zero. The loop stops at
     * the second-to-last row, so i + 1 is always valid. E.g. DRAW at p = 0.5 stops at i = 2 (0.44
     * to 0.55), and t = smooth(0.06 / 0.11) ≈ 0.568.
     */
    private static Pose sample(float[][] keys, float p) {
        p = clamp(p);
        int i = 0;
        while (i < keys.length - 2 && p > keys[i + 1][0]) i++;
        float t = smooth((p - keys[i][0]) / (keys[i + 1][0] - keys[i][0]));
        float[] v = new float[6];
        for (int k = 0; k < 6; k++) v[k] = mix(keys[i][k + 1], keys[i + 1][k + 1], t);
        return new Pose(v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    /**
     * Rises from 0 to 1 and falls back, peaking at 0.32 for a draw and 0.81 for a stow; each half
     * is eased with smooth.
     */
    public static float reach(boolean drawing, float p) {
        return drawing ? (p < 0.32F ? smooth(p / 0.32F) : 1.0F - smooth((p - 0.32F) / 0.68F))
                       : (p < 0.81F ? smooth(p / 0.81F) : 1.0F - smooth((p - 0.81F) / 0.19F));
    }

    /** Draw reveals only after the transferred axe is in hand; stow keeps it until pouch capture. */
    public static boolean itemInHand(boolean drawing, float progress) {
        // E.g. a draw shows the item from 7 / 22 ≈ 0.318, and a stow hides it from 21 / 26 ≈
        // 0.808.
        return drawing ? progress >= (float) HatchetActions.DRAW_CONTACT / HatchetActions.DRAW_TICKS
                : progress < (float) HatchetActions.STOW_CONTACT / HatchetActions.STOW_TICKS;
    }
    /**
     * Smoothstep, 3x² − 2x³, with zero slope at both ends so segments join without a jolt.
     */
    public static float smooth(float x) { x = clamp(x); return x * x * (3F - 2F * x); }
    public static float clamp(float x) { return Math.max(0F, Math.min(1F, x)); }
    public static float mix(float a, float b, float p) { return a + (b - a) * p; }
}
