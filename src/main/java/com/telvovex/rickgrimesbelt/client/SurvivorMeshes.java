/*
 * Builds each stowed survivor equipment mesh once, when the class first loads, and keeps each as a
 * public constant. Most pieces are drawn by calling EquipmentMesh helpers with fixed coordinates.
 * The machete and sheath come from MacheteMesh. Both bag constants come from SheriffMeshes.bag and
 * differ only in its flag. Some parts are built around their own origin, then turned and moved
 * with transform: husky() returns its transformed result, and the holster appends its hanger,
 * safety and welt sub-meshes.
 */
package com.telvovex.rickgrimesbelt.client;

import java.util.Arrays;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Authored stowed equipment for the survivor carriers. */
public final class SurvivorMeshes {
    private SurvivorMeshes() {}

    /**
     * These fields are initialised in the order written, so each builder runs exactly once on
     * first use of the class, and an exception in any builder fails class initialisation.
     */
    public static final EquipmentMesh MACHETE = machete();
    public static final EquipmentMesh BAG = bag();
    public static final EquipmentMesh HOLSTER = holster();
    public static final EquipmentMesh SLING = sling();
    public static final EquipmentMesh HUSKY = husky();
    public static final EquipmentMesh CUFF = cuff();
    public static final EquipmentMesh SPEEDLOADER = speedloader();
    public static final EquipmentMesh SHEATH = MacheteMesh.sheath();
    public static final EquipmentMesh BAG_OPEN = SheriffMeshes.bag(true);

    private static EquipmentMesh machete() {
        return MacheteMesh.create();
    }

    private static EquipmentMesh bag() {
        return SheriffMeshes.bag(false);
    }

    private static EquipmentMesh sling() {
        EquipmentMesh m = new EquipmentMesh();
        m.strap("webbing", -3.10f, 0.30f, -2.75f, 3.80f, 11.70f, -2.75f, 0.64f);
        m.strap("webbing", -3.10f, 0.30f, 2.80f, 3.00f, 11.20f, 4.85f, 0.64f);
        // The quad's z range, -2.75 to 2.80, matches the third coordinate where the two straps
        // start. Its x range, -3.43 to -2.80, brackets their starting x of -3.10, so it spans the
        // two strap starts.
        m.quad(
                "webbing",
                EquipmentMesh.v(-3.43f, 0.28f, -2.75f),
                EquipmentMesh.v(-2.80f, 0.28f, -2.75f),
                EquipmentMesh.v(-2.80f, 0.28f, 2.80f),
                EquipmentMesh.v(-3.43f, 0.28f, 2.80f));
        m.rounded("steel", -0.70f, 4.70f, 0.85f, 0.60f, 0.08f, -2.82f, 0.12f);
        m.rounded("webbing", -0.55f, 4.80f, 0.55f, 0.40f, 0.10f, -2.87f, 0.06f);
        return m;
    }

