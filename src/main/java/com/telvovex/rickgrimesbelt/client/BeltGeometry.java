package com.telvovex.rickgrimesbelt.client;

import net.minecraft.resources.ResourceLocation;

/**
 * The belt's boxes, by part: bit n of a visible mask shows part n. Part 0 is the belt, parts 1 to 6
 * the pouches (PouchType.part()), 7 the hatchet in its pouch, 8 the revolver in the holster. Units are
 * model pixels on the body (x to the wearer's left, y down from the neck, front at -z), so the body
 * spans x -4..4, y 0..12, z -2..2. Parts that are drawn as meshes keep a box here for their bounds.
 */
public final class BeltGeometry {
    /** One box of a part, textured with a tileable belt material. */
    public record Box(ResourceLocation texture, int part, float x0, float y0, float z0, float x1, float y1, float z1) {}

    /**
     * A part may own several boxes, and one mask bit shows or hides them all together. Boxes past
     * x ±4 or z ±2 hang outside the body. The holster, sheath and haft run past y 12, down the
     * thigh.
     */
    public static final Box[] BOXES = {
        // 0: the band around the waist, just outside the body, and the buckle on the front
        box("leather", 0, -4.75F, 9.6F, -2.85F, 4.75F, 12.0F, 2.85F),
        box("brass", 0, -1.2F, 9.4F, -3.1F, 1.2F, 12.2F, -2.85F),
        // 1: the axe pouch on the left hip, a little forward
        box("dark", 1, 4.9F, 9.9F, -1.5F, 5.75F, 12.7F, 0.0F),
        // 2: the double speedloader pouch on the left rear
        box("leather", 2, 2.1F, 9.9F, 2.6F, 4.3F, 12.1F, 4.05F),
        // 3: the handcuff pouch in the middle of the back
        box("leather", 3, -1.2F, 9.95F, 2.6F, 1.2F, 12.85F, 3.85F),
        // 4: the utility pouch on the right rear: body, flap and snap
        box("canvas", 4, -4.3F, 9.9F, 2.85F, -2.1F, 12.9F, 3.65F),
        box("leather", 4, -4.35F, 9.7F, 3.65F, -2.05F, 11.0F, 3.85F),
        box("brass", 4, -3.4F, 10.5F, 3.85F, -3.0F, 10.9F, 3.95F),
        // 5: the revolver holster on the right hip, hanging down the thigh
        box("basket", 5, -6.3F, 9.3F, -1.35F, -4.85F, 16.7F, 1.1F),
        // 6: the knife sheath on the left hip, down the thigh
        box("leather", 6, 4.8F, 9.6F, -1.8F, 5.85F, 21.5F, 0.3F),
        // 7: the hatchet, head in the axe pouch and haft down the leg
        box("steel_black", 7, 4.55F, 9.5F, -3.65F, 5.3F, 12.3F, 0.0F),
        box("wood_worn", 7, 4.55F, 12.3F, -1.1F, 5.3F, 19.1F, -0.3F),
        // 8: the revolver in the holster, barrel down: grip raked back, frame, hammer
        box("walnut", 8, -5.95F, 9.9F, 0.3F, -5.15F, 12.0F, 1.3F),
        box("steel_black", 8, -5.9F, 11.6F, -0.9F, -5.2F, 13.2F, 0.5F),
        box("steel", 8, -5.7F, 11.3F, 0.3F, -5.4F, 11.7F, 0.7F),
    };

    private BeltGeometry() {}

    /**
     * Each material name maps to textures/item/belt_<name>.png in the rickgrimesbelt namespace.
     * For example, "brass" gives belt_brass.png. A new material needs that texture file.
     */
    private static Box box(String material, int part, float x0, float y0, float z0, float x1, float y1, float z1) {
        return new Box(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "textures/item/belt_" + material + ".png"),
                part, x0, y0, z0, x1, y1, z1);
    }
}
