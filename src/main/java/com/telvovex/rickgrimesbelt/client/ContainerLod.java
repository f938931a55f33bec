/*
 * Builds a shipping container as three meshes once, when the class loads, and draws them on each
 * call: a fixed shell and two doors swung about their hinges. draw picks the texture from the grey
 * value and draws the shell. It then eases the open amount and turns each door about its own hinge
 * point.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/** Shipping container mesh: a static shell plus two hinged doors that swing open. */
final class ContainerLod {
    static final DetailMesh SHELL = shell();
    static final DetailMesh LEFT = door(false);
    static final DetailMesh RIGHT = door(true);

    private static DetailMesh shell() {
        DetailMesh m = new DetailMesh();
        // Floor slab with its top at y 16, covering 64 by 192 units.
        m.box(DetailMesh.Mat.PAINT, 0, 15.5F, 0, 64, .5F, 192);
        // The roof is a 4×12 grid of 16-unit quads at y 64.
        for (int x = 0; x < 4; x++) for (int z = 0; z < 12; z++)
            m.quad(DetailMesh.Mat.OLIVE, DetailMesh.v(16 * x, 64, 16 * z), DetailMesh.v(16 * x + 16, 64, 16 * z),
                    DetailMesh.v(16 * x + 16, 64, 16 * z + 16), DetailMesh.v(16 * x, 64, 16 * z + 16));
        // Side walls at x 0 and x 64 run from y 16 to 64, one panel per 16 units of length; the
        // second wall lists its corners in mirrored order.
        for (int z = 0; z < 12; z++) {
            m.quad(DetailMesh.Mat.OLIVE, DetailMesh.v(0, 16, 16 * z), DetailMesh.v(0, 16, 16 * z + 16),
                    DetailMesh.v(0, 64, 16 * z + 16), DetailMesh.v(0, 64, 16 * z));
            m.quad(DetailMesh.Mat.OLIVE, DetailMesh.v(64, 16, 16 * z + 16), DetailMesh.v(64, 16, 16 * z),
                    DetailMesh.v(64, 64, 16 * z), DetailMesh.v(64, 64, 16 * z + 16));
        }
        m.box(DetailMesh.Mat.OLIVE, 0, 16, 190.5F, 64, 48, 1.5F);
        for (float x : new float[]{0, 61.5F}) for (float z : new float[]{0, 189.5F})
            m.box(DetailMesh.Mat.PAINT, x, 14, z, 2.5F, 50, 2.5F);
        // Raised ribs 1 unit wide every 6 units from z 3 to 189, 32 per side, set 0.36 outside
        // each wall.
        for (int z = 3; z < 190; z += 6) {
            m.quad(DetailMesh.Mat.OLIVE, DetailMesh.v(-.36F, 16, z), DetailMesh.v(-.36F, 16, z + 1),
                    DetailMesh.v(-.36F, 62, z + 1), DetailMesh.v(-.36F, 62, z));
            m.quad(DetailMesh.Mat.OLIVE, DetailMesh.v(64.36F, 16, z + 1), DetailMesh.v(64.36F, 16, z),
                    DetailMesh.v(64.36F, 62, z), DetailMesh.v(64.36F, 62, z + 1));
        }
        return m;
    }

    private static DetailMesh door(boolean rightPanel) {
        DetailMesh m = new DetailMesh();
        // The right panel extends toward -x, so each door has its hinge edge at the origin and
        // rotates about it.
        float x = rightPanel ? -30.6F : 0;
        m.box(DetailMesh.Mat.OLIVE, x, 0, -.8F, 30.6F, 45.5F, 1.2F);
        for (float hinge : new float[]{6, 24})
            m.box(DetailMesh.Mat.STEEL, rightPanel ? -hinge : hinge, 2, -1.5F, .5F, 41, .5F);
        return m;
    }

    static void draw(int grey, float open, PoseStack ps, MultiBufferSource buffers, int light) {
        ResourceLocation texture = CrmSiteMeshes.containerTexture(grey);
        SHELL.draw(ps, buffers, light, texture);
        // Smoothstep easing: 0.25 gives 0.15625 and 0.5 gives 0.5, and the curve flattens near 0
        // and 1.
        float eased = open * open * (3 - 2 * open);
        for (boolean right : new boolean[]{false, true}) {
            ps.pushPose();
            // Hinges sit at x 1.4 and 62.6 pixels and 1 block up, level with the floor top at 16.
            // Each 30.6-wide door then reaches x 32, so closed doors meet in the middle.
            ps.translate((right ? 62.6F : 1.4F) / 16, 1, 0);
            // The doors turn in opposite directions, up to 112° when fully open.
            ps.mulPose(Axis.YP.rotationDegrees(((right ? -1 : 1) * 112) * eased));
            (right ? RIGHT : LEFT).draw(ps, buffers, light, texture);
            ps.popPose();
        }
    }
}