    private static EquipmentMesh husky() {
        EquipmentMesh m = new EquipmentMesh();
        m.rounded("dark", -0.73f, 0.0f, 1.46f, 2.75f, 0.60f, 0.0f, 0.29f);
        m.rounded("blue", -0.60f, 1.51f, 1.20f, 1.10f, 0.035f, 0.31f, 0.28f);
        float[][] flap = {
            {-0.66f, 0.03f}, {0.66f, 0.03f}, {0.69f, 0.65f}, {0.60f, 1.04f},
            {0.38f, 1.35f}, {0.0f, 1.48f}, {-0.38f, 1.35f}, {-0.60f, 1.04f},
            {-0.69f, 0.65f}
        };
        m.polygon("dark", flap, 0.18f, 0.34f, 0.07f);
        // The inner blue flap keeps the outline of the dark flap at 84% width and 86% height,
        // shifted so its base starts at y 0.060 (0.12 + (0.03 - 0.10) * 0.86).
        float[][] blue = java.util.Arrays.stream(flap)
                .map(p -> new float[] {p[0] * 0.84f, 0.12f + (p[1] - 0.10f) * 0.86f})
                .toArray(float[][]::new);
        m.polygon("blue", blue, 0.03f, 0.445f, 0.018f);

        // Pixel glyphs for the HUSKY lettering and the dog patch.
        String[][] letters = {
            {"101", "101", "111", "101", "101"},
            {"101", "101", "101", "101", "111"},
            {"111", "100", "111", "001", "111"},
            {"101", "110", "100", "110", "101"},
            {"101", "101", "010", "010", "010"}
        };
        // Each glyph is 3 cells wide but steps 4 cells (l * 4 + c), which leaves one empty column
        // between glyphs. Cells are 0.046 apart and each decal is 0.039 wide, so neighbouring
        // pixels keep a 0.007 gap. The fifth glyph starts at -0.45 + 16 * 0.046 = 0.286.
        for (int l = 0; l < 5; l++) {
            for (int r = 0; r < 5; r++) {
                for (int c = 0; c < 3; c++) {
                    if (letters[l][r].charAt(c) == '1') {
                        m.decal("gold", -0.45f + (l * 4 + c) * 0.046f, 0.85f + r * 0.046f, 0.039f, 0.039f, 0.470f);
                    }
                }
            }
        }
        String[] dog = {"01001000", "11111000", "11111110", "00111111", "00011100"};
        // The same cell scheme is used for this 8 by 5 patch, with a 0.045 pitch from (-0.18,
        // 0.40), below the glyph rows that start at y 0.85.
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 8; c++) {
                if (dog[r].charAt(c) == '1') {
                    m.decal("gold", -0.18f + c * 0.045f, 0.40f + r * 0.045f, 0.039f, 0.039f, 0.470f);
                }
            }
        }
        // A quarter turn about Y and then the offset (5.24, 9.90, -0.76) place the whole piece,
        // and the mesh returned by transform becomes the HUSKY constant.
        return m.transform(new Quaternionf().rotateY((float) Math.PI / 2.0f), EquipmentMesh.v(5.24f, 9.90f, -0.76f));
    }

    private static EquipmentMesh cuff() {
        EquipmentMesh m = new EquipmentMesh();
        float[][] shell = {
            {-1.19f, 9.95f}, {1.19f, 9.95f}, {1.15f, 11.24f}, {0.96f, 12.27f},
            {0.67f, 12.68f}, {0.0f, 12.82f}, {-0.67f, 12.68f}, {-0.96f, 12.27f},
            {-1.15f, 11.24f}
        };
        m.polygon("leather", shell, 0.86f, 3.04f, 0.12f);
        // The inset keeps 91% of the width and scales y by 0.95 about 11.36. The bottom edge 9.95
        // rises to about 10.02 and the top edge 12.82 drops to about 12.75, so a leather border
        // stays all round.
        float[][] inset = java.util.Arrays.stream(shell)
                .map(p -> new float[] {p[0] * 0.91f, 11.36f + (p[1] - 11.36f) * 0.95f})
                .toArray(float[][]::new);
        m.polygon("cuff", inset, 0.12f, 3.49f, 0.05f);
        float[][] flap = {
            {-1.11f, 9.96f}, {1.11f, 9.96f}, {1.06f, 10.67f}, {0.85f, 11.36f},
            {0.57f, 11.85f}, {0.27f, 12.08f}, {0.0f, 12.15f}, {-0.27f, 12.08f},
            {-0.57f, 11.85f}, {-0.85f, 11.36f}, {-1.06f, 10.67f}
        };
        m.polygon("leather", flap, 0.16f, 3.60f, 0.06f);
        // The inner flap scales y by 0.93 about 10.02. Its base at 9.96 stays at about 9.964 and
        // its top at 12.15 drops to about 12.00.
        m.polygon("cuff", java.util.Arrays.stream(flap)
                .map(p -> new float[] {p[0] * 0.89f, 10.02f + (p[1] - 10.02f) * 0.93f})
                .toArray(float[][]::new), 0.035f, 3.696f, 0.015f);
        m.seam(flap, 3.718f);
        m.rounded("brass", -0.16f, 11.34f, 0.32f, 0.32f, 0.105f, 3.77f, 0.155f);
        return m;
    }

    private static EquipmentMesh speedloader() {
        EquipmentMesh m = new EquipmentMesh();
        m.rounded("leather", 2.14f, 9.93f, 2.12f, 2.17f, 0.22f, 2.72f, 0.15f);
        // Two pouches sit side by side at x 2.20 and 3.22. Each basket is 0.97 wide, which leaves
        // a 0.05 gap between them.
        for (int p = 0; p < 2; p++) {
            float x = 2.20f + p * 1.02f;
            m.rounded("basket", x, 10.08f, 0.97f, 1.87f, 1.12f, 3.26f, 0.38f);
            float[][] flap = {
                {x - 0.02f, 9.97f}, {x + 0.99f, 9.97f}, {x + 0.98f, 10.72f}, {x + 0.82f, 11.24f},
                {x + 0.64f, 11.47f}, {x + 0.49f, 11.53f}, {x + 0.32f, 11.47f}, {x + 0.15f, 11.24f},
                {x - 0.01f, 10.72f}
            };
            m.polygon("leather", flap, 0.16f, 3.86f, 0.055f);
            // The flap scales about x + 0.485, the midpoint of its x range x - 0.02 to x + 0.99,
            // so the inner panel stays centred at 86% width.
            m.polygon("basket", java.util.Arrays.stream(flap)
                    .map(q -> new float[] {x + 0.485f + (q[0] - x - 0.485f) * 0.86f, 10.02f + (q[1] - 10.02f) * 0.92f})
                    .toArray(float[][]::new), 0.035f, 3.957f, 0.015f);
            m.seam(flap, 3.985f);
            m.rounded("brass", x + 0.33f, 11.02f, 0.32f, 0.32f, 0.095f, 4.02f, 0.155f);
        }
        return m;
    }

    private static EquipmentMesh holster() {
        EquipmentMesh m = new EquipmentMesh();
        // Five stations define the holster's opening and taper.
        int count = 32;
        // Each station is {y, x radius, z radius, z centre}, and each ring is an ellipse around x
        // -5.55. From the mouth at y 12.40 to y 16.66, the radii go from 0.61 by 1.22 to 0.45 by
        // 0.58 and the centre moves from z -0.12 to -0.89.
        float[][] sections = {{12.40f, 0.610f, 1.22f, -0.12f}, {13.32f, 0.640f, 1.18f, -0.32f},
                {14.18f, 0.590f, 1.01f, -0.58f}, {15.45f, 0.520f, 0.79f, -0.79f}, {16.66f, 0.450f, 0.58f, -0.89f}};
        Vector3f[][] rings = new Vector3f[sections.length][count];
        for (int i = 0; i < sections.length; i++) {
            for (int k = 0; k < count; k++) {
                float[] s = sections[i];
                double a = k * Math.PI * 2.0 / count;
                // Only the first ring gets the sin(a) * 0.69 term, which tilts the mouth. At k = 8
                // (a = π/2) the point sits at y 12.40 - 0.69 = 11.71, on the ring's largest z. At
                // k = 24 it sits 0.69 higher.
                rings[i][k] = EquipmentMesh.v(-5.55f + (float) Math.cos(a) * s[1],
                        s[0] - (i == 0 ? (float) Math.sin(a) * 0.69f : 0.0f), s[3] + (float) Math.sin(a) * s[2]);
            }
        }
        for (int i = 0; i < sections.length - 1; i++) {
            for (int k = 0; k < count; k++) {
                // Quads k = 30, 31, 0 and 1 straddle angle 0 on the +x side, and quads 15 and 16
                // straddle π on the -x side. Two leather strips therefore run down the sides, with
                // basket everywhere else; these indices rely on count being 32.
                String mat = k < 2 || k > 29 || k == 15 || k == 16 ? "leather" : "basket";
                m.quad(mat, rings[i][k], rings[i][(k + 1) % count], rings[i + 1][(k + 1) % count], rings[i + 1][k]);
            }
        }
        for (int k = 0; k < count; k++) {
            int n = (k + 1) % count;
            Vector3f a = rings[0][k], b = rings[0][n];
            // The inset rim maps x by * 0.97 - 0.1665, which keeps the ring centre fixed (-5.55 *
            // 0.97 - 0.1665 = -5.55), and raises y by 0.10. This leather quad joins the outer rim
            // to that inset.
            m.quad("leather", a, b, EquipmentMesh.v(b.x * 0.97f - 0.1665f, b.y + 0.10f, b.z * 0.84f),
                    EquipmentMesh.v(a.x * 0.97f - 0.1665f, a.y + 0.10f, a.z * 0.84f));
            // Dark interior lip around the opening.
            m.quad("dark", EquipmentMesh.v(a.x * 0.97f - 0.1665f, a.y + 0.10f, a.z * 0.84f),
                    EquipmentMesh.v(b.x * 0.97f - 0.1665f, b.y + 0.10f, b.z * 0.84f),
                    EquipmentMesh.v(b.x * 0.97f - 0.1665f, b.y + 0.70f, b.z * 0.84f),
                    EquipmentMesh.v(a.x * 0.97f - 0.1665f, a.y + 0.70f, a.z * 0.84f));
        }

        // The hanger, safety strap and welt are separate meshes, so one rotation and offset can
        // place each of them as a unit before it is appended.
        EquipmentMesh hanger = new EquipmentMesh();
        hanger.polygon("leather", new float[][] {
            {-0.77f, 9.32f}, {0.77f, 9.32f}, {0.79f, 10.52f}, {0.51f, 11.10f},
            {0.42f, 12.24f}, {-0.42f, 12.24f}, {-0.51f, 11.10f}, {-0.79f, 10.52f}
        }, 0.32f, 0.0f, 0.07f);
        float[][] panel = {
            {-0.65f, 9.44f}, {0.65f, 9.44f}, {0.66f, 10.48f}, {0.41f, 11.06f},
            {0.32f, 12.10f}, {-0.32f, 12.10f}, {-0.41f, 11.06f}, {-0.66f, 10.48f}
        };
        hanger.polygon("basket", panel, 0.03f, 0.18f, 0.015f);
        hanger.seam(panel, 0.201f);
        hanger.rounded("brass", -0.13f, 10.00f, 0.26f, 0.26f, 0.40f, 0.06f, 0.125f);
        hanger.rounded("dark", -0.36f, 11.03f, 0.72f, 0.72f, 0.48f, 0.10f, 0.35f);
        hanger.rounded("brass", -0.23f, 11.16f, 0.46f, 0.46f, 0.51f, 0.12f, 0.225f);
        hanger.transform(new Quaternionf().rotateY((float) -Math.PI / 2.0f), EquipmentMesh.v(-5.02f, 0.0f, 0.14f));
        EquipmentMesh safety = new EquipmentMesh();
        // Safety strap with its snap.
        safety.polygon("leather", new float[][] {
            {-0.35f, 10.52f}, {0.25f, 10.52f}, {0.51f, 10.98f}, {0.52f, 11.85f},
            {0.29f, 12.44f}, {-0.16f, 12.68f}, {-0.45f, 12.42f}, {-0.39f, 11.70f}
        }, 0.17f, 0.0f, 0.06f);
        safety.rounded("basket", -0.31f, 10.70f, 0.66f, 1.60f, 0.04f, 0.105f, 0.30f);
        safety.rounded("brass", -0.19f, 11.13f, 0.36f, 0.36f, 0.10f, 0.17f, 0.175f);
        safety.transform(new Quaternionf().rotateY((float) -Math.PI / 2.0f), EquipmentMesh.v(-6.19f, 0.0f, 0.13f));

        m.append(hanger).append(safety);
        EquipmentMesh welt = new EquipmentMesh();
        welt.rounded("brass", -0.13f, 12.69f, 0.26f, 0.26f, 0.10f, 0.04f, 0.125f);
        welt.transform(new Quaternionf().rotateY((float) -Math.PI / 2.0f), EquipmentMesh.v(-6.15f, 0.0f, -1.18f));
        m.append(welt);
        return m;
    }
}
