package com.telvovex.rickgrimesbelt;

import org.joml.Vector3f;

/** Folding-knife blade geometry. */
public final class KnifeKinematics {
    private KnifeKinematics() {}

    public static float hingeDegrees(int kind, float open) {
        // Open 1 gives 0 degrees, open 0 gives -180; the kind is ignored.
        return -180F * (1F - HatchetMotion.clamp(open));
    }

    /** Kind 1 opens without roll; other kinds roll with the given weight. */
    public static float openingRoll(int kind, float weight) {
        return kind == 1 ? 0F : -55F * weight;
    }

    public static Vector3f bladePoint(int kind, float open, float x, float y, float z) {
        // Scale the point about the hinge pivot, then rotate it by the hinge angle.
        return new Vector3f(x, y - .15F, z)
                .mul(.80F, .78F, 1F)
                .rotateZ((float) Math.toRadians(hingeDegrees(kind, open)))
                .add(0F, .15F, 0F);
    }

    /** The spine, not the eventual point, is the contact candidate for a partial/closed/jammed blade. */
    public static Vector3f spineContact(int kind, float open) { return bladePoint(kind, open, .32F, -1.18F, 0F); }

    public static float contactWeight(float progress) {
        // Ramps up over progress .08 to .24 and down over .77 to .96; 1 in between, 0 outside.
        return HatchetMotion.smooth((progress - .08F) / .16F)
                * (1F - HatchetMotion.smooth((progress - .77F) / .19F));
    }
}
