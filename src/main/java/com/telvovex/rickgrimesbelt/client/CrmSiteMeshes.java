/*
 * Builds the site dressing meshes once, when the class loads, and draws them through a pose stack.
 * The pieces are a cargo container with animated doors, four hangar variants and three prop kinds.
 * Static arrays hold the prebuilt meshes. The public draw methods pick an entry by index
 * (container colour, hangar variant or prop kind ordinal) and draw it with either the shared site
 * texture or a per-colour container texture. The hangar builder multiplies block offsets and roof
 * heights by 16, so mesh coordinates are in sixteenths of a block. The door hinge offsets in
 * container are divided by 16 for the same reason.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.site.HangarGeometry;
import com.telvovex.rickgrimesbelt.site.SitePropBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.stream.IntStream;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/** Procedural meshes and animation helpers for the CRM map dressing. */
public final class CrmSiteMeshes {
    public static final ResourceLocation TEX =
            ResourceLocation.parse("rickgrimesbelt:textures/block/crm_site.png");

    /**
     * Holds four container textures, indices 0 to 3. Both containerTexture and container index
     * this array directly, so a colour outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private static final ResourceLocation[] COLORS = IntStream.range(0, 4)
            .mapToObj(i -> ResourceLocation.parse("rickgrimesbelt"
                    + ":textures/block/crm_container_" + i + ".png"))
            .toArray(ResourceLocation[]::new);

    /**
     * Holds one prebuilt hangar mesh per variant 0 to 3. The builder is the same for each, so the
     * variants differ only where HangarGeometry.canvas answers differently for that variant.
     */
    private static final DetailMesh[] HANGAR = {
            hangar(0), hangar(1), hangar(2), hangar(3)};

    /**
     * Entry i is drawn for the prop kind with ordinal i, so this order must match the declaration
     * order of SitePropBlock.Kind.
     */
    private static final DetailMesh[] PROPS = {rack(), generator(), pallet()};

    public static ResourceLocation containerTexture(int color) { return COLORS[color]; }

    /** Cargo container body with two hinged doors. */
    public static void container(int color, float open, PoseStack pose,
                                 MultiBufferSource buffers, int light) {
        ResourceLocation texture = COLORS[color];
        // The body is drawn in the block's own frame. Each door is drawn inside its own pushed
        // frame, so the door rotations never touch the body.
        CrmAssemblyMeshes.OLIVE.draw(pose, buffers, light, texture);
        // Smoothstep easing of the open state; doors swing up to 112 degrees.
        float eased = open * open * (3F - 2F * open);
        for (boolean right : new boolean[]{false, true}) {
            pose.pushPose();
            // Moves the origin to the door's hinge: 1.4 pixels along x for the left door and 62.6
            // for the right, both one block up.
            pose.translate((right ? 62.6F : 1.4F) / 16F, 1F, 0F);
            // The sign flips per side, so the two doors rotate about Y by mirrored angles.
            pose.mulPose(Axis.YP.rotationDegrees((right ? -1 : 1) * eased * 112F));
            (right ? CrmAssemblyMeshes.RIGHT : CrmAssemblyMeshes.LEFT).draw(pose, buffers, light, texture);
            // Popping here keeps the left door's rotation from carrying into the right door's
            // frame on the next pass.
            pose.popPose();
        }
    }

    public static void hangar(int variant, PoseStack pose, MultiBufferSource buffers, int light) {
        // The variant must be 0..3, matching the HANGAR array.
        HANGAR[variant].draw(pose, buffers, light, TEX);
    }

    public static void prop(SitePropBlock.Kind kind, PoseStack pose,
                            MultiBufferSource buffers, int light) {
        PROPS[kind.ordinal()].draw(pose, buffers, light, TEX);
    }

