/*
 * Builds the three walker mask variants once at class load as lists of textured quads, and draws
 * the chosen one into an entity cutout buffer. model assembles a variant from a 16 by 16 front
 * grid shaped by depth, two side panels and a band of quads at y -5 to -4. quad turns each set of
 * corners into a Face with atlas UVs and a normal. draw clamps the variant, scales mesh units by
 * 1/16 and emits four vertices per face at the given light.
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

import org.joml.Vector3f;

/** Meshes for the three walker mask variants, sharing one texture atlas. */
public final class WhispererMaskMesh {
    public static final ResourceLocation TEX =
            ResourceLocation.parse("rickgrimesbelt:textures/item/whisperer_masks.png");
    /**
     * The array index is the variant. draw clamps its argument to 0..2, so -1 draws model 0 and 5
     * draws model 2.
     */
    @SuppressWarnings("unchecked")
    private static final List<Face>[] MODELS = new List[] {model(0), model(1), model(2)};

    /**
     * Adds a bump up to 0.3 deep, centred on grid point (8, 10), that fades linearly to nothing 2
     * columns or 3 rows away. (8, 10) gives -4.61, and (9, 10) gives -4.31 - 0.3 * 0.5 = -4.46.
     */
    private static float depth(float x, float y) {
        return -4.31f - 0.3f * Math.max(0f, 1f - Math.abs(x - 8f) / 2f)
                * Math.max(0f, 1f - Math.abs(y - 10f) / 3f);
    }

    private static Vector3f front(int x, int y) {
        // Grid points 0..16 span 8.5 units: x from -4.25 to 4.25, y from -8.25 to 0.25.
        return new Vector3f(-4.25f + x * 8.5f / 16f, -8.25f + y * 8.5f / 16f, depth(x, y));
    }

    private static Vector3f v(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }

    private record Face(Vector3f[] p, float[] uv, Vector3f n) {}

    private static void quad(List<Face> out, int variant, Vector3f a, Vector3f b, Vector3f c, Vector3f d, float u, float v, float un, float vn) {
        // The atlas is 128 by 32, with each variant in its own 32-wide column, so variant 1 with u
        // 16 maps to (32 + 16) / 128 = 0.375. Corners a, b, c and d take (u, v), (un, v), (un, vn)
        // and (u, vn), and the normal is (b - a) × (c - a).
        out.add(new Face(new Vector3f[] {a, b, c, d}, new float[] {
                (variant * 32 + u) / 128f, v / 32f, (variant * 32 + un) / 128f, v / 32f,
                (variant * 32 + un) / 128f, vn / 32f, (variant * 32 + u) / 128f, vn / 32f
        }, new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a)).normalize()));
    }

    private static List<Face> model(int variant) {
        ArrayList<Face> out = new ArrayList<>();
        // Front grid with the eye slits and torn corners left out.
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) {
            // Leaves out two 4 by 3 holes: columns 2-5 and 10-13 over rows 7-9.
            boolean eyes = y >= 7 && y <= 9 && ((x >= 2 && x <= 5) || (x >= 10 && x <= 13));
            // Drops two cells at each end of row 15 and the corner cells of row 0. For variant 2
            // it also drops column 15 above row 11.
            boolean torn = (y == 15 && (x < 2 || x > 13)) || (y == 0 && (x == 0 || x == 15))
                    || (variant == 2 && x == 15 && y > 11);
            if (!eyes && !torn) quad(out, variant, front(x, y), front(x + 1, y),
                    front(x + 1, y + 1), front(x, y + 1), x, y, x + 1, y + 1);
        }
        for (boolean right : new boolean[] {false, true}) {
            // The side panels sit at ±4.26, just outside the front grid's ±4.25 edge.
            float x = right ? 4.26f : -4.26f;
            quad(out, variant, v(x, -8, -4.2f), v(x, -8, 2.8f), v(x, .3f, 2.8f), v(x, .3f, -4.2f), 16, 0, 24, 16);
            quad(out, variant, v(x, -5, 2.8f), v(x, -5, 4.3f), v(x, -4, 4.3f), v(x, -4, 2.8f), 28, 7, 32, 9);
            if (variant > 0) quad(out, variant, v(x, -.1f, .5f), v(x, -.1f, 2.8f), v(x, 2.3f, 2.3f), v(x, 1.6f, .8f), 18, 11, 23, 16);
        }
        quad(out, variant, v(-4.26f, -5, 4.3f), v(4.26f, -5, 4.3f), v(4.26f, -4, 4.3f), v(-4.26f, -4, 4.3f), 24, 7, 32, 9);
        return out;
    }

    public static void draw(int variant, PoseStack p, MultiBufferSource b, int light) {
        // entityCutoutNoCull draws both sides of each quad. Each normal is sent negated, opposite
        // to the cross product stored by quad.
        VertexConsumer out = b.getBuffer(RenderType.entityCutoutNoCull(TEX));
        var pose = p.last();
        for (Face f : MODELS[Math.max(0, Math.min(2, variant))]) {
            for (int i = 0; i < 4; i++) {
                Vector3f v = f.p[i];
                out.addVertex(pose.pose(), v.x / 16f, v.y / 16f, v.z / 16f).setColor(255, 255, 255, 255)
                        .setUv(f.uv[i * 2], f.uv[i * 2 + 1]).setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(light).setNormal(pose, -f.n.x, -f.n.y, -f.n.z);
            }
        }
    }
}
