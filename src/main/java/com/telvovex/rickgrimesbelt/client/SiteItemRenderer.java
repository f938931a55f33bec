/*
 * Draws site block items by rendering their block's mesh directly. Angled containers get a turned,
 * shrunk container mesh, and every other block is treated as a SitePropBlock and drawn as its
 * prop.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.site.AngledContainerBlock;
import com.telvovex.rickgrimesbelt.site.SitePropBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class SiteItemRenderer extends BlockEntityWithoutLevelRenderer {
    public SiteItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public static final class Extension implements IClientItemExtensions {
        private SiteItemRenderer r;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is created on first use and then reused by this Extension instance.
            if (r == null) r = new SiteItemRenderer();
            return r;
        }
    }

    @Override
    public void renderByItem(ItemStack s, ItemDisplayContext mode, PoseStack p, MultiBufferSource b, int light, int overlay) {
        p.pushPose();
        // Assumes the item is a BlockItem whose block is an AngledContainerBlock or a
        // SitePropBlock; any other block fails a cast.
        Block block = ((BlockItem) s.getItem()).getBlock();
        if (block instanceof AngledContainerBlock) {
            p.translate(0.48, 0.25, 0.5);
            p.mulPose(Axis.YP.rotationDegrees(-35f));
            p.scale(0.065f, 0.065f, 0.065f);
            // This shift comes after the .065 scale, so it moves (-.13, 0, -.39) in item units,
            // along axes already turned by -35°.
            p.translate(-2f, 0f, -6f);
            CrmSiteMeshes.container(0, 0f, p, b, light);
        } else {
            p.translate(0.1, 0.05, 0.2);
            p.scale(0.4f, 0.4f, 0.4f);
            CrmSiteMeshes.prop(((SitePropBlock) block).kind, p, b, light);
        }
        p.popPose();
    }
}
