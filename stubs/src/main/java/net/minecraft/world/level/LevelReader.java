// Stand-in for Minecraft (plain): a readable level (heights, sea level, registries).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);
    int getSeaLevel();
    RegistryAccess registryAccess();
    boolean isClientSide();
    /** Every position inside the build height is loaded in the stand-in. */
    default boolean hasChunkAt(BlockPos pos) { return !isOutsideBuildHeight(pos); }
}
