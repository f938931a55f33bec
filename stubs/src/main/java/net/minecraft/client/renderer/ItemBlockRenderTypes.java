// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

/** The render layer chosen for each block (solid unless set). */
public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();

    @Deprecated
    public static void setRenderLayer(Block block, RenderType type) { TYPE_BY_BLOCK.put(block, type); }

    /**
     * Unset blocks give null, not solid.
     */
    public static RenderType getChunkRenderType(Block block) { return TYPE_BY_BLOCK.get(block); }
}
