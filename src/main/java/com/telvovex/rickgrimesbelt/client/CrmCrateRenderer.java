/*
 * Builds two styles of a two-block crate as static meshes, then draws the body and hinged lid for
 * both the placed block entity and its item form. BODY and LID are filled once when the class
 * loads, indexed by style 0 or 1, and shared by every crate. render orients the crate and, for the
 * short variant, halves its width before passing the interpolated lid value to draw; the item
 * renderer calls the same draw with the lid closed. Mesh coordinates are in sixteenths of a block,
 * as the /16f translations in draw show, so the X span of 0.6 to 31.4 covers two blocks.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.crm.CrmCrateBlock;
import com.telvovex.rickgrimesbelt.crm.CrmCrateEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Large braced shipping/storage case with a hinged cushioned lid. */
public final class CrmCrateRenderer implements BlockEntityRenderer<CrmCrateEntity> {
    // Index 0: CRATE body and lid, index 1: SAND body and lid.
    private static final DetailMesh[] BODY = {body(false), body(true)};
    /**
     * Lid meshes are built relative to the hinge line rather than the block origin; draw moves to
     * that line before drawing them.
     */
    private static final DetailMesh[] LID = {lid(false), lid(true)};

    /**
     * The context is unused because all meshes are static, so every instance draws the same shared
     * data.
     */
    public CrmCrateRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    /**
     * Each box call passes a corner followed by width, height and depth, as the floor slab's maxX
     * - minX, sill - y0 and z1 - z0 show. The sand style swaps the wall material, turns steel feet
     * and castings to paint, and replaces the marking bands with ribs.
     */
    private static DetailMesh body(boolean sand) {
        DetailMesh m = new DetailMesh();
        DetailMesh.Mat wall = sand ? DetailMesh.Mat.SAND : DetailMesh.Mat.CRATE;
        float minX = 0.6f, maxX = 31.4f, y0 = 0, sill = 1.2f, rimTop = 8.0f;
        float z0 = 2.2f, z1 = 13.8f, cavityX0 = 1.3f, cavityX1 = 30.7f, cushion = 0.35f;
        m.box(wall, minX, y0, z0, maxX - minX, sill - y0, z1 - z0);
        m.box(wall, minX, sill, z0, maxX - minX, rimTop - sill, 0.7f);      // front
        m.box(wall, minX, sill, z1 - 0.7f, maxX - minX, rimTop - sill, 0.7f); // back
        // Side walls start at z0 + 0.7 and are 1.4 shorter than the footprint, so they fit between
        // the 0.7-thick front and back walls: from 2.9 to 13.1 with z0 at 2.2 and z1 at 13.8.
        m.box(wall, minX, sill, z0 + 0.7f, 0.7f, rimTop - sill, z1 - z0 - 1.4f);           // left
        m.box(wall, maxX - 0.7f, sill, z0 + 0.7f, 0.7f, rimTop - sill, z1 - z0 - 1.4f);    // right
        // Foam lies on the sill inside the cavity, 0.35 deep, spanning X from 1.3 to 30.7.
        m.box(DetailMesh.Mat.FOAM, cavityX0, sill, z0 + 0.7f, cavityX1 - cavityX0, cushion, z1 - z0 - 1.4f);
        // Three upright dividers at 7.5, 15.5 and 23.5 split the cavity into four bays, and each
        // carries a rubber strip 1.4 below the rim.
        float[] lathes = {7.5f, 15.5f, 23.5f};
        for (float lx : lathes) {
            m.box(wall, lx, sill + 0.3f, z0 + 0.8f, 0.22f, 5.2f, z1 - z0 - 1.6f);
            m.box(DetailMesh.Mat.RUBBER, lx - 0.06f, rimTop - 1.4f, z0 + 0.8f, 0.34f, 0.17f, z1 - z0 - 1.6f);
        }
        float[] posts = {0.5f, 30.4f};
        for (float px : posts) {
            // Two X posts and two Z offsets give the four corners.
            for (float pz : new float[]{2.1f, 12.9f}) {
                m.box(sand ? DetailMesh.Mat.PAINT : DetailMesh.Mat.STEEL,
                        px, y0, pz, 1.1f, 1.0f, 1.0f);                         // sill feet
                m.box(sand ? DetailMesh.Mat.PAINT : DetailMesh.Mat.STEEL,
                        px, rimTop - 1.1f, pz, 1.1f, 1.2f, 1.0f);              // corner castings
            }
        }
        // Lifting handle hardware on the front face and grips on the back face.
        float[] handleX = {5.0f, maxX - 5.4f};
        // handleX holds 5.0 and 26.0, since maxX - 5.4 = 26.0; each pass adds a front handle and a
        // back grip bar.
        for (float hx : handleX) {
            m.box(DetailMesh.Mat.STEEL, hx - 0.25f, 5.6f, z0 - 0.24f, 0.7f, 2.2f, 0.35f);
            m.box(DetailMesh.Mat.PAINT, hx - 0.35f, 6.2f, z0 - .4f, 0.9f, 0.9f, 0.32f);
            m.tube(DetailMesh.Mat.STEEL, DetailMesh.v(hx, 6.3f, z0 - 0.6f),
                    DetailMesh.v(hx, 6.3f, z0 - 0.3f), 0.12f, 0.12f, 8);
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(hx - 0.1f, rimTop - .9f, z1 + .1f),
                    DetailMesh.v(hx + 1f, rimTop - .9f, z1 + .1f), 0.18f);
        }
        // U-shaped handle loops on both ends of the body.
        for (float rx : new float[]{0.35f, 31.65f}) {
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(rx, 3.4f, 5.7f), DetailMesh.v(rx, 3.4f, 10.3f), 0.12f);
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(rx, 3.4f, 5.7f), DetailMesh.v(rx, 5.1f, 5.7f), 0.12f);
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(rx, 3.4f, 10.3f), DetailMesh.v(rx, 5.1f, 10.3f), 0.12f);
        }
        // latches
        for (float lx : new float[]{1.0f, 30.8f}) for (float ly : new float[]{2.0f, rimTop - 1.3f}) {
            // Two X positions and two heights, 2.0 and 6.7, give four small latch blocks just
            // proud of the front face.
            m.box(DetailMesh.Mat.STEEL, lx, ly, z0 - 0.23f, 0.23f, 0.23f, 0.14f);
        }
        if (sand) {
            // Evenly spaced vertical ribs on both long faces.
            for (float px : new float[]{2.0f, 6.0f, 10.0f, 14.0f, 18.0f, 22.0f, 26.0f, 30.0f}) {
                // Ribs start 0.25 in front of z0 and end 0.25 behind z1 (13.6 + 0.45 = 14.05),
                // eight per face, spaced 4 apart.
                m.box(wall, px, 1.7f, 1.95f, 0.45f, 3.5f, 0.45f);
                m.box(wall, px, 1.7f, 13.6f, 0.45f, 3.5f, 0.45f);
            }
        } else {
        // Vertical marking bands (both sides).
        for (float mx : new float[]{3.0f, 28.2f}) {
            // Bands run from the floor to rimTop - 2.5 = 5.5, just outside the front face and just
            // past the back face.
            m.box(DetailMesh.Mat.PAINT, mx, y0, z0 - 0.22f, 0.65f, rimTop - y0 - 2.5f, 0.32f);
            m.box(DetailMesh.Mat.PAINT, mx, y0, z1 - 0.05f, 0.65f, rimTop - y0 - 2.5f, 0.32f);
        }
        }
        // Frame rails: lower and upper bars plus vertical posts on both long faces.
        for (float ry : new float[]{z0 - 0.65f, z1 - 0.15f}) {
            // Rail depths are z0 - 0.65 = 1.55 at the front and z1 - 0.15 = 13.65 at the back, so
            // each bar stands proud of its wall.
            m.box(DetailMesh.Mat.PAINT, 0.4f, 0.65f, ry, 31.2f, 0.7f, 0.7f);
            m.box(DetailMesh.Mat.PAINT, 0.4f, rimTop - 0.7f, ry, 31.2f, 0.65f, 0.7f);
            for (float px : new float[]{0.4f, 10.3f, 20.9f, 30.6f}) {
                // Posts at four X stations rise from just above the sill and stand 6.0 tall.
                m.box(DetailMesh.Mat.PAINT, px, sill + 0.1f, ry, 0.7f, rimTop - 2.0f, 0.7f);
            }
        }

        // Raised panels on the front face between the frame posts.
        for (float px : new float[]{1.4f, 11.3f, 21.9f}) {
            // Three panels 8.1 wide fill the gaps between the frame posts at 0.4, 10.3, 20.9 and
            // 30.6.
            m.panel(wall, px, 1.7f, z0 - 0.15f, 8.1f, rimTop - 2.9f, 0.15f, 0.35f);
        }
        // Reinforcing blocks at the lower and upper corners.
        for (float cx : new float[]{0.15f, 30.65f}) for (float cz : new float[]{z0 - 0.2f, z1 - 1.4f}) {
            // Two ends and two depths give four lower and four upper steel blocks.
            m.box(DetailMesh.Mat.STEEL, cx, 0.3f, cz, 1.2f, 1.0f, 1.6f);
            m.box(DetailMesh.Mat.STEEL, cx, rimTop - 1.1f, cz, 1.2f, 1.1f, 1.6f);
        }

        // Handle mounts on the front face and grip brackets on the back face.
        for (float hx : handleX) {
            m.box(DetailMesh.Mat.PAINT, hx - 0.55f, 5.5f, z0 - 1.05f, 1.25f, 2.1f, 0.65f);
            m.box(DetailMesh.Mat.STEEL, hx - 0.3f, 6.0f, z0 - 1.24f, .8f, 1f, .28f);
            m.box(DetailMesh.Mat.PAINT, hx - 0.35f, 6.6f, z1 - 0.15f, 1.5f, 1.65f, 0.55f);
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(hx - 0.5f, rimTop + 0.1f, z1),
                    DetailMesh.v(hx + 1.3f, rimTop + 0.1f, z1), .24f);
        }

        // End plates with outward-bent carry handles on both ends.
        for (float hx : new float[]{0.4f, 31.35f}) {
            m.box(DetailMesh.Mat.PAINT, hx, 3.0f, z0 + 3f, 0.22f, 2.7f, 5.8f);
            // hx < 16 separates the left end (0.4) from the right end (31.35), so the handle bends
            // 0.7 outward on either side; each handle has two stubs out from the plate, two legs
            // dropping 1.3, and a bar across from z0 + 3.5 to z1 - 3.5.
            for (float az : new float[]{z0 + 3.5f, z1 - 3.5f}) {
                m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(hx, sill + 3.6f, az),
                        DetailMesh.v(hx + (hx < 16 ? -0.7f : 0.7f), sill + 3.6f, az), 0.16f);
            }
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(hx + (hx < 16 ? -0.7f : 0.7f), sill + 3.6f, z0 + 3.5f),
                    DetailMesh.v(hx + (hx < 16 ? -0.7f : 0.7f), sill + 2.3f, z0 + 3.5f), 0.16f);
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(hx + (hx < 16 ? -0.7f : 0.7f), sill + 3.6f, z1 - 3.5f),
                    DetailMesh.v(hx + (hx < 16 ? -0.7f : 0.7f), sill + 2.3f, z1 - 3.5f), 0.16f);
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(hx + (hx < 16 ? -0.7f : 0.7f), sill + 2.3f, z0 + 3.5f),
                    DetailMesh.v(hx + (hx < 16 ? -0.7f : 0.7f), sill + 2.3f, z1 - 3.5f), 0.16f);
        }
        // CRM identity badge (both styles) on the front face.
        m.box(DetailMesh.Mat.CRM, 13.7f, sill + 1.9f, z0 - 0.3f, 4.6f, 2.6f, 0.1f);
        return m;
    }

    /**
     * The hinge sits at the origin and the lid extends toward negative Z as far as edgeZ = -11.6,
     * so once draw places the origin at z 13.8 the closed lid's free edge lands at 13.8 - 11.6 =
     * 2.2, the body's z0.
     */
    private static DetailMesh lid(boolean sand) {
        DetailMesh m = new DetailMesh();
        DetailMesh.Mat lidMat = sand ? DetailMesh.Mat.SAND : DetailMesh.Mat.CRATE;
        float edgeZ = -11.6f; // lid edge opposite the hinge
        m.box(lidMat, 0.6f, 0f, edgeZ, 30.8f, 1.15f, 11.6f);
        // gasket + foam
        m.box(DetailMesh.Mat.RUBBER, 0.9f, -0.08f, -11.3f, 30.2f, 0.13f, 11.0f);
        m.box(DetailMesh.Mat.FOAM, 1.5f, -0.16f, -10.7f, 29.0f, 0.16f, 9.8f);

        // Straps at X 3.0 and 28.2 run the full depth of the lid, each with two small steel studs
        // near its ends.
        for (float hx : new float[]{3.0f, 31.4f - 3.2f}) {
            m.box(sand ? DetailMesh.Mat.PAINT : DetailMesh.Mat.STEEL, hx, 1.15f, edgeZ, 0.65f, 0.18f, 11.6f);
            for (float hz : new float[]{edgeZ + 0.8f, -1.0f}) {
                m.box(DetailMesh.Mat.STEEL, hx + 0.2f, 1.35f, hz, 0.2f, 0.08f, 0.2f);
            }
        }

        // Raised frame around the lid face.
        m.box(DetailMesh.Mat.PAINT, 0.5f, 1.15f, edgeZ - 0.1f, 31f, 0.36f, 0.55f);
        m.box(DetailMesh.Mat.PAINT, 0.5f, 1.15f, -0.4f, 31f, 0.36f, 0.55f);
        m.box(DetailMesh.Mat.PAINT, 0.5f, 1.15f, edgeZ - 0.1f, 0.55f, 0.36f, 11.9f);
        m.box(DetailMesh.Mat.PAINT, 30.95f, 1.15f, edgeZ - 0.1f, 0.55f, 0.36f, 11.9f);
        // Corner blocks at both ends of each strap.
        for (float hx : new float[]{3.0f, 31.4f - 3.2f}) {
            m.box(DetailMesh.Mat.STEEL, hx - 0.25f, 1.15f, edgeZ - 0.2f, 1.2f, .45f, 1.2f);
            m.box(DetailMesh.Mat.STEEL, hx - 0.25f, 1.15f, -1f, 1.2f, .45f, 1.2f);
        }
        // CRM badge on top of the lid.
        m.box(DetailMesh.Mat.CRM, 13.8f, 1.18f, -8f, 4.4f, 0.08f, 4.4f);
        return m;
    }

    /** Draws the body and the lid opened by {@code lid} (0 closed, 1 open); also used by the item renderer. */
    public static void draw(int model, float lid, PoseStack pose, MultiBufferSource buffers, int light) {
        // The body is drawn in the caller's pose; model must be 0 or 1, the only indices of BODY
        // and LID.
        BODY[model].draw(pose, buffers, light, DetailMesh.BLOCK);
        pose.pushPose();
        // Moves the origin to the hinge at y 8.1 and z 13.8, just above the rim top at 8.0 and in
        // line with the back wall's outer face.
        pose.translate(0, 8.1f / 16f, 13.8f / 16f);
        // Smoothstep easing keeps 0 and 1 fixed with zero slope at both ends, so the lid starts
        // and settles gently; a lid value of 0.25 gives 0.0625 × 2.5 = 0.156, about 16.7 degrees.
        float ease = lid * lid * (3f - 2f * lid);
        // A positive X rotation lifts the free edge, which lies toward negative Z; at 107 degrees
        // the open lid leans past vertical over the hinge.
        pose.mulPose(Axis.XP.rotationDegrees(ease * 107));
        LID[model].draw(pose, buffers, light, DetailMesh.BLOCK);
        // Popping restores the caller's pose so the hinge transform does not affect later draws.
        pose.popPose();
    }

    @Override
    public void render(CrmCrateEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.pushPose();
        // The rotation is pushed before the width scale, so the halving acts along the crate's own
        // long axis.
        CrmAssemblyRenderer.rotate(pose, be.getBlockState().getValue(CrmCrateBlock.FACING));
        // Short crates are squeezed to half width, fitting the 32-unit mesh into one block.
        if (!be.getBlockState().getValue(CrmCrateBlock.LONG)) pose.scale(0.5f, 1f, 1f);
        // Lid openness is interpolated between ticks: previousLid 0.2, lid 0.4 and partialTick 0.5
        // give 0.3. STYLE supplies the mesh index.
        draw(be.getBlockState().getValue(CrmCrateBlock.STYLE),
                be.previousLid + (be.lid - be.previousLid) * partialTick, pose, buffers, light);
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(CrmCrateEntity be) {
        // Returning true means the crate is not culled along with its own block, since the long
        // crate extends into the neighbouring block.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(CrmCrateEntity be) {
        // Culling uses the box that the entity supplies rather than a default box of one block.
        return be.getRenderBoundingBox();
    }

    public static final class Extension implements IClientItemExtensions {
        private ItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is created on first request, so the Minecraft instance's dispatcher and
            // entity models are read at that point; later calls return the same renderer.
            if (renderer == null) renderer = new ItemRenderer();
            return renderer;
        }
    }

    private static final class ItemRenderer extends BlockEntityWithoutLevelRenderer {
        ItemRenderer() {
            super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                    Minecraft.getInstance().getEntityModels());
        }

        @Override
        public void renderByItem(ItemStack stack,
                ItemDisplayContext display, PoseStack pose,
                MultiBufferSource buffers, int light, int overlay) {
            // The case style comes from the item's stored block state.
            int model = "1".equals(stack.getOrDefault(DataComponents.BLOCK_STATE,
                    BlockItemStateProperties.EMPTY)
                    .properties().get("case_style")) ? 1 : 0;
            // Any value other than "1", including a missing component or property, gives the crate
            // style 0.
            pose.pushPose();
            // Smaller placement in GUI slots, larger elsewhere.
            if (display == ItemDisplayContext.GUI) {
                // GUI slots use half scale; other display contexts use 0.78 with an X shift of
                // -4.8/16.
                pose.translate(0f, 0.23f, 0.25f);
                pose.scale(0.5f, 0.5f, 0.5f);
            } else {
                pose.translate(-4.8f / 16f, 2.4f / 16f, 2.4f / 16f);
                pose.scale(0.78f, 0.78f, 0.78f);
            }
            // Items always show the lid closed.
            draw(model, 0f, pose, buffers, light);
            pose.popPose();
        }
    }
}
