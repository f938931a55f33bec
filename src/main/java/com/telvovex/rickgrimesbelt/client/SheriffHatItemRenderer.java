/*
 * Draws the sheriff hat item with the procedural SheriffHatMesh. The Extension gives the game one
 * lazily built renderer, and renderByItem sets up the pose and then passes the stack's foil, badge
 * and dirt state to the mesh.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.HatCare;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class SheriffHatItemRenderer extends BlockEntityWithoutLevelRenderer {
  private SheriffHatItemRenderer() {
    super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
  }

  public static final class Extension implements IClientItemExtensions {
    private SheriffHatItemRenderer renderer;

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
      // Built on the first request and reused afterwards. The constructor reads the block entity
      // dispatcher and entity models from the Minecraft instance.
      if (renderer == null) renderer = new SheriffHatItemRenderer();
      return renderer;
    }
  }

  @Override
  public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
    // The push and pop bracket these transforms, so they do not carry over into later draws that
    // use the same stack.
    poseStack.pushPose();
    poseStack.translate(0.5, 0.5, 0.5);
    // The flip comes after centring, so it mirrors about the block centre. The 11/16 shift that
    // follows therefore runs along the flipped y axis.
    poseStack.scale(1.0f, -1.0f, 1.0f);
    poseStack.translate(0.0f, 11.0f / 16.0f, 0.0f);
    SheriffHatMesh.draw(poseStack, buffers, light, stack.hasFoil(), HatCare.badge(stack), HatCare.dirty(stack));
    poseStack.popPose();
  }
}
