/*
 * Builds the hatchet once, at class load, as a fixed list of four-corner quads. The haft is 25
 * rings of 16 points joined into a tube, the head is six chamfered octagon cross-sections along Z,
 * and ring-shaped ends are closed with fan caps. A few small boxes are added as well. draw then
 * emits every quad each call, dividing mesh units by 16 and resolving each material name to a
 * texture path that is cached in TEXTURES on first use.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/** Flat-quad hatchet mesh with a curved head and a rounded haft. */
public final class HatchetMesh {
    /** Top end of the haft in mesh units. */
    public static final float HANDLE_END = 9.30f;
    /**
     * p holds four corners, uv holds eight floats (u,v per corner in the same order), and normal
     * is computed once from the first three corners.
     */
    private record Quad(String material, Vector3f[] p, float[] uv, Vector3f normal) {}
    /**
     * This cache is filled lazily from draw, one entry per distinct material name.
     */
    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<>();
    private static final List<Quad> QUADS = build();

    private HatchetMesh() {}

    private static List<Quad> build() {
        List<Quad> q = new ArrayList<>();
        Vector3f[][] haft = new Vector3f[25][16];
        for (int i = 0; i < haft.length; i++) {
            // t runs from 0 to 1 over the 25 rings, so y spans 0.10 to 9.30, ending exactly at
            // HANDLE_END.
            float t = (float) i / (haft.length - 1);
            float y = 0.10f + t * 9.20f;
            // Haft width swells towards the middle and flares near the top.
            float radiusY = 0.345f + 0.035f * (float) Math.sin(t * Math.PI) + 0.040f * (float) Math.pow(t, 9);
            // Narrow waist on the lower haft, blending back to full size higher up.
            float waist = waistFactor(y);
            radiusY *= waist;
            // The ring centre is pushed along +Z by 0.04 at both ends and 0.095 at mid-haft,
            // bowing the haft.
            float bulge = 0.040f + 0.055f * (float) Math.sin(t * Math.PI);
            for (int k = 0; k < 16; k++) {
                // The angles start half a step (π/16) off zero, so the ring points sit at 11.25°,
                // 33.75°, and so on, and none lies on an axis.
                double a = Math.PI / 16 + k * Math.PI / 8;
                haft[i][k] = new Vector3f((float) Math.cos(a) * radiusY, y, bulge + (float) Math.sin(a) * 0.345f * waist);
            }
        }
        for (int i = 0; i < haft.length - 1; i++) for (int k = 0; k < 16; k++) {
            // n wraps index 15 back to 0, closing each band of the tube.
            int n = (k + 1) % 16;
            String m = k == 3 || k == 4 ? "wood_worn" : "wood_worn";
            // The UVs wrap the texture once around (u = k/16) and once along (v = i/24) the haft.
            quad(q, m, haft[i][k], haft[i + 1][k], haft[i + 1][n], haft[i][n], new float[]{k / 16f, i / 24f, k / 16f, (i + 1) / 24f, (k + 1) / 16f, (i + 1) / 24f, (k + 1) / 16f, i / 24f});
        }
        // Only the bottom cap reverses its winding, so the two cap normals point in opposite
        // directions along the haft.
        cap(q, "wood_dark", haft[0], true);
        cap(q, "wood_dark", haft[haft.length - 1], false);
        // Each row is {z, top y, bottom y, half-width in x}, running from the edge at z=-2.85 back
        // to z=0.72.
        float[][] secs = {
            {-2.85f, -0.26f, 2.48f, 0.035f}, {-2.78f, -0.24f, 2.46f, 0.065f}, {-2.32f, -0.10f, 2.32f, 0.19f},
            {-1.35f, 0.09f, 2.13f, 0.29f}, {-0.25f, 0.15f, 2.03f, 0.31f}, {0.72f, 0.14f, 2.03f, 0.28f}
        };
        Vector3f[][] blade = new Vector3f[secs.length][8];
        for (int i = 0; i < secs.length; i++) {
            // The chamfer is 60% of the half-width, capped at 0.095; for example, half 0.035 gives
            // 0.021 and half 0.31 gives 0.095.
            float[] s = secs[i]; float z = s[0], top = s[1], bottom = s[2], half = s[3], chamfer = Math.min(0.095f, half * 0.60f);
            // The eight corners trace an octagon, with corners clipped by the chamfer in x and by
            // 0.10 in y.
            blade[i] = new Vector3f[]{v(-half, top + 0.10f, z), v(-half + chamfer, top, z), v(half - chamfer, top, z), v(half, top + 0.10f, z), v(half, bottom - 0.10f, z), v(half - chamfer, bottom, z), v(-half + chamfer, bottom, z), v(-half, bottom - 0.10f, z)};
        }
        for (int i = 0; i < blade.length - 1; i++) for (int k = 0; k < 8; k++) {
            // The material depends on the segment: the first is "blade", the second "steel", and
            // the rest "steel_black".
            int n = (k + 1) % 8; String m = i < 2 ? (i == 0 ? "blade" : "steel") : "steel_black";
            quad(q, m, blade[i][k], blade[i + 1][k], blade[i + 1][n], blade[i][n], null);
        }
        cap(q, "blade", blade[0], true);
        cap(q, "steel_black", blade[blade.length - 1], false);
        // The cube arguments are an origin (x, y, z) followed by sizes (w, h, d).
        cube(q, "dark", -0.25f, 0.095f, -0.22f, 0.50f, 0.025f, 0.48f);
        cube(q, "wood_dark", -0.20f, 0.075f, -0.16f, 0.40f, 0.025f, 0.36f);
        cube(q, "steel", -0.022f, 0.065f, -0.16f, 0.044f, 0.018f, 0.36f);
        // Five small boxes step upward by 0.08 and forward by 0.016 each.
        for (int i = 0; i < 5; i++) cube(q, "wood_dark", 0.248f, 2.30f + i * 0.08f, -0.17f + i * 0.016f, 0.014f, 0.083f, 0.070f);
        return List.copyOf(q);
    }

