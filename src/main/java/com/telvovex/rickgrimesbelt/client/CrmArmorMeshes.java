/*
 * Builds every CRM armor mesh once, during class initialization, into static fields that the armor
 * model reads and shares. Each builder starts from an empty DetailMesh and adds material-tagged
 * panels, boxes, rods and tubes at fixed model-space coordinates, with the visor and front
 * carriers on the negative z side. The red flag only swaps or adds accent pieces. pouch and buckle
 * place repeated details around a given anchor, and body uses both.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.client.DetailMesh.Mat;

/** Static CRM armor mesh variants for items and the fitted armor model. */
final class CrmArmorMeshes {
    static final DetailMesh HEAD = head(false);
    static final DetailMesh HEAD_RED = head(true);
    static final DetailMesh BODY = body(false);
    static final DetailMesh BODY_RED = body(true);
    /**
     * Index 0 is built with left false and index 1 with left true; CrmArmorModel draws [0] on the
     * right limb and [1] on the left, and uses BOOTS the same way.
     */
    static final DetailMesh[] ARMS = {arm(false, false), arm(true, false)};
    static final DetailMesh[] ARMS_RED = {arm(false, true), arm(true, true)};
    static final DetailMesh[] LEGS = {leg(false, false), leg(true, false)};
    static final DetailMesh[] LEGS_RED = {leg(false, true), leg(true, true)};
    static final DetailMesh[] BOOTS = {boot(false), boot(true)};

    private static DetailMesh head(boolean red) {
        DetailMesh mesh = new DetailMesh();
        mesh.panel(Mat.CLOTH, -4.10F, -8.00F, -4.10F, 8.20F, 8.00F, 8.20F, 0.35F);
        mesh.panel(Mat.PAINT, -4.65F, -9.10F, -4.55F, 9.30F, 3.65F, 9.10F, 0.80F);
        mesh.panel(Mat.PAINT, -3.90F, -9.75F, -3.80F, 7.80F, 0.75F, 7.60F, 0.70F);
        // Red changes nothing else on the head: only this band switches from RUBBER to RED.
        mesh.panel(red ? Mat.RED : Mat.RUBBER, -4.72F, -5.75F, -4.63F, 9.44F, 0.35F, 9.26F, 0.65F);
        mesh.panel(Mat.VISOR, -3.70F, -5.55F, -4.70F, 7.40F, 4.20F, 0.22F, 0.85F);
        mesh.panel(Mat.RUBBER, -3.30F, -1.65F, -4.90F, 6.60F, 1.50F, 0.70F, 0.50F);
        mesh.panel(Mat.PAINT, -1.10F, -8.10F, -4.60F, 2.20F, 2.20F, 0.60F, 0.20F);
        mesh.panel(Mat.RUBBER, -0.65F, -7.70F, -4.68F, 1.30F, 1.45F, 0.13F, 0.10F);
        for (int side : new int[]{-1, 1}) {
            // Side block with vent slats, a hose and rivets on each temple.
            mesh.panel(Mat.PAINT, side < 0 ? -4.95F : 3.95F, -6.30F, -2.10F,
                    1.00F, 2.80F, 4.60F, 0.30F);
            // Five slats run from y -6.00 to -4.20 in 0.45 steps, just outside the side block:
            // -5.01 is 0.06 past its -4.95 face, and 4.91 plus 0.10 reaches 5.01.
            for (int i = 0; i < 5; i++) {
                mesh.box(Mat.RUBBER, side < 0 ? -5.01F : 4.91F, -6.00F + i * 0.45F, -1.65F,
                        0.10F, 0.15F, 3.60F);
            }
            // Scaling x by side mirrors the hose across x = 0, running from ±3.60 at the temple
            // down and forward to ±2.50.
            mesh.rod(Mat.RUBBER, DetailMesh.v(side * 3.60F, -3.50F, -3.00F),
                    DetailMesh.v(side * 2.50F, -0.60F, -4.75F), 0.18F);
            for (int y = 0; y < 3; y++) {
                mesh.tube(Mat.STEEL, DetailMesh.v(side * 4.00F, -7.00F + y * 0.65F, -3.50F),
                        DetailMesh.v(side * 4.05F, -7.00F + y * 0.65F, -3.65F), 0.09F, 0.09F, 8);
            }
        }
        return mesh;
    }

