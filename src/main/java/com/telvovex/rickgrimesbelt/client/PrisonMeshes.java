/*
 * Builds fixed detail meshes once, when the class loads: lighter bodies and lids in three shell
 * materials, a striker wheel, a bottle with a capped and a rag-topped variant, and a baton. The
 * `zippo` method draws a body, then its lid turned about one pivot, then the wheel turned about
 * its own axle, and then an optional flame. Each moving part is wrapped in push/pop so its
 * rotation stays off the parts drawn after it. The `fire` method draws two crossed, animated quads
 * with the block atlas's `fire_0` sprite.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public final class PrisonMeshes {
    /**
     * Both arrays use the same order (0 STEEL, 1 PAINT, 2 GOLD), so one `finish` index picks a
     * matching body and lid.
     */
    public static final DetailMesh[] ZIPPO = {lighter(DetailMesh.Mat.STEEL),
            lighter(DetailMesh.Mat.PAINT), lighter(DetailMesh.Mat.GOLD)};
    public static final DetailMesh[] LIDS = {lid(DetailMesh.Mat.STEEL),
            lid(DetailMesh.Mat.PAINT), lid(DetailMesh.Mat.GOLD)};
    public static final DetailMesh WHEEL = wheel();
    /**
     * BOTTLE and MOLOTOV share the same body and labels and differ only in what `bottle` adds
     * above the neck.
     */
    public static final DetailMesh BOTTLE = bottle(false);
    public static final DetailMesh MOLOTOV = bottle(true);
    public static final DetailMesh BATON = baton();

    private static DetailMesh lighter(DetailMesh.Mat shell) {
        DetailMesh m = new DetailMesh();
        // The shell spans x -2..2 and y -3.5..1.3 (-3.5 + 4.8), 1.7 deep; everything above y 1.3
        // belongs to the inner chimney or to the separate lid mesh.
        m.panel(shell, -2, -3.5F, -0.85F, 4, 4.8F, 1.7F, 0.25F);
        m.box(DetailMesh.Mat.RUBBER, -1.85F, 1.27F, -0.76F, 3.7F, 0.12F, 1.52F);
        m.panel(DetailMesh.Mat.STEEL, -1.6F, 1.4F, -0.65F, 2.45F, 2.4F, 1.3F, .18F);
        // Twelve rubber squares, six per side: columns at x -1.35, -0.63 and 0.09, and rows at y
        // 1.85 and 2.7. They are pushed out to z -0.69 or 0.65, so they sit on the faces of the
        // 1.3-deep chimney panel (z -0.65..0.65).
        for (int side : new int[]{-1, 1})
            for (int x = 0; x < 3; x++)
                for (int y = 0; y < 2; y++)
                    m.box(DetailMesh.Mat.RUBBER, -1.35F + x * .72F, 1.85F + y * .85F,
                            side < 0 ? -.69F : .65F, .28F, .28F, .055F);
        m.box(DetailMesh.Mat.CLOTH, -.62F, 3.65F, -.2F, .35F, .4F, .4F);
        m.box(DetailMesh.Mat.PAINT, .85F, 1.55F, -.35F, .8F, 1.5F, .7F);
        // Three short steel tubes along z at x -2.05, just past the body's left edge, at y 0.75,
        // 1.0 and 1.25; `zippo` turns the lid about (-0.125, 0.08125), which is (-2, 1.3) divided
        // by 16.
        for (int y = 0; y < 3; y++)
            m.tube(DetailMesh.Mat.STEEL, DetailMesh.v(-2.05F, .75F + y * .25F, -.6F),
                    DetailMesh.v(-2.05F, .75F + y * .25F, .6F), .14F, .14F, 6);
        m.box(DetailMesh.Mat.STEEL, -1.72F, -3.55F, -.73F, 3.44F, .13F, 1.46F);
        m.box(DetailMesh.Mat.CRM, -.75F, -2.8F, -.87F, 1.5F, .3F, .04F);
        return m;
    }

    private static DetailMesh lid(DetailMesh.Mat shell) {
        DetailMesh m = new DetailMesh();
        // The lid shell covers y 1.4..4.3 with the same x/z footprint as the body, with a rubber
        // strip at its open edge and a steel cap at y 4.2..4.3.
        m.panel(shell, -2, 1.4F, -.85F, 4, 2.9F, 1.7F, .25F);
        m.box(DetailMesh.Mat.RUBBER, -1.75F, 1.34F, -.68F, 3.5F, .1F, 1.36F);
        m.box(DetailMesh.Mat.STEEL, -1.75F, 4.2F, -.68F, 3.5F, .1F, 1.36F);
        return m;
    }

    private static DetailMesh wheel() {
        DetailMesh m = new DetailMesh();
        // A rubber cylinder of radius 0.6 along z from -0.7 to 0.7, centred at (1.2, 3.25);
        // `zippo` uses that same point, divided by 16, as its rotation pivot.
        m.tube(DetailMesh.Mat.RUBBER, DetailMesh.v(1.2F, 3.25F, -.7F), DetailMesh.v(1.2F, 3.25F, .7F), .6F, .6F, 12);
        // Twelve steel rods every 30 degrees (PI/6), at radius 0.61, just outside the 0.6
        // cylinder, give the rim its ridges; for example, i = 3 gives a = PI/2 and a rod at (1.2,
        // 3.86).
        for (int i = 0; i < 12; i++) {
            double a = i * Math.PI / 6;
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(1.2F + (float) Math.cos(a) * .61F, 3.25F + (float) Math.sin(a) * .61F, -.5F),
                    DetailMesh.v(1.2F + (float) Math.cos(a) * .61F, 3.25F + (float) Math.sin(a) * .61F, .5F), .055F);
        }
        return m;
    }

    private static DetailMesh bottle(boolean rag) {
        DetailMesh m = new DetailMesh();
        // Lathe profile with six stations from y -5.5 to 6.2 and 10 segments: the body is widest
        // (1.8 and 1.4) between y -5.2 and 1.6, then narrows to 0.65 from y 3.5 up to the neck.
        m.lathe(DetailMesh.Mat.OLIVE, 0, 0, new float[]{-5.5F, -5.2F, 1.6F, 2.5F, 3.5F, 6.2F},
                new float[]{1.4F, 1.8F, 1.8F, 1.55F, .65F, .65F},
                new float[]{1.1F, 1.4F, 1.4F, 1.2F, .65F, .65F}, 10);
        m.tube(DetailMesh.Mat.OLIVE, DetailMesh.v(0, 6.1F, 0), DetailMesh.v(0, 6.5F, 0), .8F, .8F, 10);
        // The front label layers each step a little further out (z -1.43, -1.54, -1.55), so each
        // one sits in front of the one beneath it; the back label at z 1.37 mirrors it but has
        // only one painted stripe.
        m.panel(DetailMesh.Mat.SAND, -1.15F, -3.7F, -1.43F, 2.3F, 4, .09F, .22F);
        m.box(DetailMesh.Mat.RED, -.85F, -2.8F, -1.54F, 1.7F, .5F, .03F);
        m.box(DetailMesh.Mat.PAINT, -.8F, -1.8F, -1.55F, 1.6F, .16F, .03F);
        m.box(DetailMesh.Mat.PAINT, -.8F, -1.3F, -1.55F, 1.1F, .16F, .03F);
        m.panel(DetailMesh.Mat.SAND, -1.15F, -3.7F, 1.37F, 2.3F, 4, .09F, .22F);
        m.box(DetailMesh.Mat.RED, -.85F, -2.8F, 1.49F, 1.7F, .5F, .03F);
        m.box(DetailMesh.Mat.PAINT, -.8F, -1.8F, 1.5F, 1.6F, .16F, .03F);
        m.rod(DetailMesh.Mat.OLIVE, DetailMesh.v(-1.27F, -4.8F, -1), DetailMesh.v(-1.27F, 1.3F, -1), .1F);
        if (rag) {
            // The rag is two tapering cloth tubes, radius 0.38 to 0.32 to 0.18, bending from
            // inside the neck at y 5.7 through (0.35, 7.5, 0.2) to (1.8, 8.6, 0.15); a leather
            // band wraps the neck at y 6.25..6.65, and three thread rods fan out beside the rag.
            m.tube(DetailMesh.Mat.CLOTH, DetailMesh.v(0, 5.7F, 0), DetailMesh.v(.35F, 7.5F, .2F), .38F, .32F, 5);
            m.tube(DetailMesh.Mat.CLOTH, DetailMesh.v(.35F, 7.5F, .2F), DetailMesh.v(1.8F, 8.6F, .15F), .32F, .18F, 5);
            m.box(DetailMesh.Mat.LEATHER, -.55F, 6.25F, -.55F, 1.1F, .4F, 1.1F);
            for (int i = 0; i < 3; i++)
                m.rod(DetailMesh.Mat.THREAD, DetailMesh.v(.25F, 7.4F + i * .1F, .1F),
                        DetailMesh.v(1.8F + i * .12F, 8.65F + i * .15F, .1F), .045F);
        } else {
            // Without a rag, a painted cap of radius 0.76 closes the 0.65 neck from y 6.25 to 6.9.
            m.tube(DetailMesh.Mat.PAINT, DetailMesh.v(0, 6.25F, 0), DetailMesh.v(0, 6.9F, 0), .76F, .76F, 8);
        }
        return m;
    }

    private static DetailMesh baton() {
        DetailMesh m = new DetailMesh();
        // The shaft runs from y -5 to 17 and widens from radius 0.65 to 0.8, so near the grip it
        // is still about 0.65; the 0.74 rings below therefore stand slightly proud of it.
        m.tube(DetailMesh.Mat.RUBBER, DetailMesh.v(0, -5, 0), DetailMesh.v(0, 17, 0), .65F, .8F, 10);
        m.tube(DetailMesh.Mat.PAINT, DetailMesh.v(0, 17, 0), DetailMesh.v(0, 17.6F, 0), .8F, .6F, 10);
        // Nine leather rings, each 0.25 tall, every 0.8 from y -4.7; the last one spans 1.7..1.95
        // (-4.7 + 8 * 0.8), just below the collar at 2.2.
        for (int i = 0; i < 9; i++)
            m.tube(DetailMesh.Mat.LEATHER, DetailMesh.v(0, -4.7F + i * .8F, 0),
                    DetailMesh.v(0, -4.45F + i * .8F, 0), .74F, .74F, 10);
        m.tube(DetailMesh.Mat.PAINT, DetailMesh.v(0, 2.2F, 0), DetailMesh.v(0, 2.6F, 0), .95F, .95F, 10);
        // The side handle leaves the shaft along +x at y 3 and is 4.5 long; its four rings cover x
        // 1.4..3.6, and the tapered end cap (4.3..4.8) starts inside the handle's tip.
        m.tube(DetailMesh.Mat.RUBBER, DetailMesh.v(0, 3, 0), DetailMesh.v(4.5F, 3, 0), .65F, .65F, 10);
        for (int i = 0; i < 4; i++)
            m.tube(DetailMesh.Mat.LEATHER, DetailMesh.v(1.4F + i * .65F, 3, 0),
                    DetailMesh.v(1.65F + i * .65F, 3, 0), .73F, .73F, 10);
        m.tube(DetailMesh.Mat.PAINT, DetailMesh.v(4.3F, 3, 0), DetailMesh.v(4.8F, 3, 0), .85F, .7F, 10);
        m.tube(DetailMesh.Mat.STEEL, DetailMesh.v(0, -5.15F, 0), DetailMesh.v(0, -4.95F, 0), .55F, .65F, 10);
        return m;
    }

    /**
     * `finish` indexes ZIPPO and LIDS, so any value outside 0..2 throws
     * ArrayIndexOutOfBoundsException. Each moving part is translated to its pivot, rotated, and
     * translated back, so it turns about that point and not about the origin.
     */
    public static void zippo(PoseStack p, MultiBufferSource b, int light, int finish,
                             float open, float strike, boolean flame, float time) {
        ZIPPO[finish].draw(p, b, light, DetailMesh.ITEM);
        p.pushPose();
        p.translate(-.125F, .08125F, 0);
        // Rotation about Z grows linearly with `open`; open = 1 gives 112 degrees.
        p.mulPose(Axis.ZP.rotationDegrees(open * 112));
        p.translate(.125F, -.08125F, 0);
        LIDS[finish].draw(p, b, light, DetailMesh.ITEM);
        p.popPose();
        p.pushPose();
        // The pivot (0.075, 0.203125) is the wheel axis (1.2, 3.25) divided by 16, so the wheel
        // spins in place; strike = 1 gives -150 degrees, the opposite sense to the lid.
        p.translate(.075F, .203125F, 0);
        p.mulPose(Axis.ZP.rotationDegrees(strike * -150));
        p.translate(-.075F, -.203125F, 0);
        WHEEL.draw(p, b, light, DetailMesh.ITEM);
        p.popPose();
        // The flame is drawn after both pops, so it uses the body's pose and not the lid's.
        if (flame) fire(p, b, -.028125F, .25F, 0, .046875F, .16875F, time);
    }

    /**
     * `width` is a half-width, because each quad spans -width..+width; `time` must advance between
     * calls for the flicker and sway to animate.
     */
    public static void fire(PoseStack p, MultiBufferSource b, float x, float y, float z,
                            float width, float height, float time) {
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS)
                .apply(ResourceLocation.withDefaultNamespace("block/fire_0"));
        // The no-cull cutout type shows each quad from both sides, so two perpendicular planes
        // read as solid flame from any yaw.
        VertexConsumer out = b.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
        // `flicker` scales the height between 0.93 and 1.07, and `sway` moves the top edge along x
        // by at most 8% of `width`.
        float flicker = 1 + .07F * (float) Math.sin(time * 1.9F);
        float sway = width * .08F * (float) Math.sin(time * .7F);
        p.pushPose();
        p.translate(x, y, z);
        PoseStack.Pose pose = p.last();
        for (int plane = 0; plane < 2; plane++) {
            float dx = plane == 0 ? width : 0, dz = plane == 0 ? 0 : width;
            // The corners run bottom-left, bottom-right, top-right, top-left. The sway is added to
            // x in both planes, so the z-plane quad shears sideways rather than along its own
            // width.
            float[][] v = {{-dx, 0, -dz}, {dx, 0, dz}, {dx + sway, height * flicker, dz},
                    {-dx + sway, height * flicker, -dz}};
            // Corners 0 and 3 take U0 and corners 1 and 2 take U1; the bottom pair takes V1 and
            // the top pair V0, so the sprite stands upright. Full-bright light keeps the flame
            // from darkening in shade, and both planes share a +Z normal.
            for (int i = 0; i < 4; i++)
                out.addVertex(pose.pose(), v[i][0], v[i][1], v[i][2])
                        .setColor(255, 245, 210, 255).setUv(i == 0 || i == 3 ? sprite.getU0() : sprite.getU1(),
                                i < 2 ? sprite.getV1() : sprite.getV0()).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
                        .setNormal(pose, 0, 0, 1);
        }
        p.popPose();
    }
}
