/*
 * Renders assembly block items by centering the block kind's width, height and depth inside the
 * item's unit cube, turning it 25 degrees about Y and scaling it down. The drawing itself is
 * handed to CrmAssemblyRenderer.renderAssembly. Extension creates one renderer lazily and reuses
 * it.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.crm.CrmAssemblyBlock;
import com.telvovex.rickgrimesbelt.crm.CrmAssemblyKind;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Detailed inventory/hand rendering for assembly block-items. */
public final class CrmAssemblyItemRenderer extends BlockEntityWithoutLevelRenderer {
    public CrmAssemblyItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    public static final class Extension implements IClientItemExtensions {
        private CrmAssemblyItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new CrmAssemblyItemRenderer();
            return renderer;
        }
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
            MultiBufferSource bufferSource, int light, int overlay) {
        // Expects the stack's item to be a BlockItem whose block is a CrmAssemblyBlock; any other
        // item fails the cast.
        CrmAssemblyBlock block = (CrmAssemblyBlock) ((BlockItem) stack.getItem()).getBlock();
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.5D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(25.0F));
        // The transforms reach vertices in reverse order: the last translate centers the assembly
        // on the origin, then it is scaled, rotated and moved to 0.5. For example, a width of 10
        // at 0.075 spans 0.75 units; TOWER uses 0.065 instead.
        float scale = block.kind == CrmAssemblyKind.TOWER ? 0.065F : 0.075F;
        poseStack.scale(scale, scale, scale);
        poseStack.translate(-block.kind.width / 2.0F, -block.kind.height / 2.0F,
                -block.kind.depth / 2.0F);
        CrmAssemblyRenderer.renderAssembly(block.kind, block.sand, 0.0F, poseStack, bufferSource, light);
        poseStack.popPose();
    }
}