    private static DetailMesh rack() {
        DetailMesh m = new DetailMesh();
        // Places four 2x2 posts, 32 tall, at x 0 or 30 and z 0 or 14, one at each corner of a 32
        // by 16 footprint.
        for (float x : new float[]{0, 30}) for (float z : new float[]{0, 14}) {
            m.box(DetailMesh.Mat.PAINT, x, 0, z, 2, 32, 2);
        }
        // Adds a bottom shelf at level 0 and a top shelf at level 30. Each shelf gets a front lip
        // and a small label strip.
        for (int level : new int[]{0, 30}) {
            m.box(DetailMesh.Mat.WOOD, 0, level, 0, 32, 2, 16);
            m.box(DetailMesh.Mat.WOOD, 0, level + 1, -.5F, 32, 2, .5F);
            m.box(DetailMesh.Mat.CRM, 12, level + 1, -.65F, 8, 1.5F, .12F);
        }
        // Builds two bays centred at x = 8 and x = 24 (8 + bay * 16): a blue bulb in the first and
        // a green bulb in the second.
        for (int bay = 0; bay < 2; bay++) {
            float x = 8 + bay * 16;
            DetailMesh.Mat lamp = bay == 0 ? DetailMesh.Mat.BLUE_BULB : DetailMesh.Mat.GREEN_BULB;
            m.box(lamp, x - 6, 2, 2, 12, 24, 12);
            m.lathe(lamp, x, 8, new float[]{26, 27, 29.5F}, new float[]{6, 4, .8F}, new float[]{6, 4, .8F}, 4);
            m.box(DetailMesh.Mat.PAINT, x - 1, 29, 7, 2, 1, 2);
            m.box(DetailMesh.Mat.STEEL, x - 1.1F, 12, .9F, 2.2F, 2, 1.1F);
            m.tube(DetailMesh.Mat.STEEL, DetailMesh.v(x, 13, .5F), DetailMesh.v(x, 15, -.4F), .4F, .4F, 4);
        }
        // Adds two steel rails, at y 10 and 23. Each rail has three leather clips at x 1, 15 and
        // 29.
        for (int y : new int[]{10, 23}) {
            m.box(DetailMesh.Mat.STEEL, 1, y, .7F, 30, .8F, .8F);
            for (int x : new int[]{1, 15, 29}) m.box(DetailMesh.Mat.LEATHER, x, y - 1, .4F, 1, 3, 1);
        }
        return m;
    }

