/*
 * Draws the hangar block entity as a mesh chosen by the block state's DAMAGE value, handing all
 * geometry to CrmSiteMeshes. Off-screen rendering, a 256-block view distance and the entity's own
 * bounding box keep the large mesh from being culled when its origin block leaves view.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.site.HangarBlock;
import com.telvovex.rickgrimesbelt.site.HangarEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.AABB;

public final class HangarRenderer implements BlockEntityRenderer<HangarEntity> {
    public HangarRenderer(BlockEntityRendererProvider.Context ignored) {}
    @Override public void render(HangarEntity entity, float partialTick, PoseStack pose,
                                 MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Damage is read from the block state on every frame, so a state change is redrawn
        // straight away.
        CrmSiteMeshes.hangar(entity.getBlockState().getValue(HangarBlock.DAMAGE), pose, buffers, packedLight);
    }
    @Override public boolean shouldRenderOffScreen(HangarEntity entity) { return true; }
    @Override public int getViewDistance() { return 256; }
    @Override public AABB getRenderBoundingBox(HangarEntity entity) { return entity.getRenderBoundingBox(); }
}
