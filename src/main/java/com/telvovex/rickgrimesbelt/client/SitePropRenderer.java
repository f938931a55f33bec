/*
 * Renders placed site props by rotating the pose to the block's FACING and drawing the prop mesh
 * chosen by the block's kind. The drawing happens between its own pose push and pop.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.site.SitePropBlock;
import com.telvovex.rickgrimesbelt.site.SitePropEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.AABB;

/** Draws a placed site prop turned to its block's facing. */
public final class SitePropRenderer implements BlockEntityRenderer<SitePropEntity> {
    public SitePropRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public boolean shouldRenderOffScreen(SitePropEntity e) { return true; }

    @Override
    public AABB getRenderBoundingBox(SitePropEntity e) {
        return e.getRenderBoundingBox();
    }

    @Override
    public void render(SitePropEntity e, float pt, PoseStack p, MultiBufferSource b, int light, int overlay) {
        p.pushPose();
        // The rotation must come before the draw, because the mesh is only turned to the facing
        // here.
        CrmAssemblyRenderer.rotate(p, e.getBlockState().getValue(SitePropBlock.FACING));
        CrmSiteMeshes.prop(((SitePropBlock) e.getBlockState().getBlock()).kind, p, b, light);
        p.popPose();
    }
}