    private static DetailMesh generator() {
        DetailMesh m = new DetailMesh();
        // Places four feet with posts above them, at x and z of 0 or 30, which frames a 32 by 32
        // footprint.
        for (float x : new float[]{0, 30}) for (float z : new float[]{0, 30}) {
            m.box(DetailMesh.Mat.RUBBER, x, 0, z, 2, 2, 2);
            m.box(DetailMesh.Mat.PAINT, x, 2, z, 2, 22, 2);
        }
        for (int y : new int[]{2, 24}) m.box(DetailMesh.Mat.PAINT, 0, y, 0, 32, 2, 32);
        m.panel(DetailMesh.Mat.OLIVE, 3, 5, 4, 26, 17, 24, 1);
        m.box(DetailMesh.Mat.RUBBER, 5, 7, 3.7F, 14, 12, .4F);
        // Adds six steel slats at y = 8, 10, ..., 18, spaced 2 apart across the grille.
        for (int y = 8; y < 19; y += 2) m.box(DetailMesh.Mat.STEEL, 5, y, 3.3F, 14, .5F, .5F);
        m.box(DetailMesh.Mat.PAINT, 21, 10, 3.4F, 6, 8, .5F);
        m.box(DetailMesh.Mat.RED, 23, 12, 2.9F, 2, 2, .6F);
        m.box(DetailMesh.Mat.CRM, 21.5F, 16, 2.9F, 5, 1, .3F);
        m.tube(DetailMesh.Mat.STEEL, DetailMesh.v(26, 22, 26), DetailMesh.v(26, 32, 26), 1, 1, 6);
        m.box(DetailMesh.Mat.PAINT, 24, 31, 24, 4, 1, 4);
        m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(5, 22, 7), DetailMesh.v(27, 22, 7), .8F);
        // Adds six rubber cables, one pixel apart in x, each running from y 5 at z 25 down to y 2
        // at z 30.
        for (int i = 0; i < 6; i++) m.rod(DetailMesh.Mat.RUBBER, DetailMesh.v(7 + i, 5, 25), DetailMesh.v(7 + i, 2, 30), .4F);
        return m;
    }

    private static DetailMesh pallet() {
        DetailMesh m = new DetailMesh();
        // Lays three runners at x 0, 14 and 28, and six deck boards above them at z = 0, 6, ...,
        // 30.
        for (float x : new float[]{0, 14, 28}) m.box(DetailMesh.Mat.WOOD, x, 0, 0, 4, 3, 32);
        for (int z = 0; z < 32; z += 6) m.box(DetailMesh.Mat.WOOD, 0, 3, z, 32, 1, 5);
        m.panel(DetailMesh.Mat.SAND, 2, 4, 3, 14, 9, 14, .6F);
        m.panel(DetailMesh.Mat.OLIVE, 18, 4, 15, 12, 11, 14, .5F);
        m.box(DetailMesh.Mat.STEEL, 3, 4, 2.8F, 1, 9, 14.4F);
        m.box(DetailMesh.Mat.CRM, 7, 7, 2.6F, 5, 3, .1F);
        m.lathe(DetailMesh.Mat.GREEN_BULB, 23, 8, new float[]{4, 5, 12, 13}, new float[]{4, 4.2F, 4.2F, 3.8F}, new float[]{4, 4.2F, 4.2F, 3.8F}, 8);
        m.box(DetailMesh.Mat.STEEL, 21, 13, 6, 4, 1, 4);
        return m;
    }

    private static DetailMesh hangar(int variant) {
        DetailMesh mesh = new DetailMesh();
        // Covers x from -18 to 17, which is 36 one-block segments. Each segment joins the roof
        // height at x to the roof height at x + 1, scaled to pixels.
        for (int x = -18; x < 18; x++) {
            float h0 = (float) HangarGeometry.roof(x) * 16F;
            float h1 = (float) HangarGeometry.roof(x + 1) * 16F;
            mesh.tube(DetailMesh.Mat.PAINT, DetailMesh.v(x * 16, h0, 8), DetailMesh.v((x + 1) * 16, h1, 8), 1.4F, 1.4F, 4);
            // Tests four canvas strips per segment, each 16 pixels deep along z, covering z 0 to
            // 64. Each strip hangs 0.8 to 1.6 pixels below the roof tube line.
            for (int seg = 0; seg < 4; seg++) if (HangarGeometry.canvas(x, seg, variant)) {
                mesh.quad(DetailMesh.Mat.CANVAS, DetailMesh.v(x * 16, h0 - .8F, seg * 16), DetailMesh.v((x + 1) * 16, h1 - .8F, seg * 16),
                        DetailMesh.v((x + 1) * 16, h1 - 1.6F, (seg + 1) * 16), DetailMesh.v(x * 16, h0 - 1.6F, (seg + 1) * 16));
            }
        }
        for (float x : new float[]{-17.5F, 17.5F}) {
            // Averages the roof at the two blocks either side of the column. For x = 17.5 that is
            // roof(17) and roof(18); for -17.5 it is roof(-18) and roof(-17). The steel column
            // then runs from y 16 up to that height.
            float h = (float) ((HangarGeometry.roof((int) Math.floor(x)) + HangarGeometry.roof((int) Math.floor(x) + 1)) / 2) * 16F;
            mesh.box(DetailMesh.Mat.STEEL, x * 16 - 3, 16, 5, 6, h - 16, 6);
            mesh.box(DetailMesh.Mat.PAINT, x * 16 - 6, 15, 2, 12, 2, 12);
            // Runs a diagonal brace from height 50 on the column to the roof point three blocks
            // inward. For x = 17.5 that point is at 14.5, and for -17.5 it is at -14.5.
            mesh.rod(DetailMesh.Mat.STEEL, DetailMesh.v(x * 16, 50, 8), DetailMesh.v((x - Math.signum(x) * 3) * 16, (float) HangarGeometry.roof(x - Math.signum(x) * 3) * 16, 8), 1);
        }
        // Adds five purlins at x = -12, -6, 0, 6 and 12, each running along z from 8 to 72 at the
        // roof height for its x.
        for (int x : new int[]{-12, -6, 0, 6, 12}) {
            mesh.rod(DetailMesh.Mat.STEEL, DetailMesh.v(x * 16, (float) HangarGeometry.roof(x) * 16, 8), DetailMesh.v(x * 16, (float) HangarGeometry.roof(x) * 16, 72), .7F);
        }
        return mesh;
    }
}
