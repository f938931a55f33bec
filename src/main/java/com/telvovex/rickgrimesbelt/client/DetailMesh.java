/*
 * Builds textured quad meshes in pixel units and draws them through a vertex consumer. The shape
 * helpers all funnel into mapped, which computes a unit normal from the first three corners, drops
 * degenerate quads, and maps local 0..1 UVs into the material's rectangle on the atlas. Faces pile
 * up in one list that transform changes in place and append merges from another mesh. draw then
 * sends four vertices per face, scaling positions by 1/16 under the current pose.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Small mesh builder: every face maps its UVs inside its material's rectangle of the 512x512 atlas. */
public final class DetailMesh {
    /**
     * Face UVs are divided by 512, so whichever of these textures is passed to draw is read with
     * the Mat pixel layout.
     */
    public static final ResourceLocation ARMOR = ResourceLocation.parse("rickgrimesbelt:textures/models/armor/crm_detail.png");
    public static final ResourceLocation ITEM = ResourceLocation.parse("rickgrimesbelt:textures/item/crm_detail.png");
    public static final ResourceLocation BLOODY = ResourceLocation.parse("rickgrimesbelt:textures/item/crm_detail_bloody.png");
    public static final ResourceLocation BLOCK = ResourceLocation.parse("rickgrimesbelt:textures/block/crm_structures.png");

    /**
     * Each constant is a pixel rectangle x, y, w, h on the atlas; the two-argument form is a 64x64
     * tile, while WOOD spans 128 by 384.
     */
    public enum Mat {
        WOOD(0, 0, 128, 384), CLOTH(128, 0), CORDURA(192, 0), LEATHER(256, 0), RUBBER(320, 0),
        STEEL(384, 0), PAINT(448, 0), RED(128, 64), GOLD(192, 64), RED_BULB(256, 64), BLUE_BULB(320, 64),
        YELLOW_BULB(384, 64), GREEN_BULB(448, 64), THREAD(128, 128), CRM(192, 128), VISOR(256, 128),
        ENDGRAIN(320, 128), OLIVE(128, 256), SAND(192, 256), CANVAS(256, 256), CRATE(320, 256),
        FOAM(384, 256);
        final int x, y, w, h;
        Mat(int x, int y) { this(x, y, 64, 64); }
        Mat(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; }
    }

    /**
     * Corners are kept in winding order with one normal for the whole face, and uv holds a u, v
     * pair for each corner.
     */
    private record Face(Vector3f[] p, Vector3f n, float[] uv) {}
    private final List<Face> faces = new ArrayList<>();

    public static Vector3f v(float x, float y, float z) { return new Vector3f(x, y, z); }

