// Stand-in for Minecraft (plain): the generator of a flat level: the same layers of blocks in every column, from minY up.
package net.minecraft.world.level.levelgen.flat;

import java.util.List;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class FlatLevelSource extends ChunkGenerator {
    private final List<BlockState> layers;
    private final int minY;
    private final int seaLevel;

    /** Layers bottom first, the lowest at minY. */
    public FlatLevelSource(List<BlockState> layers, int minY, int seaLevel) {
        this.layers = List.copyOf(layers);
        this.minY = minY;
        this.seaLevel = seaLevel;
    }

    public List<BlockState> getLayers() { return layers; }
    @Override public int getSeaLevel() { return seaLevel; }
    @Override public int getMinY() { return minY; }
    @Override public int getGenDepth() { return layers.size(); }

    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Heights are counted up from the stored minY, while Minecraft counts from the level's
        // minimum build height; the level is read only when no layer is opaque.
        for (int i = layers.size() - 1; i >= 0; i--) if (type.isOpaque().test(layers.get(i))) return minY + i + 1;
        return level.getMinBuildHeight();
    }

    @Override public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        return new NoiseColumn(minY, layers.toArray(BlockState[]::new));
    }
}
