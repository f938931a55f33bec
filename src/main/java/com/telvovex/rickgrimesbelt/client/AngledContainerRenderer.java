/*
 * Draws an angled container block entity, turned about Y by the block's ANGLE property in 5-degree
 * steps around the block center and then shifted so the model origin lies 2 blocks left and 6
 * back. Past 28 blocks a low-detail container is drawn instead of the full mesh. Within 32 blocks,
 * if interiorVisible accepts the camera position converted into model space, three crates are
 * drawn inside, with door and lid values blended between ticks by partialTick.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.site.AngledContainerBlock;
import com.telvovex.rickgrimesbelt.site.AngledContainerEntity;
import com.telvovex.rickgrimesbelt.site.AngledContainerGeometry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class AngledContainerRenderer implements BlockEntityRenderer<AngledContainerEntity> {
    public AngledContainerRenderer(BlockEntityRendererProvider.Context context) {
    }

    /** The interior opening in block-local model units. */
    public static boolean interiorVisible(Vec3 camera, float open) {
        // A camera already inside the interior volume sees it whatever the door is doing, so this
        // test runs before the door checks.
        if (camera.x > .1 && camera.x < 3.9 && camera.z > 0 && camera.z < 12 && camera.y > 1 && camera.y < 4) return true;
        // Project the camera ray onto the door plane and test it against the opening.
        if (open < .15f || camera.z >= 0) return false;
        // f is where the line from the camera toward the model point (2, 2, 6) crosses z = 0: a
        // camera at (2, 2, -6) gives f = 6 / 12 = .5 and a crossing at (2, 2), inside the opening,
        // while (10, 2, -2) gives f = .25 and x = 8, outside.
        double f = (-camera.z) / (6 - camera.z);
        double x = camera.x + (2 - camera.x) * f;
        double y = camera.y + (2 - camera.y) * f;
        return x > 0 && x < 4 && y > 1 && y < 4;
    }

    @Override
    public void render(AngledContainerEntity container, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BlockState state = container.getBlockState();
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // Squared distance, so the limits below are squared too: 28 * 28 = 784 and 32 * 32 = 1024.
        double distance = camera.distanceToSqr(container.getBlockPos().getCenter());
        float open = container.previousOpen + (container.open - container.previousOpen) * partialTick;
        pose.pushPose();
        pose.translate(.5, 0, .5);
        pose.mulPose(Axis.YP.rotationDegrees(state.getValue(AngledContainerBlock.ANGLE) * 5));
        pose.translate(-2, 0, -6);
        if (distance > 28 * 28) ContainerLod.draw(state.getValue(AngledContainerBlock.COLOR), open, pose, buffers, light);
        else CrmSiteMeshes.container(state.getValue(AngledContainerBlock.COLOR), open, pose, buffers, light);
        if (distance < 32 * 32 && interiorVisible(AngledContainerGeometry.local(camera, container.getBlockPos(), state.getValue(AngledContainerBlock.ANGLE)), open))
            for (int i = 0; i < 3; i++) {
                pose.pushPose();
                // Crates sit at x 1, y 1 and depths 3, 7 and 9; i % 2 passes 0, 1, 0 as the first
                // argument, and each crate's lid is blended on its own.
                pose.translate(1.0f, 1.0f, i == 0 ? 3.0f : i == 1 ? 7.0f : 9.0f);
                CrmCrateRenderer.draw(i % 2, container.previousLid[i] + (container.lid[i] - container.previousLid[i]) * partialTick, pose, buffers, light);
                pose.popPose();
            }
        pose.popPose();
    }

    /**
     * The model starts 6 blocks from its anchor block, so drawing has to go on when that block's
     * own cell is off screen.
     */
    @Override public boolean shouldRenderOffScreen(AngledContainerEntity blockEntity) {
        return true;
    }

    @Override public int getViewDistance() {
        return 128;
    }

    @Override public AABB getRenderBoundingBox(AngledContainerEntity blockEntity) {
        return blockEntity.getRenderBoundingBox();
    }
}