    /**
     * Maps the whole material rectangle, giving corners a to d the local UVs (0,0), (1,0), (1,1)
     * and (0,1).
     */
    public DetailMesh quad(Mat m, Vector3f a, Vector3f b, Vector3f c, Vector3f d) {
        return quad(m, a, b, c, d, 0, 0, 1, 1);
    }
    public DetailMesh quad(Mat m, Vector3f a, Vector3f b, Vector3f c, Vector3f d, float u0, float v0, float u1, float v1) {
        return mapped(m, a, b, c, d, new float[]{u0, v0, u1, v0, u1, v1, u0, v1});
    }
    private DetailMesh mapped(Mat m, Vector3f a, Vector3f b, Vector3f c, Vector3f d, float[] source) {
        // The normal is (b-a)x(c-a), so the winding of the corners decides which way the face
        // points.
        Vector3f n = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
        if (n.lengthSquared() < 1.0e-10F) return this; // degenerate quad, nothing to draw
        n.normalize();
        float[] uv = new float[8];
        for (int i = 0; i < 4; i++) {
            // The texture is inset by half a pixel so sampling stays on pixel centres; for CLOTH,
            // local 0 gives 128.5/512 and local 1 gives (128.5+63)/512 = 191.5/512, so it never
            // bleeds into the next tile.
            uv[i * 2] = (m.x + 0.5F + source[i * 2] * (m.w - 1)) / 512.0F;
            uv[i * 2 + 1] = (m.y + 0.5F + source[i * 2 + 1] * (m.h - 1)) / 512.0F;
        }
        // Corners are copied because transform rotates them in place, and callers such as tube
        // pass the same vector for more than one corner.
        faces.add(new Face(new Vector3f[]{new Vector3f(a), new Vector3f(b), new Vector3f(c), new Vector3f(d)}, n, uv));
        return this;
    }
    /**
     * Builds an axis-aligned block from corner (x, y, z) with extents w, h and d; any side of zero
     * size yields degenerate faces that are dropped.
     */
    public DetailMesh box(Mat m, float x, float y, float z, float w, float h, float d) {
        int first = faces.size();
        quad(m, v(x, y, z), v(x + w, y, z), v(x + w, y + h, z), v(x, y + h, z));
        quad(m, v(x + w, y, z + d), v(x, y, z + d), v(x, y + h, z + d), v(x + w, y + h, z + d));
        quad(m, v(x, y, z + d), v(x, y, z), v(x, y + h, z), v(x, y + h, z + d));
        quad(m, v(x + w, y, z), v(x + w, y, z + d), v(x + w, y + h, z + d), v(x + w, y + h, z));
        quad(m, v(x, y, z + d), v(x + w, y, z + d), v(x + w, y, z), v(x, y, z));
        quad(m, v(x, y + h, z), v(x + w, y + h, z), v(x + w, y + h, z + d), v(x, y + h, z + d));
        // These windings make the cross product point into the box, e.g. the z face gives +z.
        // Negating flips each normal outward, and only faces added by this call are touched.
        for (int i = first; i < faces.size(); i++) faces.get(i).n.negate();
        return this;
    }
    public DetailMesh rod(Mat m, Vector3f a, Vector3f b, float radius) { return tube(m, a, b, radius, radius, 8); }
    public DetailMesh tube(Mat m, Vector3f a, Vector3f b, float ra, float rb, int sides) {
        Vector3f axis = new Vector3f(b).sub(a);
        // A zero-length axis gives no direction to build around, so nothing is added.
        if (axis.lengthSquared() < 1.0e-8) return this;
        axis.normalize();
        // The helper is world up unless the axis is nearly vertical; then x is used, so the cross
        // product never collapses toward zero.
        Vector3f u = new Vector3f(axis).cross(Math.abs(axis.y) < 0.9F ? v(0, 1, 0) : v(1, 0, 0)).normalize();
        Vector3f w = new Vector3f(axis).cross(u).normalize();
        for (int i = 0; i < sides; i++) {
            float t = (float) i / sides, tt = (i + 1.0F) / sides;
            Vector3f aa = new Vector3f(u).mul((float) Math.cos(t * Math.PI * 2)).add(new Vector3f(w).mul((float) Math.sin(t * Math.PI * 2)));
            Vector3f bb = new Vector3f(u).mul((float) Math.cos(tt * Math.PI * 2)).add(new Vector3f(w).mul((float) Math.sin(tt * Math.PI * 2)));
            // Each side adds one wall quad whose u runs from t to tt around the tube and whose v
            // runs 0 to 1 along it.
            quad(m, new Vector3f(a).add(new Vector3f(aa).mul(ra)), new Vector3f(a).add(new Vector3f(bb).mul(ra)),
                    new Vector3f(b).add(new Vector3f(bb).mul(rb)), new Vector3f(b).add(new Vector3f(aa).mul(rb)), t, 0, tt, 1);
            // The caps are quads with the centre point repeated, which makes a triangle fan; a
            // radius of 0 leaves a cone point with no cap.
            if (ra > 0) quad(m, a, new Vector3f(a).add(new Vector3f(bb).mul(ra)), new Vector3f(a).add(new Vector3f(aa).mul(ra)), a);
            if (rb > 0) quad(m, b, new Vector3f(b).add(new Vector3f(aa).mul(rb)), new Vector3f(b).add(new Vector3f(bb).mul(rb)), b);
        }
        return this;
    }
    /**
     * Revolves a profile of rings at heights y[r], with elliptic radii rx[r] and rz[r], around
     * (cx, cz). rx and rz need at least y.length entries, and fewer than two heights draws
     * nothing.
     */
    public DetailMesh lathe(Mat m, float cx, float cz, float[] y, float[] rx, float[] rz, int sides) {
        for (int r = 0; r < y.length - 1; r++) for (int i = 0; i < sides; i++) {
            float a = (float) (i * Math.PI * 2 / sides), b = (float) ((i + 1) * Math.PI * 2 / sides);
            int first = faces.size();
            quad(m, v(cx + (float) Math.cos(a) * rx[r], y[r], cz + (float) Math.sin(a) * rz[r]),
                    v(cx + (float) Math.cos(b) * rx[r], y[r], cz + (float) Math.sin(b) * rz[r]),
                    v(cx + (float) Math.cos(b) * rx[r + 1], y[r + 1], cz + (float) Math.sin(b) * rz[r + 1]),
                    v(cx + (float) Math.cos(a) * rx[r + 1], y[r + 1], cz + (float) Math.sin(a) * rz[r + 1]),
                    (float) i / sides, (float) r / (y.length - 1), (i + 1F) / sides, (r + 1F) / (y.length - 1));
            // The band's normal is flipped when it was added, so it points away from the axis
            // where y rises; a band with both radii zero is degenerate and skipped.
            if (faces.size() > first) faces.get(first).n.negate();
        }
        return this;
    }
    public DetailMesh ring(Mat m, float x, float y, float z, float rx, float rz, float tube) {
        // 32 steps of PI/16 close the full ellipse, and each chord is an 8-sided rod of radius
        // tube.
        for (int i = 0; i < 32; i++) {
            double a = i * Math.PI / 16, b = (i + 1) * Math.PI / 16;
            rod(m, v(x + (float) Math.cos(a) * rx, y, z + (float) Math.sin(a) * rz),
                    v(x + (float) Math.cos(b) * rx, y, z + (float) Math.sin(b) * rz), tube);
        }
        return this;
    }
    /** Beveled face-plate with sampled UVs: bevels remain textured and depth gives the plate relief. */
    public DetailMesh panel(Mat m, float x, float y, float z, float w, float h, float d, float bevel) {
        // The bevel is clamped to 45% of the shorter side so the cut corners cannot overlap; w=4,
        // h=2, bevel=3 gives k=0.9.
        float k = Math.min(bevel, Math.min(w, h) * 0.45F);
        float[][] p = {{x + k, y}, {x + w - k, y}, {x + w, y + k}, {x + w, y + h - k}, {x + w - k, y + h},
                {x + k, y + h}, {x, y + h - k}, {x, y + k}};
        for (int i = 0; i < 8; i++) {
            int n = (i + 1) % 8;
            // Side wall from z to z+d along one edge of the octagon.
            quad(m, v(p[i][0], p[i][1], z), v(p[n][0], p[n][1], z), v(p[n][0], p[n][1], z + d), v(p[i][0], p[i][1], z + d));
            float u0 = (p[i][0] - x) / w, v0 = (p[i][1] - y) / h, u1 = (p[n][0] - x) / w, v1 = (p[n][1] - y) / h;
            // The back face at z is a fan slice from the centre, and each outline point takes the
            // UV of its position within the plate. The texture therefore spans the whole panel and
            // the bevels cut its corners off.
            mapped(m, v(x + w / 2, y + h / 2, z), v(p[n][0], p[n][1], z), v(p[i][0], p[i][1], z), v(x + w / 2, y + h / 2, z),
                    new float[]{0.5F, 0.5F, u1, v1, u0, v0, 0.5F, 0.5F});
            // The front face at z+d is wound the other way so that it faces the opposite
            // direction.
            mapped(m, v(x + w / 2, y + h / 2, z + d), v(p[i][0], p[i][1], z + d), v(p[n][0], p[n][1], z + d), v(x + w / 2, y + h / 2, z + d),
                    new float[]{0.5F, 0.5F, u0, v0, u1, v1, 0.5F, 0.5F});
        }
        return this;
    }
    /**
     * Lays THREAD stitches every 0.48 starting 0.12 in, along the top and bottom edges and then
     * the left and right. With w=1 there are stitches at 0.12 and 0.60, and an extent of 0.12 or
     * less gives none in that direction.
     */
    public DetailMesh seam(float x, float y, float z, float w, float h) {
        for (float xx = x + 0.12F; xx < x + w; xx += 0.48F) {
            box(Mat.THREAD, xx, y, z, 0.13F, 0.055F, 0.012F); box(Mat.THREAD, xx, y + h, z, 0.13F, 0.055F, 0.012F);
        }
        for (float yy = y + 0.12F; yy < y + h; yy += 0.48F) {
            box(Mat.THREAD, x, yy, z, 0.055F, 0.13F, 0.012F); box(Mat.THREAD, x + w, yy, z, 0.055F, 0.13F, 0.012F);
        }
        return this;
    }