    /** Waist factor of the haft at the given height. */
    private static float waistFactor(float y) {
        // The factor is 0.69 below y=2.08, rises linearly to 1 at 2.80, and stays 1 above; for
        // example, y=2.44 gives 0.69 + 0.31·0.5 = 0.845.
        return y < 2.08f ? 0.69f : y < 2.80f ? 0.69f + 0.31f * (y - 2.08f) / 0.72f : 1f;
    }
    private static Vector3f v(float x, float y, float z) { return new Vector3f(x, y, z); }

    private static void quad(List<Quad> list, String mat, Vector3f a, Vector3f b, Vector3f c, Vector3f d, float[] uv) {
        // The normal is (b−a)×(c−a), so corner order decides which way a face points.
        Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a)).normalize();
        if (uv == null) {
            uv = new float[8]; Vector3f[] p = {a, b, c, d};
            // Generated UVs are a side projection: u=(z+4)/16 and v=(y+1)/16; for example, z=-2.85
            // gives u≈0.072.
            for (int i = 0; i < 4; i++) { uv[i * 2] = (p[i].z + 4) / 16f; uv[i * 2 + 1] = (p[i].y + 1) / 16f; }
        }
        list.add(new Quad(mat, new Vector3f[]{a, b, c, d}, uv, normal));
    }

    private static void cap(List<Quad> q, String m, Vector3f[] ring, boolean reverse) {
        // mid is the centroid of the ring points.
        Vector3f mid = new Vector3f(); for (Vector3f p : ring) mid.add(p); mid.div(ring.length);
        for (int i = 0; i < ring.length; i++) {
            Vector3f a = ring[i], b = ring[(i + 1) % ring.length];
            // Each cap quad is a triangle with mid repeated as its first and fourth corner, and
            // mid maps to the texture centre (.5,.5).
            quad(q, m, mid, reverse ? b : a, reverse ? a : b, mid, new float[]{.5f, .5f, 0, 0, 1, 0, .5f, .5f});
        }
    }

    private static void cube(List<Quad> q, String m, float x, float y, float z, float w, float h, float d) {
        Vector3f[] p = {v(x, y, z), v(x + w, y, z), v(x + w, y + h, z), v(x, y + h, z),
                v(x, y, z + d), v(x + w, y, z + d), v(x + w, y + h, z + d), v(x, y + h, z + d)};
        // The index orders give outward normals; for example, {0,3,2,1} yields (0,h,0)×(w,h,0) =
        // (0,0,−wh), facing −Z on the z face.
        int[][] faces = {{0, 3, 2, 1}, {4, 5, 6, 7}, {0, 4, 7, 3}, {1, 2, 6, 5}, {0, 1, 5, 4}, {3, 7, 6, 2}};
        for (var f : faces) quad(q, m, p[f[0]], p[f[1]], p[f[2]], p[f[3]], null);
    }

    /** Draws in the model-space convention (Y-up, pixel units). */
    public static void draw(PoseStack poses, MultiBufferSource buffers, int light, boolean foil) {
        // The pose is read once, since draw does not change the stack.
        PoseStack.Pose pose = poses.last();
        for (Quad q : QUADS) {
            ResourceLocation tex = TEXTURES.computeIfAbsent(q.material(), m -> ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "textures/item/belt_" + m + ".png"));
            // A buffer is fetched per quad because the render type depends on that quad's texture,
            // and foil adds the glint layer.
            VertexConsumer out = ItemRenderer.getFoilBufferDirect(buffers, RenderType.entityCutoutNoCull(tex), true, foil);
            for (int i = 0; i < 4; i++) {
                Vector3f p = q.p()[i];
                // Dividing by 16 converts mesh units to block units.
                out.addVertex(pose.pose(), p.x / 16f, p.y / 16f, p.z / 16f)
                        .setColor(255, 255, 255, 255).setUv(q.uv()[i * 2], q.uv()[i * 2 + 1])
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                        .setNormal(pose, q.normal().x, q.normal().y, q.normal().z);
            }
        }
    }
}
