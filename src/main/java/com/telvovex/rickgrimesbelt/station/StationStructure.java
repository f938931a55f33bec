/*
 * Defines a structure whose generation point is always the minimum block corner of the chunk being
 * tried, at y 64, with a piece builder that adds nothing. type() links it to the TYPE held by
 * StationWorldgen.
 */
package com.telvovex.rickgrimesbelt.station;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class StationStructure extends Structure {
    public static final MapCodec<StationStructure> CODEC = Structure.simpleCodec(StationStructure::new);

    public StationStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Returning Optional.of means this method never rejects a chunk, and the empty lambda
        // leaves the piece list untouched.
        return Optional.of(new GenerationStub(new BlockPos(
            context.chunkPos().getMinBlockX(), 64, context.chunkPos().getMinBlockZ()), pieces -> {}));
    }

    @Override
    public StructureType<?> type() {
        return StationWorldgen.TYPE.get();
    }
}
