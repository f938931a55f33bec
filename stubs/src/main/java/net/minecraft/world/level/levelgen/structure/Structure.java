// Stand-in for Minecraft (plain): a kind of structure that finds where it starts in a chunk and lays out its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    /** A codec reading only the common settings (step, terrain_adaptation) and building the structure from them. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        // Minecraft's codec also reads the biomes and spawn_overrides fields and requires step;
        // this stub ignores those two fields and falls back to surface_structures and none when
        // step or terrain_adaptation is absent, keeping both as plain strings.
        return MapCodec.plain(json -> factory.apply(new StructureSettings(
                json.has("step") ? json.get("step").getAsString() : "surface_structures",
                json.has("terrain_adaptation") ? json.get("terrain_adaptation").getAsString() : "none")),
            (structure, json) -> {
                json.addProperty("step", structure.settings.step());
                json.addProperty("terrain_adaptation", structure.settings.terrainAdaptation());
            });
    }

    /** Finds this structure's start in a chunk; INVALID_START when it has none there. */
    public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator generator, RandomState randomState,
                                   StructureTemplateManager templates, long seed, ChunkPos chunkPos, int references, LevelHeightAccessor heightAccessor) {
        GenerationContext context = new GenerationContext(registryAccess, generator, randomState, templates, seed, chunkPos, heightAccessor);
        // Minecraft drops a generation point whose biome is not among the structure's biomes; this
        // stub has no biome check, so any point that findGenerationPoint returns is used.
        Optional<GenerationStub> stub = findGenerationPoint(context);
        if (stub.isPresent()) {
            PiecesContainer pieces = stub.get().getPiecesBuilder().build();
            if (!pieces.isEmpty()) return new StructureStart(this, chunkPos, references, pieces);
        }
        return StructureStart.INVALID_START;
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public record StructureSettings(String step, String terrainAdaptation) {}

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, WorldgenRandom random, long seed,
                                    ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
                                 StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
            this(registryAccess, chunkGenerator, randomState, structureTemplateManager, makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor);
        }

        private static WorldgenRandom makeRandom(long seed, ChunkPos chunkPos) {
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
            random.setLargeFeatureSeed(seed, chunkPos.x, chunkPos.z);
            return random;
        }
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
