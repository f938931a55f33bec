package com.telvovex.rickgrimesbelt.client;

/** Static meshes for the CRM assembly: the container (deck, roof, walls, ribs, corner posts,
 *  ceiling lights, rails), its two doors and the tower. */
final class CrmAssemblyMeshes {

    /** Container hull, 64 wide, 192 deep; the open front is at z = 0. */
    static final DetailMesh OLIVE = container(false);
    /**
     * Same hull as OLIVE but with the shell in the SAND material; deck, posts, lights and rails
     * keep their own materials.
     */
    static final DetailMesh SAND = container(true);

    /** Door meshes in their hinge frame: the left door extends toward +X, the right door toward -X. */
    static final DetailMesh LEFT = door(false, false);
    /**
     * Each door exists in both shell materials, so four door meshes are built once at class load
     * and shared by every assembly.
     */
    static final DetailMesh RIGHT = door(true, false);
    static final DetailMesh LEFT_SAND = door(false, true);
    static final DetailMesh RIGHT_SAND = door(true, true);

    /**
     * Built once when the class loads; the mesh is static and never depends on block state.
     */
    static final DetailMesh TOWER = tower();

    /**
     * Side ribs on the left wall start slightly outside x = 0 so they stand proud of the wall face
     * instead of sharing its plane.
     */
    private static final float DENT = -0.35F;

    private static DetailMesh container(boolean arid) {
        DetailMesh d = new DetailMesh();
        DetailMesh.Mat shell = arid ? DetailMesh.Mat.SAND : DetailMesh.Mat.OLIVE;
        // A 4 by 12 grid of 16-unit tiles spans the 64 by 192 footprint; the deck sits at y 15.6
        // to 16 and the roof at y 62 to 64.
        for (int bx = 0; bx < 4; bx++) {
            for (int bz = 0; bz < 12; bz++) {
                d.box(DetailMesh.Mat.PAINT, bx * 16, 15.6F, bz * 16, 16, 0.4F, 16); // deck
                d.box(shell, bx * 16, 62, bz * 16, 16, 2, 16);          // roof panel
            }
        }
        // Walls start at y = 16 above the deck and stack three 16-unit rows up to 64, reaching the
        // roof underside.
        for (int y = 1; y < 4; y++) {
            for (int bz = 0; bz < 12; bz++) {
                d.box(shell, 0, y * 16, bz * 16, 1.5F, 16, 16);         // left wall
                d.box(shell, 62.5F, y * 16, bz * 16, 1.5F, 16, 16);     // right wall
            }
        }
        for (int y = 1; y < 4; y++) {
            for (int bx = 0; bx < 4; bx++) {
                // The back wall sits at z 190.5 to 192, the last 1.5 units of the 192-unit depth;
                // the front stays open for the doors.
                d.box(shell, bx * 16, y * 16, 190.5F, 16, 16, 1.5F);    // back wall
            }
        }
        // ribs every 3 units on both side walls
        for (int z = 1; z < 191; z += 3) {
            // Ribs run from z = 1 in steps of 3 while z < 191, giving 64 ribs per wall, each 46
            // tall from y 16 to 62.
            d.box(shell, DENT, 16, z, 0.65F, 46, 1);
            // The right-wall rib starts at 63.7 and is 0.65 thick, so it reaches 64.35, mirroring
            // the left rib's -0.35 overhang.
            d.box(shell, 63.7F, 16, z, 0.65F, 46, 1);
        }
        // corner posts with steel collars and rubber pads
        for (float x : new float[] {0f, 61.5F}) {
            // Post positions are the container size minus the 2.5-unit post width (64 - 2.5 =
            // 61.5, 192 - 2.5 = 189.5), so posts sit flush in each corner.
            for (float z : new float[] {0f, 189.5F}) {
                d.box(DetailMesh.Mat.PAINT, x, 14, z, 2.5F, 50, 2.5F);
                for (int y : new int[] {16, 60}) {
                    // Collars are 0.3 wider than the post and shifted by 0.15, so they wrap it
                    // evenly on all four sides.
                    d.box(DetailMesh.Mat.STEEL, x - 0.15F, y, z - 0.15F, 2.8F, 2, 2.8F);
                    d.box(DetailMesh.Mat.RUBBER, x + 0.55F, y + 0.4F, z - 0.21F, 1.4F, 1, 0.15F);
                }
            }
        }
        d.box(DetailMesh.Mat.PAINT, 0, 16, 0, 64, 1.2F, 2);          // bottom front beam
        d.box(DetailMesh.Mat.PAINT, 0, 62, 0, 64, 2, 2);           // top rail
        // ceiling lights: housing with a yellow strip below
        for (int z : new int[] {48, 112, 160}) {
            // The housing at y 60.8 hangs just below the roof panels that start at y 62.
            d.box(DetailMesh.Mat.PAINT, 20, 60.8F, z, 24, 0.65F, 5);
            // The strip is 2 narrower and 1 shorter than its housing and sits 0.3 lower, so it
            // shows only from below.
            d.box(DetailMesh.Mat.YELLOW_BULB, 21, 60.5F, z + 0.5F, 22, 0.3F, 4);
        }
        // rails under the deck along both sides
        d.box(DetailMesh.Mat.PAINT, 1, 13, 2, 2, 3, 188);
        // Rails span z 2 to 190, staying inside the corner posts.
        d.box(DetailMesh.Mat.PAINT, 61, 13, 2, 2, 3, 188);
        return d;
    }

