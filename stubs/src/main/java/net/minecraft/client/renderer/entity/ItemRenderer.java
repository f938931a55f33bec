// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Draws item stacks; the stand-in draws nothing. No item model files are loaded, so each item's baked model has no
 * quads (as a code-drawn "builtin/entity" item's has).
 */
public class ItemRenderer {
    private final Map<Item, BakedModel> models = new IdentityHashMap<>();

    /** The buffer for the render type; the enchantment glint has no buffer of its own in the stand-in. */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource bufferSource, RenderType renderType, boolean noEntity, boolean withGlint) {
        return bufferSource.getBuffer(renderType);
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return models.computeIfAbsent(stack.getItem(), item -> (state, side, random) -> List.of());
    }

    public void renderStatic(LivingEntity entity, ItemStack itemStack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int combinedLight, int combinedOverlay, int seed) {}

    public void renderStatic(ItemStack itemStack, ItemDisplayContext displayContext, int combinedLight, int combinedOverlay, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int seed) {}
}
