/*
 * Renders two item kinds with one custom item renderer. A WalkerMaskItem is drawn by
 * WhispererMaskMesh using the item's variant, and any other item gets the katana. The katana is a
 * DetailMesh assembled once at class load and drawn with the equipment texture. drawKatana and
 * drawMask take any pose stack and buffer source. renderByItem places the chosen model within the
 * item's unit space and restores the pose stack afterwards.
 */
package com.telvovex.rickgrimesbelt.client;

import static com.telvovex.rickgrimesbelt.client.DetailMesh.v;

import com.telvovex.rickgrimesbelt.survivor.WalkerMaskItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;

/** Item renderer for the walker masks and the katana. */
public final class WhispererItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final ResourceLocation TEX =
            ResourceLocation.parse("rickgrimesbelt:textures/item/whisperer_equipment.png");
    private static final DetailMesh KATANA = katana();

    public WhispererItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    /** Creates the renderer lazily on first use and reuses it afterwards. */
    public static final class Extension implements IClientItemExtensions {
        /**
         * Each Extension holds one renderer. Its constructor reads the Minecraft client instance,
         * so the renderer is created on the first getCustomRenderer call.
         */
        private WhispererItemRenderer renderer;

        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new WhispererItemRenderer();
            return renderer;
        }
    }
    private static DetailMesh katana() {
        DetailMesh m = new DetailMesh();
        float y = 0;
        // Handle with its wrapping and pommel cap.
        m.box(DetailMesh.Mat.CORDURA, -0.38f, y, -0.32f, 0.76f, 7.10f, 0.64f);
        // The pommel cap starts 0.20 below the handle and is 0.35 tall, so it overlaps the handle
        // by 0.15 and sticks out 0.08 on each x side.
        m.box(DetailMesh.Mat.STEEL, -0.46f, y -0.20f, -0.39f, 0.92f, 0.35f, 0.78f);
        // There are nine wrap rows 0.70 apart from y 0.50, and the last spans 6.10 to 6.58, below
        // the handle top at 7.10. The two tubes on the z -0.34 face cross each other, while the z
        // 0.34 face gets one diagonal.
        for (int i = 0; i < 9; i++) {
            float py = 0.50f + i * 0.70f;
            m.tube(DetailMesh.Mat.CLOTH, DetailMesh.v(-0.40f, py, -0.34f), DetailMesh.v(0.40f, py + 0.48f, -0.34f), 0.10f, 0.10f, 4);
            m.tube(DetailMesh.Mat.CLOTH, DetailMesh.v(0.40f, py, -0.34f), DetailMesh.v(-0.40f, py + 0.48f, -0.34f), 0.10f, 0.10f, 4);
            m.tube(DetailMesh.Mat.CLOTH, DetailMesh.v(-0.40f, py, 0.34f), DetailMesh.v(0.40f, py + 0.48f, 0.34f), 0.10f, 0.10f, 4);
        }
        // Guard and collar.
        m.panel(DetailMesh.Mat.PAINT, -1.15f, 7.05f, -0.80f, 2.30f, 0.22f, 1.60f, 0.30f);
        // The collar runs from y 7.25 to 7.90, where the first blade segment begins.
        m.box(DetailMesh.Mat.GOLD, -0.43f, 7.25f, -0.16f, 0.86f, 0.65f, 0.32f);
        for (int i = 0; i < 10; i++) {
            // Ten segments of 1.90 each put the blade from y 7.90 up to 26.90.
            float py = 7.90f + i * 1.90f, pyn = py + 1.90f;
            float t = i / 10f, tn = (i + 1) / 10f;
            // The sideways offset grows with the square of progress: 0 at the base, 0.85 * 0.25 =
            // 0.2125 halfway and 0.85 at the tip, which curves the blade.
            float bend = 0.85f * t * t, bendn = 0.85f * tn * tn;
            // Each segment's base is 0.80 wide (±0.40) and its top is 0.76 wide, except the last,
            // whose 0.02 top forms the point.
            float w = i == 9 ? 0.02f : 0.76f;
            // One curved blade segment: both faces, spine and edge; the last one tapers to the tip.
            Vector3f b0 = v(bend - 0.40f, py, -0.10f), b1 = v(bend + 0.40f, py, -0.10f),
                    t0 = v(bendn + w / 2, pyn, -0.10f), t1 = v(bendn - w / 2, pyn, -0.10f);
            // This z -0.10 face lists its corners in the reverse order of the z 0.10 face, so the
            // two faces wind opposite ways.
            m.quad(DetailMesh.Mat.STEEL, b1, b0, t1, t0);
            m.quad(DetailMesh.Mat.STEEL, v(bend - 0.40f, py, 0.10f), v(bend + 0.40f, py, 0.10f), v(bendn + w / 2, pyn, 0.10f), v(bendn - w / 2, pyn, 0.10f));
            m.quad(DetailMesh.Mat.PAINT, b0, v(bend - 0.40f, py, 0.10f), v(bendn - w / 2, pyn, 0.10f), t1);
            m.quad(DetailMesh.Mat.ENDGRAIN, b1, t0, v(bendn + w / 2, pyn, 0.10f), v(bend + 0.40f, py, 0.10f));
        }
        return m;
    }

    public static void drawKatana(PoseStack p, MultiBufferSource b, int light) {
        KATANA.draw(p, b, light, TEX);
    }

    public static void drawMask(int variant, PoseStack p, MultiBufferSource b, int light) {
        WhispererMaskMesh.draw(variant, p, b, light);
    }

    @Override
    public void renderByItem(ItemStack s, ItemDisplayContext context, PoseStack p, MultiBufferSource b, int light, int overlay) {
        // The push here and the pop at the end keep these translations, rotations and scales out
        // of the caller's pose.
        p.pushPose();
        if (s.getItem() instanceof WalkerMaskItem mask) {
            // The mask mesh lies below its origin, so the 180° turn about Z flips it to sit above
            // the point (0.5, 0.22, 0.5). It is then yawed 20° and scaled to 93%.
            p.translate(0.5, 0.22, 0.5);
            p.mulPose(Axis.ZP.rotationDegrees(180));
            p.mulPose(Axis.YP.rotationDegrees(20));
            p.scale(0.93F, 0.93F, 0.93F);
            drawMask(mask.variant, p, b, light);
        } else {
            p.translate(0.47, 0.08, 0.50);
            // In the GUI the katana is drawn at 0.47 scale and tilted 22°. Elsewhere it is drawn
            // at 0.72, and the later translate is applied in scaled units, so it drops 0.10 * 0.72
            // = 0.072.
            if (context == ItemDisplayContext.GUI) {
                p.scale(0.47F, 0.47F, 0.47F);
                p.mulPose(Axis.ZP.rotationDegrees(-22));
            } else {
                p.scale(0.72F, 0.72F, 0.72F);
                p.translate(0, -0.10, 0);
            }
            drawKatana(p, b, light);
        }
        p.popPose();
    }
}
