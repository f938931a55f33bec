// Stand-in for Minecraft (plain): a server level's chunk generator, its random state and the structure placement state.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private ChunkGeneratorStructureState generatorState;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
    }

    public ServerLevel getLevel() { return level; }
    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }

    /** Made on first use from every structure set in the server's registries. */
    public ChunkGeneratorStructureState getGeneratorState() {
        // The state is made on the first call here, whereas Minecraft builds it when the level's
        // chunk map is set up.
        if (generatorState == null) {
            List<Holder<StructureSet>> sets = level.registryAccess().<StructureSet>registry(Registries.STRUCTURE_SET)
                    .map(r -> r.holders().<Holder<StructureSet>>map(h -> h).toList()).orElse(List.of());
            generatorState = new ChunkGeneratorStructureState(randomState, level.getSeed(), sets);
        }
        return generatorState;
    }
}
