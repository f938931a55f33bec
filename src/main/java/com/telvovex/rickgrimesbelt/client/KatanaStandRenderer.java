/*
 * Renders the stand block entity. It rotates to FACING and halves the X scale when LONG is false,
 * then draws a frame built once from DetailMesh boxes. Any racked item follows: a machete through
 * SurvivorMeshes at 2.1 scale, a Lucille item through LucilleRenderer, and anything else as the
 * katana. The stand renders even when off-screen and uses the entity's own bounding box.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.crm.LucilleItem;
import com.telvovex.rickgrimesbelt.survivor.KatanaStandBlock;
import com.telvovex.rickgrimesbelt.survivor.KatanaStandEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/** Renders the stand frame with the racked katana, machete or Lucille. */
public final class KatanaStandRenderer implements BlockEntityRenderer<KatanaStandEntity> {
    private static final DetailMesh FRAME = frame();

    public KatanaStandRenderer(BlockEntityRendererProvider.Context context) {}

    private static DetailMesh frame() {
        DetailMesh m = new DetailMesh();
        // Each of the two uprights, at x=5 and x=27, gets a base, a post, a cradle and two end
        // prongs.
        for (float x : new float[]{5, 27}) {
            m.box(DetailMesh.Mat.RUBBER, x - 3, 0, 1, 6, 1.5f, 14); m.box(DetailMesh.Mat.RUBBER, x - 1, 1.5f, 6, 2, 10, 4);
            m.box(DetailMesh.Mat.RUBBER, x - 1.6f, 10.5f, 3, 3.2f, 1, 10); m.box(DetailMesh.Mat.RUBBER, x - 1.6f, 11.5f, 3, 3.2f, 3, 1.8f);
            m.box(DetailMesh.Mat.RUBBER, x - 1.6f, 11.5f, 11.2f, 3.2f, 3, 1.8f);
        }
        // A painted crossbar spans between the uprights at x=5 to 27.
        m.box(DetailMesh.Mat.PAINT, 5, 3, 7, 22, 1.2f, 2);
        return m;
    }

    @Override
    public void render(KatanaStandEntity e, float partial, PoseStack p, MultiBufferSource b, int light, int overlay) {
        p.pushPose();
        CrmAssemblyRenderer.rotate(p, e.getBlockState().getValue(KatanaStandBlock.FACING));
        boolean full = e.getBlockState().getValue(KatanaStandBlock.LONG);
        // The half-width scale is applied before both pushes, so it narrows the racked item as
        // well as the frame.
        if (!full) p.scale(0.5f, 1, 1);
        FRAME.draw(p, b, light, DetailMesh.BLOCK);
        ItemStack s = e.sword();
        if (!s.isEmpty()) {
            p.pushPose();
            // The machete is checked first because it uses its own offset, rotation and scale.
            if (s.is(RickGrimesBeltMod.MACHETE.get())) {
                p.translate(1.6, 0.8, 0.5); p.mulPose(Axis.ZP.rotationDegrees(-90));
                p.scale(2.1f, 2.1f, 2.1f); SurvivorMeshes.MACHETE.draw(p, b, light, s.hasFoil());
            } else {
                p.translate(0.18, 0.8, 0.5); p.mulPose(Axis.ZP.rotationDegrees(-90));
                // Every non-empty item that is neither a machete nor a Lucille item falls through
                // to the katana mesh.
                if (s.getItem() instanceof LucilleItem) LucilleRenderer.draw(s, p, b, light);
                else WhispererItemRenderer.drawKatana(p, b, light);
            }
            p.popPose();
        }
        p.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(KatanaStandEntity entity) { return entity.getRenderBoundingBox(); }

    /**
     * Returning true keeps the stand drawn when its block is outside the view.
     */
    @Override
    public boolean shouldRenderOffScreen(KatanaStandEntity entity) { return true; }
}
