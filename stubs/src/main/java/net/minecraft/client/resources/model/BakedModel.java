// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A model ready to draw: its quads, those facing no side (null) and those on each side. */
public interface BakedModel {
    List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random);

    /** True for a model drawn in code (an item model whose parent is "builtin/entity"). */
    boolean isCustomRenderer();
}
