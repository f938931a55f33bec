/*
 * Draws an assembly block entity by turning the pose to the block's facing, then drawing either
 * the tower mesh alone or the container hull plus its two doors. The door angle comes from the
 * entity's open value, interpolated between the previous and current tick by the partial tick and
 * then eased. renderAssembly takes the kind, sand flag and openness directly, so it needs no
 * entity, but its caller must apply any facing rotation first.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.crm.CrmAssemblyBlock;
import com.telvovex.rickgrimesbelt.crm.CrmAssemblyEntity;
import com.telvovex.rickgrimesbelt.crm.CrmAssemblyKind;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Draws a CRM assembly: either the tower, or the container whose doors swing open with the
 *  block entity's interpolated open state. Oriented by the block's facing. */
public final class CrmAssemblyRenderer implements BlockEntityRenderer<CrmAssemblyEntity> {

    public CrmAssemblyRenderer(BlockEntityRendererProvider.Context context) {}

    /**
     * Translating to the footprint centre, rotating about Y and translating back turns the model
     * in place; UP and DOWN fall to the default and get no rotation.
     */
    public static void rotate(PoseStack pose, Direction facing) {
        pose.translate(0.5D, 0.0D, 0.5D);
        pose.mulPose(Axis.YP.rotationDegrees(switch (facing) {
            case NORTH -> 0f; case EAST -> -90f; case SOUTH -> 180f; case WEST -> 90f; default -> 0f;
        }));
        pose.translate(-0.5D, 0.0D, -0.5D);
    }

    public static void renderAssembly(CrmAssemblyKind kind, boolean sand, float open, PoseStack pose,
                               MultiBufferSource buffers, int light) {
        if (kind == CrmAssemblyKind.TOWER) {
            CrmAssemblyMeshes.TOWER.draw(pose, buffers, light, DetailMesh.BLOCK);
            return;
        }
        (sand ? CrmAssemblyMeshes.SAND : CrmAssemblyMeshes.OLIVE).draw(pose, buffers, light, DetailMesh.BLOCK);

        // Smoothstep keeps 0 and 1 fixed but eases both ends, e.g. open 0.25 gives 0.0625 * 2.5 =
        // 0.156, while 0.5 stays 0.5.
        float swing = open * open * (3.0F - 2.0F * open); // smoothstep
        for (boolean right : new boolean[] {false, true}) {
            // Each push/pop keeps one door's hinge translation and rotation from carrying over to
            // the other door.
            pose.pushPose();
            // Hinge x values are divided by 16 to get block units; the right hinge sits at 62.6 /
            // 16 ≈ 3.91 blocks.
            pose.translate(right ? 62.6F / 16.0F : 1.4F / 16.0F, 1.0F, 0.0F);
            // each door swings about its hinge edge, mirrored, up to 112 degrees
            pose.mulPose(Axis.YP.rotationDegrees((right ? -1 : 1) * swing * 112.0F));

            (right ? (sand ? CrmAssemblyMeshes.RIGHT_SAND : CrmAssemblyMeshes.RIGHT)
                    : (sand ? CrmAssemblyMeshes.LEFT_SAND : CrmAssemblyMeshes.LEFT))
                    .draw(pose, buffers, light, DetailMesh.BLOCK);
            pose.popPose();
        }
    }

    @Override
    public void render(CrmAssemblyEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        CrmAssemblyBlock block = (CrmAssemblyBlock) be.getBlockState().getBlock();
        pose.pushPose();
        rotate(pose, be.getBlockState().getValue(CrmAssemblyBlock.FACING));
        // Example: previousOpen 0.2, open 0.6 and partial 0.5 give 0.2 + 0.4 * 0.5 = 0.4.
        renderAssembly(block.kind, block.sand, be.previousOpen + (be.open - be.previousOpen) * partial, pose, buffers, light);
        pose.popPose();
    }

    // The model reaches far beyond its host block, so draw it off screen and from a long distance.
    @Override public boolean shouldRenderOffScreen(CrmAssemblyEntity be) { return true; }
    @Override public int getViewDistance() { return 256; }
    @Override public AABB getRenderBoundingBox(CrmAssemblyEntity be) { return be.getRenderBoundingBox(); }
}
