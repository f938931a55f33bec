/*
 * Builds the sheriff bag and gun meshes procedurally on EquipmentMesh and draws a bag item. The
 * one-, two- and three-gun meshes are built once at class load. render reads how many guns the
 * stack shows, draws the open or closed bag from SurvivorMeshes, and adds the gun mesh for that
 * count. Both draws happen inside an EquipmentLook scope for the stack.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.SheriffBagAccess;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class SheriffMeshes {
    private static final EquipmentMesh[] GUNS = {guns(1), guns(2), guns(3)};
    private SheriffMeshes() {}

    /**
     * Lofts a tube along x through nine 32-vertex rings and caps both ends. It then adds straps,
     * buckles, a zip and a lettered panel on each face.
     */
    public static EquipmentMesh bag(boolean open) {
        EquipmentMesh m = new EquipmentMesh();
        int sides = 32;
        Vector3f[][] rings = new Vector3f[9][sides];
        float[] xx = {-5.5F, -5.38F, -4.9F, -3.6F, 0.0F, 3.6F, 4.9F, 5.38F, 5.5F};
        for (int r = 0; r < xx.length; r++) for (int k = 0; k < sides; k++) {
            double a = k * Math.PI * 2.0 / sides; float c = (float) Math.cos(a), s = (float) Math.sin(a);
            float taper = r == 0 || r == 8 ? .77F : r == 1 || r == 7 ? .94F : 1F;
            // Raising |cos| and |sin| to the power .53 while keeping their sign squares off the
            // circle. At k = 0 on ring 0, y = 2.6 × .77 = 2.002 before the jitter below.
            float y = Math.copySign((float) Math.pow(Math.abs(c), .53), c) * 2.6F * taper;
            float z = Math.copySign((float) Math.pow(Math.abs(s), .53), s) * 2.5F * taper;
            y += (float) Math.sin(k * 2.1 + r) * .035F; z += (float) Math.cos(k + r * 1.7) * .045F;
            rings[r][k] = EquipmentMesh.v(xx[r], y, z);
        }
        // The 8 gaps between rings each get 32 quads, and the modulo closes each band back to
        // vertex 0.
        for (int r = 0; r < 8; r++) for (int k = 0; k < sides; k++) m.quad("canvas", rings[r][k], rings[r][(k + 1) % sides], rings[r + 1][(k + 1) % sides], rings[r + 1][k]);
        // Each cap quad repeats the centre point, so it collapses to a triangle. The two caps take
        // the ring vertices in opposite order.
        for (int k = 0; k < sides; k++) { m.quad("canvas", EquipmentMesh.v(-5.5F, 0, 0), rings[0][(k + 1) % sides], rings[0][k], EquipmentMesh.v(-5.5F, 0, 0)); m.quad("canvas", EquipmentMesh.v(5.5F, 0, 0), rings[8][k], rings[8][(k + 1) % sides], EquipmentMesh.v(5.5F, 0, 0)); }
        m.rounded("webbing", -4.95F, 1.78F, 9.9F, .8F, 4.65F, 0, .3F);
        for (float x : new float[]{-3.8F, 3.2F}) { for (int y : new int[]{-1, 1}) m.rounded("webbing", x, -2.46F, .62F, 4.63F, .105F, 2.52F * y, .1F); m.strap("webbing", x + .31F, -2.46F, -1.8F, x + .31F, -3.79F, -.18F, .42F); m.strap("webbing", x + .31F, -3.79F, -.18F, x + .31F, -2.46F, 1.8F, .42F); m.rounded("steel", x + .12F, -2.23F, .37F, .25F, .08F, 2.6F, .08F); }
        if (open) { m.rounded("dark", -4.9F, -2.64F, 8.9F, .16F, 1.39F, 0, .07F); m.strap("canvas", -4.9F, -2.57F, .64F, 3.9F, -1.72F, 1.92F, .45F); }
        else m.rounded("dark", -4.9F, -2.69F, 9.8F, .13F, .16F, 0, .04F);
        // The teeth run from x = -4.8 to -4.8 + 41 × .23 = 4.63, and move to z = -.62 when the bag
        // is open.
        for (int i = 0; i < 42; i++) m.rounded("steel_black", -4.8F + i * .23F, -2.72F, .07F, .07F, .21F, open ? -.62F : 0, .018F);
        m.rounded("steel", 4.42F, -2.82F, .33F, .1F, .45F, -.01F, .045F);

        for (int side : new int[]{-1, 1}) {
            float z = side * 2.565F;
            m.rounded("dark", -2.65F, -1.34F, 5.3F, 2.66F, .055F, z, .2F);
            for (float y : new float[]{-1.22F, 1.15F}) m.rounded("gold", -2.5F, y, 5, .045F, .018F, z + side * .044F, .015F);
            for (float x : new float[]{-2.5F, 2.46F}) m.rounded("gold", x, -1.22F, .045F, 2.4F, .018F, z + side * .044F, .015F);
            lettering(m, side, z + side * .05F);
        }
        return m;
    }

    /**
     * Draws one gold decal per set cell of seven 3-by-5 glyphs. Glyph l starts at column l × 4,
     * which leaves a blank column between glyphs: glyph 1, column 2 gives x = -2.07 + 6 × .155 =
     * -1.14. The +z face mirrors x to -x - .16.
     */
    private static void lettering(EquipmentMesh m, int side, float z) {
        String[][] font = {{"111","100","111","001","111"},{"101","101","111","101","101"},{"111","100","110","100","111"},{"110","101","110","101","101"},{"111","010","010","010","111"},{"111","100","110","100","100"},{"111","100","110","100","100"}};
        for (int l = 0; l < 7; l++) for (int row = 0; row < 5; row++) for (int col = 0; col < 3; col++) if (font[l][row].charAt(col) == '1') {
            float x = -2.07F + (l * 4 + col) * .155F;
            m.decal("gold", side > 0 ? -x - .16F : x, -.7F + row * .28F, .16F, .285F, z);
        }
    }
    /**
     * Gun i shifts .62 along z and .24 up, so three guns sit at z = -.65, -.03 and .59. Only the
     * first gun gets the extra black rod, and only the second gets the walnut one.
     */
    private static EquipmentMesh guns(int count) {
        EquipmentMesh m = new EquipmentMesh();
        for (int i = 0; i < count; i++) {
            float z = -.65F + i * .62F, dy = i * .24F;
            m.rod("steel_black", EquipmentMesh.v(-3.45F, -2.14F + dy, z), EquipmentMesh.v(-10.8F - i * .33F, -.87F + dy, z + .15F), .105F);
            m.rod("dark", EquipmentMesh.v(-10.89F - i * .33F, -.85F + dy, z + .15F), EquipmentMesh.v(-10.99F - i * .33F, -.83F + dy, z + .15F), .108F);
            if (i == 0) m.rod("steel_black", EquipmentMesh.v(-3.41F, -1.8F, z), EquipmentMesh.v(-8.7F, -.89F, z + .11F), .125F);
            if (i == 1) m.rod("walnut", EquipmentMesh.v(-3.38F, -1.85F + dy, z), EquipmentMesh.v(-6.17F, -1.35F + dy, z + .04F), .215F);
        }
        return m;
    }

    public static void render(ItemStack s, PoseStack p, MultiBufferSource b, int light) {
        try (EquipmentLook ignored = EquipmentLook.use(s, null)) {
            int guns = SheriffBagAccess.visibleGuns(s);
            (guns > 0 ? SurvivorMeshes.BAG_OPEN : SurvivorMeshes.BAG).draw(p, b, light, s.hasFoil());
            // Counts above three reuse the three-gun mesh, and a count of zero draws only the
            // closed bag.
            if (guns > 0) GUNS[Math.min(guns, 3) - 1].draw(p, b, light, s.hasFoil());
        }
    }
}