    /** One door: pivot at the hinge edge, extending -X (right) or +X (left). */
    private static DetailMesh door(boolean right, boolean arid) {
        DetailMesh d = new DetailMesh();
        DetailMesh.Mat skin = arid ? DetailMesh.Mat.SAND : DetailMesh.Mat.OLIVE;
        // The right door's geometry lies on the negative X side of its hinge, so a positive Y
        // rotation in the renderer swings both doors outward once mirrored.
        float minX = right ? -30.6F : 0.0F;
        float maxX = right ? 0.0F : 30.6F;
        float outZ = -0.4F;
        // CRM marking on the left door only
        if (!right) {
            // The marking sits 0.75 in front of the door face, ahead of the gasket, panel and
            // ribs, so nothing covers it.
            d.box(DetailMesh.Mat.CRM, 10, 19, outZ - 0.75F, 10, 7, 0.1F);
        }
        // Door height 45.5 fills the opening from the deck at y 16 up to the top rail at y 62 with
        // a small gap.
        d.box(skin, minX, 0, outZ, maxX - minX, 45.5F, 1.1F);          // door body
        // rubber gasket layer
        d.box(DetailMesh.Mat.RUBBER, minX + 0.2F, 0.3F, outZ - 0.2F, maxX - minX - 0.4F, 44.9F, 0.2F);
        // outer panel with vertical ribs
        d.box(skin, minX + 0.8F, 0.8F, outZ - 0.35F, maxX - minX - 1.6F, 43.9F, 0.18F);
        for (int x = 2; x < 30; x += 4) {
            // Ribs sit at 2, 6 ... 26, and are negated for the right door so both doors show the
            // same pattern mirrored.
            d.box(skin, right ? -x : x, 1.5F, outZ - 0.6F, 0.55F, 42.7F, 0.4F);
        }
        // vertical locking bars with brackets and handles
        for (float x : new float[] {right ? -6.0F : 6.0F, right ? -24.0F : 24.0F}) {
            d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(x, 2, -1.5F), DetailMesh.v(x, 43.5F, -1.5F), 0.33F);
            for (int y : new int[] {5, 21, 39}) {
                d.box(DetailMesh.Mat.PAINT, x - 0.8F, y, -1.83F, 1.6F, 1.2F, 0.7F);
                // The handle is drawn three times at y 22 regardless of the bracket height, so the
                // copies overlap.
                d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(x, 22, -1.8F), DetailMesh.v(x + (right ? -5 : 5), 22, -1.8F), 0.22F);
            }
        }
        // hinges along the pivot edge
        float lx = right ? -0.6F : 0.5F;
        for (int y : new int[] {3, 23, 43}) {
            d.box(DetailMesh.Mat.PAINT, right ? -1.0F : -0.3F, y, -0.45F, 1.4F, 2.5F, 2);
            d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(lx, y, -0.5f), DetailMesh.v(lx, y + 2.5F, -0.5f), 0.3F);
        }
        return d;
    }

    /** Tower: four corner legs with footing pads and collars, diagonal cross-bracing, a railed
     *  deck with an opening above the ladder, a pitched roof and a lamp box. Origin = block corner. */
    private static DetailMesh tower() {
        DetailMesh d = new DetailMesh();
        // Leg centres: 5.6 and 74.4 lie inside the 80-unit footprint, giving four legs from the
        // two-value cross product.
        float[] legs = {5.6f, 74.4f};
        for (float lx : legs) {
            for (float lz : legs) {
                d.box(DetailMesh.Mat.PAINT, lx - 4, 0, lz - 4, 8, 2, 8);            // footing pad
                // Legs rise from the top of the 2-unit footing pad to y 192, where the roof deck
                // begins.
                d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(lx, 2, lz), DetailMesh.v(lx, 192, lz), 2.1f);
                for (int s : new int[] {4, 64, 128, 190}) {       // collars
                    d.box(DetailMesh.Mat.STEEL, lx - 2.7f, s, lz - 2.7f, 5.4f, 2, 5.4f);
                }
            }
        }
        // diagonal cross-bracing on each face
        for (float lz : legs) {
            // Bracing runs from y 5 to 125, stopping below the deck at y 128.
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(5.6f, 5, lz), DetailMesh.v(74.4f, 125, lz), 1.0f);
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(74.4f, 5, lz), DetailMesh.v(5.6f, 125, lz), 1.0f);
        }
        for (float lx : legs) {
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(lx, 5, 5.6f), DetailMesh.v(lx, 125, 74.4f), 1.0f);
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(lx, 5, 74.4f), DetailMesh.v(lx, 125, 5.6f), 1.0f);
        }
        // deck at y 128, leaving the cell above the ladder open
        for (int bx = 0; bx < 5; bx++) {
            for (int bz = 0; bz < 5; bz++) {
                // Cell bx = 2, bz = 0 covers x 32 to 48 at the front edge, exactly above the
                // ladder stiles at x 34.8 and 45.2.
                if (bx == 2 && bz == 0) continue;
                d.box(DetailMesh.Mat.PAINT, bx * 16, 128, bz * 16, 16, 3, 16);
            }
        }
        // balusters around the deck, open at the ladder gap
        for (int z = 0; z < 80; z += 4) {
            // Front balusters at x 32, 36, 40, 44 and 48 are skipped so the ladder opening stays
            // clear.
            if (!(z >= 32 && z <= 48)) d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(z, 131, 1), DetailMesh.v(z, 158, 1), 0.25f);
            d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(z, 131, 79), DetailMesh.v(z, 158, 79), 0.25f);
            d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(1, 131, z), DetailMesh.v(1, 158, z), 0.25f);
            d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(79, 131, z), DetailMesh.v(79, 158, z), 0.25f);
        }
        for (int y : new int[] {132, 146, 159}) {   // rails split around the access gap
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(0, y, 0), DetailMesh.v(31, y, 0), 0.55f);
            // The front rail is split at 31 to 49 to leave the same ladder gap as the missing deck
            // cell.
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(49, y, 0), DetailMesh.v(80, y, 0), 0.55f);
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(0, y, 80), DetailMesh.v(80, y, 80), 0.55f);
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(0, y, 0), DetailMesh.v(0, y, 80), 0.55f);
            d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(80, y, 0), DetailMesh.v(80, y, 80), 0.55f);
        }
        // ladder: two stiles and rungs
        for (float lx : new float[] {34.8F, 45.2F}) {
            // Stiles stop at y 142, above the deck at 128, to give a handhold when climbing
            // through the opening.
            d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(lx, 0, 9), DetailMesh.v(lx, 142, 9), 0.6f);
        }
        // Rungs run from y 4 in steps of 5 below 142, so the top rung is at 139.
        for (int y = 4; y < 142; y += 5) {
            d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(34.8F, y, 9), DetailMesh.v(45.2F, y, 9), 0.45f);
        }
        // roof
        float cab = -2f;
        // The roof deck starts at -2 and is 84 wide, overhanging the 80-unit tower by 2 on each
        // side.
        d.box(DetailMesh.Mat.PAINT, cab, 192, cab, 84, 1.4f, 84);              // roof deck
        d.quad(DetailMesh.Mat.OLIVE, DetailMesh.v(-3, 194, -3), DetailMesh.v(40, 198, -3),
                DetailMesh.v(40, 198, 83), DetailMesh.v(-3, 194, 83));    // roof slopes
        // Two quads meet at the ridge x = 40, y 198, and fall to y 194 at the eaves 3 beyond each
        // side.
        d.quad(DetailMesh.Mat.OLIVE, DetailMesh.v(40, 198, -3), DetailMesh.v(83, 194, -3),
                DetailMesh.v(83, 194, 83), DetailMesh.v(40, 198, 83));
        d.rod(DetailMesh.Mat.PAINT, DetailMesh.v(40, 193, 1), DetailMesh.v(40, 201, 1), 0.65f); // post
        // lamp box with a yellow lens behind bars
        d.box(DetailMesh.Mat.PAINT, 31, 197, -5, 18, 10, 8);
        d.box(DetailMesh.Mat.YELLOW_BULB, 32, 198, -5.2f, 16, 8, 0.2f);
        // Bars at x 32, 37, 42 and 47 sit 0.3 in front of the lens at z -5.2.
        for (int i = 0; i < 4; i++) d.rod(DetailMesh.Mat.STEEL, DetailMesh.v(32 + i * 5, 198, -5.5f), DetailMesh.v(32 + i * 5, 206, -5.5f), 0.15f);
        return d;
    }
}
