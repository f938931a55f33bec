// Stand-in for Minecraft (plain): the kinds of heightmaps (which blocks count as the surface of a column).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(state -> !state.isAir()),
        WORLD_SURFACE(state -> !state.isAir()),
        OCEAN_FLOOR_WG(BlockState::isSolid),
        OCEAN_FLOOR(BlockState::isSolid),
        MOTION_BLOCKING(state -> state.isSolid() || !state.getFluidState().isEmpty()),
        /**
         * Leaves count here, unlike Minecraft, whose NO_LEAVES type skips them.
         */
        MOTION_BLOCKING_NO_LEAVES(state -> state.isSolid() || !state.getFluidState().isEmpty());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }

        /** Whether a state counts as surface for this heightmap. */
        public Predicate<BlockState> isOpaque() { return isOpaque; }
    }
}
