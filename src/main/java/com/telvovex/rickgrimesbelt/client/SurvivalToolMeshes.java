/*
 * Builds and draws the 3D meshes for three folding-knife variants and a six-round speedloader. One
 * handle mesh and one blade mesh per kind (0, 1 and 2) are built once in static arrays when the
 * class loads. The loader body and its six cartridges are built the same way. knife() draws the
 * handle in the caller's pose, then the blade rotated about a hinge point by an angle from
 * KnifeKinematics. speedloader() draws the body, then as many cartridges as the count allows. The
 * meshes are shared static state, and kind is used directly as an array index, so only 0, 1 and 2
 * are valid.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.KnifeKinematics;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;

public final class SurvivalToolMeshes {
    private SurvivalToolMeshes() {
    }

    /**
     * Indexed by kind, so any other kind value throws ArrayIndexOutOfBoundsException in knife().
     */
    private static final EquipmentMesh[] HANDLES = {handle(0), handle(1), handle(2)};
    private static final EquipmentMesh[] BLADES = {blade(0), blade(1), blade(2)};

    /**
     * Every handle layer reuses one outline, so the scales, liners and grooves all share the same
     * silhouette. Any kind other than 0 or 1 gets the third outline, but only kind 2 gets the
     * carbon scales and bare steel screws.
     */
    private static EquipmentMesh handle(int kind) {
        var m = new EquipmentMesh();
        float[][] outline = kind == 0
                ? new float[][]{{-.51f, -.20f}, {.44f, -.18f}, {.57f, .19f}, {.47f, .60f}, {.40f, .86f}, {.36f, 1.03f}, {.31f, 1.24f}, {.24f, 1.43f}, {.24f, 1.62f}, {.30f, 1.79f}, {.38f, 1.94f}, {.44f, 2.20f}, {.52f, 3.10f}, {.37f, 3.63f}, {-.32f, 3.70f}, {-.53f, 3.39f}, {-.49f, 2.91f}, {-.40f, 2.13f}, {-.43f, 1.56f}, {-.53f, .76f}}
                : kind == 1
                ? new float[][]{{-.52f, -.24f}, {.53f, -.20f}, {.63f, .14f}, {.46f, .43f}, {.28f, .56f}, {.20f, .77f}, {.22f, 1.01f}, {.37f, 1.20f}, {.23f, 1.40f}, {.18f, 1.64f}, {.26f, 1.84f}, {.38f, 2.01f}, {.44f, 2.42f}, {.53f, 3.17f}, {.21f, 3.60f}, {-.25f, 3.54f}, {-.45f, 3.22f}, {-.46f, 2.55f}, {-.49f, 1.71f}, {-.52f, .76f}}
                : new float[][]{{-.50f, -.18f}, {.44f, -.14f}, {.50f, .18f}, {.54f, .60f}, {.39f, .83f}, {.18f, 1.02f}, {.14f, 1.25f}, {.20f, 1.45f}, {.32f, 1.58f}, {.43f, 2.10f}, {.50f, 2.78f}, {.65f, 3.40f}, {.51f, 3.66f}, {-.30f, 3.55f}, {-.52f, 3.23f}, {-.50f, 2.43f}, {-.47f, 1.50f}, {-.49f, .59f}};
        // The scales are mirrored at z = ±0.23, so the grip has two faces built from the same
        // outline.
        for (float z : new float[]{-.230f, .230f}) {
            m.polygon(kind == 2 ? "carbon" : "g10", outline, .180f, z, .070f);
        }
        // Thinner liner plates sit between the two scales, at z = ±0.135.
        for (float z : new float[]{-.135f, .135f}) m.polygon("steel_black", outline, .045f, z, .018f);
        // For each side z = ±0.338 the loop adds the pivot screw at (0, 0.15), two back screws at
        // y 1.98 and 3.22, the kind's groove pattern, and a lanyard ring at (-0.07, 3.3).
        for (float z : new float[]{-.338f, .338f}) {
            screw(m, 0, .150f, z, kind == 2 ? .200f : .160f, kind == 2 ? "steel" : "steel_black");
            for (float y : new float[]{1.980f, 3.220f}) {
                screw(m, -.240f, y, z, .065f, kind == 2 ? "steel" : "steel_black");
            }
            if (kind == 0) {
                m.rounded("dark", -.320f, .780f, .570f, 2.140f, .035f, z, .100f);
                m.rounded("steel_black", -.270f, .830f, .470f, 2.020f, .045f, z, .080f);
                // Kind 0 gets eight slanted grooves spaced 0.22 apart, each dropping 0.08 from x
                // -0.19 to 0.14. For example, i = 7 runs from y 2.56 down to 2.48. Multiplying z
                // by 1.06 lifts them just off the face.
                for (int i = 0; i < 8; i++) {
                    m.strap("dark", -.190f, 1.020f + i * .220f, z * 1.06f, .140f, .940f + i * .220f, z * 1.06f, .035f);
                }
            } else if (kind == 2) {
                // Kind 2 gets 31 fine grooves spaced 0.092 apart, so the last one starts at 0.52 +
                // 30 × 0.092 = 3.28.
                for (int i = 0; i < 31; i++) {
                    m.strap("dark", -.420f, .520f + i * .092f, z * 1.025f, .120f, .600f + i * .092f, z * 1.025f, .023f);
                }
            } else {
                // Kind 1 gets 12 grooves spaced 0.225 apart, each rising 0.30 across its width.
                // For example, i = 11 runs from y 3.055 to 3.355.
                for (int i = 0; i < 12; i++) {
                    m.strap("dark", -.390f, .580f + i * .225f, z * 1.025f, .070f, .880f + i * .225f, z * 1.025f, .031f);
                }
            }
            // The dark rod is thinner but extends further in z (±0.014 against ±0.008) than the
            // black ring, so it shows through the ring's centre.
            m.rod("steel_black", EquipmentMesh.v(-.070f, 3.300f, z - .008f), EquipmentMesh.v(-.070f, 3.300f, z + .008f), .125f);
            m.rod("dark", EquipmentMesh.v(-.070f, 3.300f, z - .014f), EquipmentMesh.v(-.070f, 3.300f, z + .014f), .082f);
        }
        // Kind 2 adds 21 ribs per side, every 0.125 from y 0.56 to 3.06. The width switches from
        // 0.57 to 0.74 once y reaches 1.60: i = 8 gives y 1.56 and the narrow rib, while i = 9
        // gives y 1.685 and the wide one.
        if (kind == 2) {
            for (float z : new float[]{-.340f, .340f}) {
                for (int i = 0; i < 21; i++) {
                    float y = .560f + i * .125f;
                    float width = y < 1.60f ? .570f : .740f;
                    m.rounded("carbon", -.410f, y, width, .038f, .030f, z, .015f);
                }
            }
        }
        // This clip sits on the negative z side only: a long strip, a wider block at y 1.08, and a
        // steel screw at z -0.43, just outside the strip.
        m.rounded("steel_black", -.180f, 1.180f, .220f, 1.810f, .045f, -.390f, .060f);
        m.rounded("steel_black", -.180f, 1.080f, .220f, .280f, .120f, -.360f, .060f);
        screw(m, -.070f, 2.900f, -.430f, .055f, "steel");
        // Kind 1 also gets a pad on the positive z side, with four steel ridges spaced 0.075
        // apart.
        if (kind == 1) {
            m.rounded("steel_black", -.140f, .650f, .280f, .480f, .070f, .350f, .080f);
            for (int i = 0; i < 4; i++) {
                m.strap("steel", -.100f, .720f + i * .075f, .394f, .100f, .720f + i * .075f, .394f, .018f);
            }
        }
        return m;
    }

    /**
     * A screw is a short rod 0.044 deep centred on z, plus three dark bars at 0°, 60° and 120°
     * through its centre, each 0.96 × r long. The bars are pushed 0.024 outward on the side given
     * by the sign of z, and z = 0 counts as negative. For r = 0.16, the i = 0 bar spans x ±
     * 0.0768.
     */
    private static void screw(EquipmentMesh m, float x, float y, float z, float r, String material) {
        m.rod(material, EquipmentMesh.v(x, y, z - .022f), EquipmentMesh.v(x, y, z + .022f), r);
        for (int i = 0; i < 3; i++) {
            double a = i * Math.PI / 3;
            float dx = (float) Math.cos(a) * r * .48f;
            float dy = (float) Math.sin(a) * r * .48f;
            m.strap("dark", x - dx, y - dy, z > 0 ? z + .024f : z - .024f, x + dx, y + dy, z > 0 ? z + .024f : z - .024f, .019f);
        }
    }

    /**
     * The blade outline runs from y 0.18 near the hinge down to a tip near y -4. The ternaries
     * check kind 1 first, then kind 0, and every other kind falls through to the third shape.
     */
    private static EquipmentMesh blade(int kind) {
        var m = new EquipmentMesh();
        float[][] outline = kind == 1
                ? new float[][]{{-.30f, .18f}, {.37f, .18f}, {.39f, -3.52f}, {.36f, -4.02f}, {-.64f, -3.33f}, {-.63f, -1.41f}, {-.43f, -1.25f}, {-.36f, -.62f}}
                : kind == 0
                ? new float[][]{{-.30f, .18f}, {.36f, .18f}, {.37f, -2.59f}, {.29f, -3.18f}, {.18f, -3.77f}, {.04f, -4.26f}, {-.43f, -3.84f}, {-.70f, -3.18f}, {-.71f, -2.54f}, {-.62f, -1.61f}, {-.38f, -1.48f}, {-.35f, -.55f}}
                : new float[][]{{-.30f, .18f}, {.38f, .18f}, {.38f, -2.24f}, {.31f, -2.93f}, {.14f, -3.52f}, {.08f, -4.10f}, {-.48f, -3.67f}, {-.68f, -2.94f}, {-.70f, -1.08f}, {-.52f, -.68f}, {-.35f, -.52f}};
        // The bevel is drawn slightly thicker than the body (0.105 against 0.095), so it stands
        // out on both faces along the edge.
        m.polygon(kind == 2 ? "steel" : "steel_black", outline, .095f, 0, .018f);
        float[][] bevel = kind == 1
                ? new float[][]{{-.43f, -1.43f}, {-.44f, -3.19f}, {.36f, -4.02f}, {-.64f, -3.33f}, {-.63f, -1.43f}}
                : kind == 0
                ? new float[][]{{-.38f, -1.63f}, {-.46f, -2.53f}, {-.48f, -3.14f}, {-.36f, -3.74f}, {.04f, -4.26f}, {-.43f, -3.84f}, {-.70f, -3.18f}, {-.71f, -2.54f}, {-.62f, -1.63f}}
                : new float[][]{{-.39f, -.80f}, {-.42f, -2.81f}, {-.34f, -3.40f}, {.08f, -4.10f}, {-.48f, -3.67f}, {-.68f, -2.94f}, {-.70f, -1.08f}, {-.52f, -.68f}};
        m.polygon(kind == 2 ? "blade" : "steel_black", bevel, .105f, 0, .005f);
        // Kind 1 alone gets steel strips tracing its edge and a dark line along the bevel, on both
        // faces at z = ±0.054.
        if (kind == 1) {
            for (float z : new float[]{-.054f, .054f}) {
                m.strap("steel", -.630f, -1.450f, z, -.640f, -3.330f, z, .045f);
                m.strap("steel", -.640f, -3.330f, z, .360f, -4.020f, z, .040f);
                m.strap("dark", -.420f, -1.450f, z, -.440f, -3.190f, z, .025f);
            }
        }
        // Kinds 0 and 1 get eight small triangles stepping down by 0.13 from y -0.45. The last one
        // (i = 7) spans y -1.36 to -1.48.
        if (kind < 2) {
            for (int i = 0; i < 8; i++) {
                float y = -.45f - i * .13f;
                m.polygon("blade", new float[][]{{-.36f, y}, {-.48f, y - .06f}, {-.36f, y - .12f}}, .110f, 0, .005f);
            }
        }
        // A rod across the blade at (0.27, -0.28) spans z ±0.31. It is thicker and bare steel for
        // kind 2.
        m.rod(kind == 2 ? "steel" : "steel_black", EquipmentMesh.v(.27f, -.28f, -.31f), EquipmentMesh.v(.27f, -.28f, .31f), kind == 2 ? .100f : .075f);
        // Five small dark bars sit below that rod, 0.105 apart.
        for (int i = 0; i < 5; i++) m.rounded("dark", .29f, -.44f - i * .105f, .095f, .036f, .110f, 0, .008f);
        return m;
    }

    /**
     * The handle is drawn in the caller's pose. The blade is drawn inside a pushed pose, so its
     * rotation and scale never leak back to the caller. The scale sits between the two
     * translations, so it also acts about the hinge point.
     */
    public static void knife(PoseStack ps, MultiBufferSource b, int light, int kind, float open, boolean foil) {
        HANDLES[kind].draw(ps, b, light, foil);
        ps.pushPose();
        // swing the blade around the hinge pin rather than the mesh origin
        ps.translate(0, 9.375f / 1000f, 0);
        ps.mulPose(Axis.ZP.rotationDegrees(KnifeKinematics.hingeDegrees(kind, open)));
        ps.scale(.8f, .78f, 1);
        ps.translate(0, -9.375f / 1000f, 0);
        BLADES[kind].draw(ps, b, light, foil);
        ps.popPose();
    }

    /**
     * These static fields initialise in textual order after HANDLES and BLADES, at class load.
     */
    private static final EquipmentMesh LOADER = loader();
    private static final EquipmentMesh[] CARTRIDGES = rounds();

    /**
     * The body disc spans z -0.02 to 0.68 and is topped by two steel stem sections. Six dark rods
     * sit at 60° steps on a 0.55 circle, the same positions rounds() uses.
     */
    private static EquipmentMesh loader() {
        var m = new EquipmentMesh();
        m.rod("steel_black", EquipmentMesh.v(0, 0, -.020f), EquipmentMesh.v(0, 0, .680f), .850f);
        m.rod("steel", EquipmentMesh.v(0, 0, .680f), EquipmentMesh.v(0, 0, 1.050f), .240f);
        m.rod("steel", EquipmentMesh.v(0, 0, 1.050f), EquipmentMesh.v(0, 0, 1.350f), .310f);
        for (int i = 0; i < 6; i++) {
            double a = i * Math.PI / 3;
            m.rod("dark", EquipmentMesh.v((float) Math.cos(a) * .550f, (float) Math.sin(a) * .550f, -.075f), EquipmentMesh.v((float) Math.cos(a) * .550f, (float) Math.sin(a) * .550f, -.025f), .205f);
        }
        return m;
    }

    /**
     * Each cartridge is its own mesh, so speedloader() can draw a partial load. Each one is a
     * brass section from z -0.78 to 0.25, then a copper section to -1, then a lead section to
     * -1.05, all at angle i × π/3 on the 0.55 circle.
     */
    private static EquipmentMesh[] rounds() {
        var result = new EquipmentMesh[6];
        for (int i = 0; i < 6; i++) {
            var m = new EquipmentMesh();
            double a = i * Math.PI / 3;
            float x = (float) Math.cos(a) * .550f;
            float y = (float) Math.sin(a) * .550f;
            m.rod("brass", EquipmentMesh.v(x, y, -.780f), EquipmentMesh.v(x, y, .250f), .190f);
            m.rod("copper", EquipmentMesh.v(x, y, -1f), EquipmentMesh.v(x, y, -.780f), .180f);
            m.rod("lead", EquipmentMesh.v(x, y, -1.050f), EquipmentMesh.v(x, y, -1f), .150f);
            result[i] = m;
        }
        return result;
    }

    /**
     * The count is capped at 6, and a zero or negative count draws only the empty loader. Foil is
     * never drawn here.
     */
    public static void speedloader(PoseStack ps, MultiBufferSource b, int light, int count) {
        LOADER.draw(ps, b, light, false);
        for (int i = 0; i < Math.min(6, count); i++) CARTRIDGES[i].draw(ps, b, light, false);
    }
}
