/*
 * Builds the belt's leather trim once, on first use of the class. At heights 9.85 and 11.65 a
 * leather strip runs along each side with stitch pieces every .19 units beside it. The two end
 * strips are built flat in their own mesh, turned a quarter turn about Y and moved to x = ±4.8
 * before being appended.
 */
package com.telvovex.rickgrimesbelt.client;

import org.joml.Quaternionf;

final class BeltDetails {
    static final EquipmentMesh MESH = create();

    private static EquipmentMesh create() {
        EquipmentMesh m = new EquipmentMesh();
        for (float y : new float[]{9.85f, 11.65f}) {
            for (float side : new float[]{-2.877f, 2.877f}) {
                m.rounded("leather", -4.7f, y, 9.4f, .25f, .065f, side, .04f);
                for (float sx = -4.6f; sx < 4.58f; sx += .19f)
                    m.rounded("stitch", sx, y + .13f, .095f, .026f, .012f, side + (side < 0 ? -.04f : .04f), .008f);
            }
            for (float side : new float[]{-4.8f, 4.8f}) {
                EquipmentMesh cap = new EquipmentMesh();
                cap.rounded("leather", -2.51f, y, 5.02f, .25f, .06f, 0, .04f);
                for (float z = -2.4f; z < 2.4f; z += .19f)
                    cap.rounded("stitch", z, y + .13f, .095f, .026f, .012f, .04f, .008f);
                m.append(cap.transform(new Quaternionf().rotateY(side < 0 ? -1.5707964f : 1.5707964f), EquipmentMesh.v(side, 0, 0)));
            }
        }
        return m;
    }
}
