// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws items held by entities, through the item renderer. */
public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(Minecraft minecraft, ItemRenderer itemRenderer) { this.itemRenderer = itemRenderer; }

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Passes overlay 0 and seed entity id; Minecraft passes NO_OVERLAY and id plus context
        // ordinal.
        if (!stack.isEmpty()) itemRenderer.renderStatic(entity, stack, displayContext, leftHand, poseStack, buffer, entity.level(), packedLight, 0, entity.getId());
    }
}