    /**
     * Every point is rotated and then shifted in place, while normals are only rotated. append
     * shares Face objects, so transforming either mesh also moves the faces they share.
     */
    public DetailMesh transform(Quaternionf q, Vector3f shift) {
        for (Face f : faces) {
            for (Vector3f p : f.p) p.rotate(q).add(shift);
            f.n.rotate(q);
        }
        return this;
    }

    public DetailMesh append(DetailMesh m) {
        faces.addAll(m.faces);
        return this;
    }

    public int faces() { return faces.size(); }

    /**
     * Uses a cutout, no-cull render type with white full-alpha colour and no overlay.
     */
    public void draw(PoseStack ps, MultiBufferSource b, int light, ResourceLocation tex) {
        draw(ps, b.getBuffer(RenderType.entityCutoutNoCull(tex)), light, OverlayTexture.NO_OVERLAY, 1, 1, 1, 1);
    }

    public void draw(PoseStack ps, VertexConsumer out, int light, int overlay, float red, float green, float blue, float alpha) {
        PoseStack.Pose pose = ps.last();
        for (Face f : faces) for (int i = 0; i < 4; i++) {
            Vector3f p = f.p[i];
            // Dividing by 16 makes one mesh unit one pixel of a block.
            out.addVertex(pose.pose(), p.x / 16f, p.y / 16f, p.z / 16f).setColor(red, green, blue, alpha)
                    .setUv(f.uv[i * 2], f.uv[i * 2 + 1]).setOverlay(overlay)
                    .setLight(light).setNormal(pose, f.n.x, f.n.y, f.n.z);
        }
    }
}
