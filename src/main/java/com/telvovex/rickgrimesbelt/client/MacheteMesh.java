/*
 * Builds the machete and sheath as EquipmentMesh shapes made of outlined polygons and rounded
 * pieces, and draws the shared machete mesh at a fixed worn offset. In create, negative y is the
 * blade and positive y the handle.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Quaternionf;

/** Machete meshes at one pixel = 1/16 block. */
public final class MacheteMesh {
    private MacheteMesh() {}

    public static EquipmentMesh create() {
        EquipmentMesh m = new EquipmentMesh();
        // The blade outline runs from the guard at y 0 to the tip near y -9.47.
        float[][] blade = {{-0.54F, 0}, {-0.64F, -7.92F}, {-0.61F, -8.51F}, {-0.42F, -8.94F},
                {-0.09F, -9.27F}, {0.33F, -9.46F}, {0.57F, -9.47F}, {0.57F, 0}};
        m.polygon("machete_steel", blade, 0.12F, 0, 0.025F);
        m.polygon("blade", new float[][]{{-0.54F, -0.05F}, {-0.64F, -7.92F}, {-0.61F, -8.51F},
                {-0.42F, -8.94F}, {-0.09F, -9.27F}, {0.33F, -9.46F}, {0.02F, -9.23F},
                {-0.27F, -8.86F}, {-0.42F, -8.42F}, {-0.44F, -7.9F}, {-0.36F, -0.05F}}, 0.126F, 0, 0.008F);
        // 47 teeth step down the spine 0.175 apart from y -0.47, so the last starts at -0.47 - 46
        // × 0.175 = -8.52. The i % 3 term cycles the tip x through 0.69, 0.698 and 0.706.
        for (int i = 0; i < 47; i++) {
            float y = -0.47F - i * 0.175F;
            m.polygon("steel", new float[][]{{0.56F, y}, {0.69F + (i % 3) * 0.008F, y - 0.095F}, {0.56F, y - 0.151F}}, 0.09F, 0, 0.008F);
        }
        m.polygon("red_dark", new float[][]{{-0.8F, -0.1F}, {0.79F, -0.1F}, {0.78F, 0.16F},
                {0.39F, 0.31F}, {-0.37F, 0.31F}, {-0.78F, 0.18F}}, 0.64F, 0, 0.07F);
        // The handle outline runs from just above the guard up to y 3.3.
        m.polygon("red", new float[][]{{-0.4F, 0.16F}, {0.43F, 0.16F}, {0.43F, 2.39F}, {0.71F, 2.87F},
                {0.64F, 3.26F}, {0.28F, 3.3F}, {-0.4F, 2.95F}, {-0.53F, 2.58F}, {-0.36F, 1.94F},
                {-0.45F, 0.72F}}, 0.59F, 0, 0.1F);
        // Ten crossing pairs of thin strips wrap the grip every 0.265, the last pair starting at
        // 0.3 + 9 × 0.265 = 2.685. Each pair mirrors its diagonal and uses opposite signs for the
        // fourth argument.
        for (int i = 0; i < 10; i++) {
            float y = 0.3F + i * 0.265F;
            m.polygon("red_dark", new float[][]{{-0.41F, y}, {0.44F, y + 0.19F}, {0.44F, y + 0.235F}, {-0.41F, y + 0.045F}}, 0.018F, 0.306F, 0.004F);
            m.polygon("red_dark", new float[][]{{-0.41F, y + 0.19F}, {0.44F, y}, {0.44F, y + 0.045F}, {-0.41F, y + 0.235F}}, 0.018F, -0.306F, 0.004F);
        }
        m.polygon("dark", new float[][]{{0.3F, 2.72F}, {0.57F, 2.95F}, {0.4F, 3.1F}, {0.26F, 3.02F}}, 0.615F, 0, 0.03F);
        return m;
    }

    /** Volumetric sheath mesh. */
    public static EquipmentMesh sheath() {
        EquipmentMesh m = new EquipmentMesh();
        m.polygon("dark", new float[][]{{-0.81F, -0.20F}, {0.81F, -0.20F}, {0.81F, 8.43F}, {0.65F, 8.95F},
                {0.23F, 9.55F}, {-0.55F, 9.64F}, {-0.80F, 9.10F}}, 0.40F, 0, 0.09F);
        m.polygon("canvas", new float[][]{{-0.68F, 0.02F}, {0.68F, 0.02F}, {0.68F, 8.41F},
                {0.52F, 8.88F}, {0.16F, 9.38F}, {-0.44F, 9.45F}, {-0.67F, 9.03F}}, 0.08F, 0.245F, 0.035F);
        m.rounded("dark", -0.54F, -1.91F, 1.08F, 2.30F, 0.270F, -0.06F, 0.15F);
        m.rounded("dark", -0.50F, -1.64F, 1.00F, 0.39F, 0.430F, 0.08F, 0.12F);
        m.rounded("brass", -0.12F, -1.57F, 0.24F, 0.24F, 0.080F, 0.33F, 0.115F);
        // The sheath is returned through transform, with a quarter turn about Y, a 0.065-radian
        // tilt about Z and a fixed offset.
        return m.transform(new org.joml.Quaternionf().rotateY((float) Math.PI / 2F).rotateZ(0.065F),
                EquipmentMesh.v(5.24F, 11.70F, -0.76F));
    }

    /** Worn mount: turned 90 degrees around Y, then 183.72 degrees around Z. */
    public static void worn(
            PoseStack ps, MultiBufferSource buffers, int light) {
        // The translation is in blocks, and the push/pop pair keeps the mount from altering the
        // caller's pose stack.
        ps.pushPose();
        ps.translate(0.3275F, 0.73125F, -0.0475F);
        ps.mulPose(com.mojang.math.Axis.YP.rotationDegrees(90F));
        ps.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(183.72F));
        SurvivorMeshes.MACHETE.draw(ps, buffers, light, false);
        ps.popPose();
    }
}