    private static DetailMesh body(boolean red) {
        DetailMesh mesh = new DetailMesh();
        mesh.panel(Mat.CLOTH, -4.40F, -0.20F, -2.50F, 8.80F, 12.60F, 5.00F, 0.30F);
        mesh.lathe(Mat.CLOTH, 0.00F, 0.00F, new float[]{-1.60F, 0.60F}, new float[]{3.40F, 3.90F}, new float[]{2.30F, 2.50F}, 28);
        // Front and back carrier panels.
        mesh.panel(Mat.CORDURA, -3.90F, 1.00F, -3.55F, 7.80F, 8.40F, 1.40F, 0.65F);
        mesh.panel(Mat.CORDURA, -3.80F, 1.10F, 2.20F, 7.60F, 8.70F, 1.10F, 0.55F);
        // Three by three leather bands, x from -3.25 in 2.20 steps and y from 2.10 in 0.80 steps,
        // sit at z -3.69, which is 0.14 in front of the front carrier's -3.55 face.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                mesh.box(Mat.LEATHER, -3.25F + x * 2.20F, 2.10F + y * 0.80F, -3.69F,
                        1.80F, 0.32F, 0.13F);
            }
        }
        mesh.panel(Mat.CRM, -1.30F, 1.45F, -3.74F, 2.60F, 1.60F, 0.08F, 0.08F);
        // Pouches start at x -3.60, -1.15 and 1.30, so the last ends at 3.48, inside the carrier's
        // 3.90 edge.
        for (int i = 0; i < 3; i++) {
            pouch(mesh, -3.60F + i * 2.45F, 5.20F, -5.05F, 2.18F, 4.65F, 1.45F);
        }
        for (int side : new int[]{-1, 1}) {
            // Side plates with leather straps.
            mesh.box(Mat.CORDURA, side < 0 ? -4.90F : 3.70F, 5.30F, -1.85F, 1.20F, 4.00F, 3.90F);
            for (int y = 0; y < 3; y++) {
                mesh.box(Mat.LEATHER, side < 0 ? -5.00F : 4.80F, 6.00F + y * 0.85F, -1.90F, 0.16F, 0.35F, 4.00F);
            }
            // The buckle starts 0.05 before the strap and is 0.10 wider, so it frames the strap:
            // on the left the strap spans -3.80 to -2.20 and the buckle -3.85 to -2.15.
            float strapX = side < 0 ? -3.80F : 2.20F;
            DetailMesh strap = new DetailMesh().panel(Mat.LEATHER, strapX, -0.60F, -3.40F, 1.60F, 3.20F, 0.36F, 0.17F);
            mesh.append(strap);
            float buckleX = side < 0 ? -3.85F : 2.15F;
            buckle(mesh, buckleX, 1.10F, -3.70F, 1.70F, 1.10F);
            // Each red stripe is 0.35 wide, lies inside its strap's x range, and sits at z -3.78,
            // in front of the strap's -3.40 face.
            if (red) {
                mesh.box(Mat.RED, side < 0 ? -3.25F : 2.65F, -0.45F, -3.78F, 0.35F, 2.50F, 0.08F);
            }
        }
        mesh.panel(Mat.CORDURA, -3.40F, 9.50F, -3.10F, 6.80F, 1.90F, 0.70F, 0.30F);
        return mesh;
    }

    /**
     * Anchors the pouch at x, y, z with size w, h, d. The flap overhangs each side by 0.04 and
     * covers the top 36% of h, and the three fasteners are centered at x + w/2, starting 45% of
     * the way down. For body's y 5.20 and h 4.65, they land near y 7.29, 7.94 and 8.59.
     */
    static void pouch(DetailMesh mesh, float x, float y, float z, float w, float h, float d) {
        mesh.panel(Mat.CORDURA, x, y, z, w, h, d, 0.25F);
        // Pouch flap and steel fasteners.
        mesh.panel(Mat.LEATHER, x - 0.04F, y - 0.08F, z - 0.12F, w + 0.08F, h * 0.36F, 0.18F, 0.25F);
        for (int i = 0; i < 3; i++) {
            mesh.tube(Mat.STEEL,
                    DetailMesh.v(x + w / 2.0F, y + h * 0.45F + i * 0.65F, z - 0.13F),
                    DetailMesh.v(x + w / 2.0F, y + h * 0.45F + i * 0.65F, z - 0.20F),
                    0.075F, 0.055F, 8);
        }
    }

    /**
     * Four paint rods outline a w by h frame in the plane z, and a thinner steel tongue runs up
     * its middle 0.03 further forward; body's call gives a frame over x -3.85 to -2.15 and y 1.10
     * to 2.20.
     */
    static void buckle(DetailMesh mesh, float x, float y, float z, float w, float h) {
        mesh.rod(Mat.PAINT, DetailMesh.v(x, y, z), DetailMesh.v(x + w, y, z), 0.085F);
        mesh.rod(Mat.PAINT, DetailMesh.v(x, y + h, z), DetailMesh.v(x + w, y + h, z), 0.085F);
        mesh.rod(Mat.PAINT, DetailMesh.v(x, y, z), DetailMesh.v(x, y + h, z), 0.085F);
        mesh.rod(Mat.PAINT, DetailMesh.v(x + w, y, z), DetailMesh.v(x + w, y + h, z), 0.085F);
        mesh.rod(Mat.STEEL, DetailMesh.v(x + w * 0.5F, y, z - 0.03F),
                DetailMesh.v(x + w * 0.5F, y + h, z - 0.03F), 0.045F);
    }

    private static DetailMesh arm(boolean left, boolean red) {
        // x is the low x edge of the vanilla arm cube, -3.0 for the right arm and -1.0 for the
        // left, so the right sleeve spans -3.35 to 1.35.
        float x = left ? -1.0F : -3.0F;
        DetailMesh mesh = new DetailMesh();
        // Per-side offset lines the plates up with the arm cube.
        mesh.panel(Mat.CLOTH, x - 0.35F, -2.35F, -2.35F,
                4.70F, 12.75F, 4.70F, 0.25F);
        for (int i = 0; i < 3; i++) {
            mesh.panel(Mat.LEATHER, x - 0.48F, -2.20F + i * 1.10F, -2.60F,
                    4.96F, 0.82F, 5.20F, 0.30F);
        }
        mesh.panel(Mat.CORDURA, x - 0.35F, 5.50F, -2.60F,
                4.70F, 3.50F, 5.20F, 0.45F);
        for (int i = 0; i < 3; i++) {
            mesh.box(Mat.LEATHER, x - 0.44F, 5.70F + i * 0.95F, -2.67F,
                    4.88F, 0.30F, 5.34F);
        }
        mesh.panel(Mat.LEATHER, x - 0.18F, 8.35F, -2.30F,
                4.36F, 1.95F, 4.60F, 0.45F);
        for (int i = 0; i < 4; i++) {
            mesh.panel(Mat.RUBBER, x + 0.10F + i * 0.96F, 8.40F, -2.52F,
                    0.80F, 0.90F, 0.24F, 0.15F);
        }
        // Red adds two narrow stripes at x + 0.40, covering y 1.45 to 4.85 and y 5.40 to 9.00.
        if (red) {
            mesh.box(Mat.RED, x + 0.40F, 1.45F, -2.52F, 0.30F, 3.40F, 0.09F);
            mesh.box(Mat.RED, x + 0.40F, 5.40F, -2.75F, 0.26F, 3.60F, 0.07F);
            // Bar across the back of the hand.
            mesh.box(Mat.RED, x + 2.25F, 9.15F, -2.39F, 1.30F, 0.28F, 0.07F);
        }
        return mesh;
    }

    private static DetailMesh leg(boolean left, boolean red) {
        // Only the thigh panel moves per side: it spans 1.80 to 3.15 on the left leg and -3.15 to
        // -1.80 on the right, reaching 0.85 beyond the cloth's ±2.30 edge.
        float x = left ? 1.80F : -3.15F;
        DetailMesh mesh = new DetailMesh();
        mesh.panel(Mat.CLOTH, -2.30F, -0.10F, -2.30F, 4.60F, 9.20F, 4.60F, 0.22F);
        mesh.panel(Mat.CORDURA, -2.35F, 4.30F, -2.90F, 4.70F, 3.70F, 0.95F, 0.70F);
        mesh.box(Mat.LEATHER, -2.23F, 1.00F, -2.24F, 4.46F, 0.42F, 4.48F);
        mesh.box(Mat.LEATHER, -2.23F, 3.40F, -2.24F, 4.46F, 0.42F, 4.48F);
        // Panel on the outer side of the thigh.
        mesh.panel(Mat.CORDURA, x, 1.40F, -1.70F, 1.35F, 3.90F, 3.40F, 0.28F);
        // The left leg gets three horizontal bars at y 5.15, 5.87 and 6.59 in front of the front
        // panel; the right leg gets three diagonals that rise 1.20 between x -1.80 and 1.10.
        if (red) {
            if (left) {
                for (int i = 0; i < 3; i++) {
                    mesh.box(Mat.RED, -2.12F, 5.15F + i * 0.72F, -3.02F,
                            4.24F, 0.22F, 0.08F);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    mesh.rod(Mat.RED, DetailMesh.v(-1.80F, 0.60F + i * 0.55F, -2.28F),
                            DetailMesh.v(1.10F, 1.80F + i * 0.55F, -2.28F), 0.12F);
                }
            }
        }
        return mesh;
    }

    private static DetailMesh boot(boolean left) {
        DetailMesh mesh = new DetailMesh();
        float x = -2.20F;
        mesh.panel(Mat.LEATHER, -2.18F, 8.00F, -2.30F, 4.36F, 3.70F, 4.60F, 0.40F);
        mesh.panel(Mat.LEATHER, -2.20F, 10.00F, -3.15F, 4.40F, 2.10F, 5.50F, 0.65F);
        mesh.panel(Mat.RUBBER, -2.28F, 11.70F, -3.25F, 4.56F, 0.55F, 5.70F, 0.38F);
        // Each of five steps, 0.55 apart from y 8.20, draws two crossing strands; the second
        // strand sits 0.02 further forward so the pair are not coplanar.
        for (int i = 0; i < 5; i++) {
            float y = 8.20F + i * 0.55F;
            // Crossed laces up the boot front.
            mesh.rod(Mat.THREAD, DetailMesh.v(-1.60F, y, -2.38F),
                    DetailMesh.v(1.60F, y + 0.35F, -2.38F), 0.045F);
            mesh.rod(Mat.THREAD, DetailMesh.v(1.60F, y, -2.40F),
                    DetailMesh.v(-1.60F, y + 0.35F, -2.40F), 0.045F);
        }
        for (int i = 0; i < 5; i++) {
            mesh.box(Mat.RUBBER, x + i * 0.90F, 12.10F, -3.00F, 0.40F, 0.18F, 5.20F);
        }
        return mesh;
    }

}
