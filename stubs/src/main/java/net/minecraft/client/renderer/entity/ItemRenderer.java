// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Draws item stacks. Each item's model is its assets/<ns>/models/item/<path>.json, with the parents it names; no quads
 * are baked, so only a model drawn in code (whose parent is "builtin/entity") draws anything: through the item's custom
 * renderer.
 */
public class ItemRenderer {
    private final Map<Item, BakedModel> models = new IdentityHashMap<>();

    /** The buffer for the render type; the enchantment glint has no buffer of its own in the stand-in. */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource bufferSource, RenderType renderType, boolean noEntity, boolean withGlint) {
        return bufferSource.getBuffer(renderType);
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Cached per item, ignoring stack, level, entity and seed, so item overrides never pick
        // another model, unlike Minecraft.
        return models.computeIfAbsent(stack.getItem(), item -> {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            boolean custom = inCode(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()));
            return new BakedModel() {
                @Override public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
                    return List.of();
                }
                @Override public boolean isCustomRenderer() { return custom; }
            };
        });
    }

    public void renderStatic(LivingEntity entity, ItemStack itemStack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int combinedLight, int combinedOverlay, int seed) {
        render(itemStack, displayContext, poseStack, bufferSource, combinedLight, combinedOverlay, getModel(itemStack, level, entity, seed));
    }

    public void renderStatic(ItemStack itemStack, ItemDisplayContext displayContext, int combinedLight, int combinedOverlay, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int seed) {
        render(itemStack, displayContext, poseStack, bufferSource, combinedLight, combinedOverlay, getModel(itemStack, level, null, seed));
    }

    /** A model drawn in code is drawn by the item's custom renderer, in the unit block centred on the origin. */
    private static void render(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource,
                               int combinedLight, int combinedOverlay, BakedModel model) {
        // Unlike Minecraft, the model's display transform for the context and the left-hand
        // mirroring are not applied.
        if (stack.isEmpty() || !model.isCustomRenderer()) return;
        poseStack.pushPose();
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        IClientItemExtensions.of(stack).getCustomRenderer()
                .renderByItem(stack, displayContext, poseStack, bufferSource, combinedLight, combinedOverlay);
        poseStack.popPose();
    }

    /** Whether the model, or a parent it names, is "builtin/entity"; a model with no file is not. */
    private static boolean inCode(ResourceLocation model) {
        if (model.equals(ResourceLocation.withDefaultNamespace("builtin/entity"))) return true;
        String path = "assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader()
                : ItemRenderer.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return false;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return json.has("parent") && inCode(ResourceLocation.parse(json.get("parent").getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
