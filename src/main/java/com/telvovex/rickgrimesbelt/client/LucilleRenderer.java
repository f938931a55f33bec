/*
 * Renders a wire-wrapped wooden bat as an item through a custom renderer, built from procedural
 * meshes. Class initialization builds four static meshes once: a lathed wooden body, coiled barbed
 * wire with barbs and rings, tinsel, and four groups of bulbs. Every render draws the body and
 * wire with a clean or bloodied atlas. The festive item variant also draws tinsel and blinking
 * bulbs. Extension creates a single renderer lazily and reuses it for every stack.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.telvovex.rickgrimesbelt.crm.LucilleItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;

public final class LucilleRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The renderer is created on the first request and reused after that.
     */
    public static final class Extension implements IClientItemExtensions {
        private LucilleRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new LucilleRenderer();
            return renderer;
        }
    }

    private static final ResourceLocation ATLAS = ResourceLocation.parse(
            "rickgrimesbelt:textures/item/lucille_tacz.png");
    private static final ResourceLocation BLOOD_ATLAS = ResourceLocation.parse(
            "rickgrimesbelt:textures/item/lucille_tacz_bloody.png");

    /**
     * Piecewise profile of the bat radius along its length Y in model units. Segments meet without
     * jumps: at Y=0.6 and 1.2 the radius is 0.62 and 0.32; at 9 it is 0.3746 against 0.375; at 15
     * it is 0.975; at 24.5 it is 1.0035; at 25.3 it is 0.8755. Past 25.3 it shrinks by 0.32 per
     * unit, for example 0.6515 at Y=26.
     */
    static float radius(float y) {
        // Y below 0, such as the bottom cap, also gets the base radius.
        if (y < .6F) return .62F;
        if (y < 1.2F) return .62F - (y - .6F) * .5F;
        if (y < 9) return .32F + (y - 1.2F) * .007F;
        if (y < 15) return .375F + (y - 9) * .1F;
        if (y < 24.5F) return .975F + (y - 15) * .003F;
        if (y < 25.3F) return 1.0035F - (y - 24.5F) * .16F;
        return .8755F - (y - 25.3F) * .32F;
    }

    /**
     * Samples the radius at each whole Y from 0 to 26, giving 27 rings, and lathes them with 8
     * sides. Thin end tubes cap the top at radius(26) and the bottom at 0.62.
     */
    private static DetailMesh wood() {
        DetailMesh mesh = new DetailMesh();
        int count = 26;
        float[] y = new float[count + 1];
        float[] r = new float[count + 1];
        for (int i = 0; i <= count; i++) {
            y[i] = i;
            r[i] = radius(i);
        }
        mesh.lathe(DetailMesh.Mat.WOOD, 0, 0, y, r, r, 8);
        mesh.tube(DetailMesh.Mat.ENDGRAIN, DetailMesh.v(0, 25.99F, 0),
                DetailMesh.v(0, 26.02F, 0), radius(26), radius(26), 8);
        mesh.tube(DetailMesh.Mat.ENDGRAIN, DetailMesh.v(0, -.02F, 0),
                DetailMesh.v(0, .04F, 0), .62F, .62F, 8);
        return mesh;
    }

    /**
     * Point on a helix around the upper bat. t from 0 to 1 makes 13.2 turns while Y climbs from 13
     * to 25.2, with a small wobble. Y is clamped to [12.9, 25.35] so radius() stays within the
     * barrel's profile. The coil sits 0.12 outside the surface, with a ripple of at most 0.11.
     */
    static Vector3f coil(float t, float offset) {
        float angle = (float) (t * Math.PI * 2 * 13.2) + offset + .14F * (float) Math.sin(t * 91);
        float y = 13 + t * 12.2F + .19F * (float) Math.sin(angle * 1.37) + .12F * (float) Math.cos(angle * .53);
        y = Math.min(25.35F, Math.max(12.9F, y));
        float radius = radius(y) + .12F + .07F * (float) Math.sin(t * 177) + .04F * (float) Math.cos(t * 69);
        return DetailMesh.v((float) Math.cos(angle) * radius, y, (float) Math.sin(angle) * radius);
    }

    /**
     * Two parallel strands of 180 segments each, offset by +0.065 and -0.065 in Y. One uses steel
     * and the other paint.
     */
    private static DetailMesh wire() {
        DetailMesh mesh = new DetailMesh();
        for (int strand = 0; strand < 2; strand++)
            for (int i = 0; i < 180; i++) {
                float a = i / 180F;
                float b = (i + 1) / 180F;
                Vector3f start = coil(a, 0);
                Vector3f end = coil(b, 0);
                float wobbleA = (float) Math.sin(a * 80 * Math.PI) * .065F;
                float wobbleB = (float) Math.sin(b * 80 * Math.PI) * .065F;
                start.add(wobbleA, (strand == 0 ? 1 : -1) * .065F, -wobbleA);
                end.add(wobbleB, (strand == 0 ? 1 : -1) * .065F, -wobbleB);
                mesh.tube(strand == 0 ? DetailMesh.Mat.STEEL : DetailMesh.Mat.PAINT,
                        start, end, .059F, .059F, 4);
            }
        // The fixed seed makes the barbs identical on every build.
        Random random = new Random(11826L);
        for (int i = 0; i < 34; i++) {
            // Spreads 34 barbs along the coil. i=0 lands between t 0.02 and 0.038, and i=33 lands
            // just below 0.955.
            float t = 0.02F + (i + random.nextFloat() * .65F) / 36F;
            Vector3f point = coil(t, 0);
            Vector3f radial = DetailMesh.v(point.x, 0, point.z).normalize();
            Vector3f tangent = DetailMesh.v(-radial.z, 0, radial.x);
            float drop = (random.nextFloat() - .5F) * 1.8F;
            // Every fourth barb gets four arms and the rest two, with arms alternating sides. An
            // end radius of 0 makes each arm taper to a point.
            int tufts = (i % 4) == 0 ? 4 : 2;
            for (int arm = 0; arm < tufts; arm++) {
                float side = arm % 2 == 0 ? -1 : 1;
                float reach = .22F + random.nextFloat() * .30F;
                Vector3f from = new Vector3f(point).add(new Vector3f(tangent).mul(-.12F * side));
                Vector3f to = new Vector3f(point)
                        .add(new Vector3f(radial).mul(reach))
                        .add(new Vector3f(tangent).mul((.17F + random.nextFloat() * .22F) * side))
                        .add(0, drop * .25F + side * (.14F + random.nextFloat() * .20F), 0);
                mesh.tube(DetailMesh.Mat.STEEL, from, to, .06F, 0, 4);
            }
        }
        // Four closed rings of 24 segments, each a full turn, based at Y 15, 17.65, 20.3 and
        // 22.95. A sine tilt of 0.6 and a gap of 0.18 from the surface keep them off the wood.
        for (int turn = 0; turn < 4; turn++)
            for (int i = 0; i < 24; i++) {
                float a = i * (float) Math.PI / 12;
                float b = (i + 1) * (float) Math.PI / 12;
                float y0 = 15 + turn * 2.65F + (float) Math.sin(a + turn * .9F) * .6F;
                float y1 = 15 + turn * 2.65F + (float) Math.sin(b + turn * .9F) * .6F;
                float r0 = radius(y0) + .18F;
                float r1 = radius(y1) + .18F;
                mesh.tube(DetailMesh.Mat.STEEL,
                        DetailMesh.v((float) Math.cos(a) * r0, y0, (float) Math.sin(a) * r0),
                        DetailMesh.v((float) Math.cos(b) * r1, y1, (float) Math.sin(b) * r1),
                        .047F, .047F, 4);
            }
        return mesh;
    }

    /**
     * 82 short strands along 4.5 turns from Y 13.2 to 25.4. t is i / 81, so both ends are
     * included. Every fourth strand uses the green bulb material and the rest gold, and their tips
     * alternate 0.12 up and down.
     */
    private static DetailMesh tinsel() {
        DetailMesh mesh = new DetailMesh();
        for (int i = 0; i < 82; i++) {
            float t = i / 81.0F;
            float y = 13.2f + t * 12.2f;
            float angle = t * Mth.PI * 2.0F * 4.5f;
            float radius = radius(y) + .2f;
            Vector3f a = DetailMesh.v((float) Math.cos(angle) * radius, y, (float) Math.sin(angle) * radius);
            Vector3f b = DetailMesh.v(a.x + (float) Math.cos(angle + (float) Math.sin(i * 1.77) * .8f) * .24f,
                    a.y + .12F * (i % 2 == 0 ? 1 : -1),
                    a.z + (float) Math.sin(angle + (float) Math.sin(i * 1.77) * .8f) * .24f);
            mesh.tube(i % 4 == 0 ? DetailMesh.Mat.GREEN_BULB : DetailMesh.Mat.GOLD,
                    a, b, .033f, .033f, 4);
        }
        return mesh;
    }

    /**
     * 24 bulb positions are split into four color groups by i % 4, giving six boxes per group.
     * Each box is 0.2 by 0.3 by 0.2 and sits 0.35 outside the surface, reaching from 0.12 below
     * its point to 0.18 above.
     */
    private static DetailMesh[] bulbs() {
        DetailMesh[] result = new DetailMesh[4];
        for (int color = 0; color < 4; color++) {
            result[color] = new DetailMesh();
            for (int i = color; i < 24; i += 4) {
                float t = i / 24F;
                float y = 13.4f + t * 11.6f;
                float angle = t * Mth.PI * 2.0F * 4.5f;
                float radius = radius(y) + .35f;
                Vector3f point = DetailMesh.v((float) Math.cos(angle) * radius, y, (float) Math.sin(angle) * radius);
                result[color].box(new DetailMesh.Mat[]{DetailMesh.Mat.RED_BULB, DetailMesh.Mat.BLUE_BULB,
                                DetailMesh.Mat.YELLOW_BULB, DetailMesh.Mat.GREEN_BULB}[color],
                        point.x - .1f, point.y - .12f, point.z - .1f, .2f, .3f, .2f);
            }
        }
        return result;
    }

    /**
     * Built once at class load and shared by every renderer instance.
     */
    private static final DetailMesh WOOD = wood();
    private static final DetailMesh WIRE = wire();
    private static final DetailMesh TINSEL = tinsel();
    private static final DetailMesh[] BULBS = bulbs();

    /**
     * Counts wood, wire and tinsel faces, but not the bulbs.
     */
    public static int faces() {
        return WOOD.faces() + WIRE.faces() + TINSEL.faces();
    }

    public static void draw(ItemStack stack, PoseStack pose, MultiBufferSource buffers, int light) {
        // The blood atlas applies to the wood and wire only. Tinsel and bulbs always use the clean
        // atlas.
        ResourceLocation texture = LucilleItem.blood(stack) ? BLOOD_ATLAS : ATLAS;
        WOOD.draw(pose, buffers, light, texture);
        WIRE.draw(pose, buffers, light, texture);
        if (stack.is(CrmContent.CHRISTMAS_LUCILLE.get())) {
            TINSEL.draw(pose, buffers, light, ATLAS);
            // Without a loaded level, tick stays 0, so the bulbs do not cycle.
            double tick = Minecraft.getInstance().level == null ? 0
                    : Minecraft.getInstance().level.getGameTime()
                    + Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
            for (int i = 0; i < 4; i++) {
                // Group i stays at world light when (tick / 8 + i) % 4 is 0, and the others are
                // full bright. At tick 0 group 0 is dark; at tick 8 group 3 is dark, so the dark
                // group moves every 8 ticks.
                int phase = (int) (tick / 8.0) + i;
                BULBS[i].draw(pose, buffers, phase % 4 != 0 ? LightTexture.FULL_BRIGHT : light, ATLAS);
            }
        }
    }

    /**
     * Built from the running client's block entity dispatcher and entity models.
     */
    public LucilleRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                                       MultiBufferSource buffers, int light, int overlay) {
        // Moves to the centre of the item block before scaling. GUI views use scale 0.49 with a
        // -24 degree Z tilt, and every other context uses 0.68.
        pose.pushPose();
        pose.translate(.5, .05, .5);
        if (context == ItemDisplayContext.GUI) {
            pose.scale(.49f, .49f, .49f);
            pose.mulPose(Axis.ZP.rotationDegrees(-24));
        } else pose.scale(.68f, .68f, .68f);
        draw(stack, pose, buffers, light);
        pose.popPose();
    }
}
