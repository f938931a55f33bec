// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Finds the renderer of a block entity by its type. Renderers are built by createRenderers(). */
public class BlockEntityRenderDispatcher {
    private final Font font;
    private final EntityModelSet entityModelSet;
    private final ItemRenderer itemRenderer;
    private final EntityRenderDispatcher entityRenderer;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public BlockEntityRenderDispatcher(Font font, EntityModelSet entityModelSet, ItemRenderer itemRenderer, EntityRenderDispatcher entityRenderer) {
        this.font = font;
        this.entityModelSet = entityModelSet;
        this.itemRenderer = itemRenderer;
        this.entityRenderer = entityRenderer;
    }

    public void createRenderers() {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(this, itemRenderer, entityRenderer, entityModelSet, font));
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) { return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType()); }

    public Map<BlockEntityType<?>, BlockEntityRenderer<?>> getRenderers() { return renderers; }
}
