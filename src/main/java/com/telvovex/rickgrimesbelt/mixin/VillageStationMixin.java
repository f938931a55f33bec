/*
 * Hooks two ChunkGenerator methods. After a chunk's structure starts are created,
 * StationWorldgen.attach receives the generator, registries, structure state, manager and chunk.
 * When a map search returns the station structure, the position is replaced with the entrance of
 * the StationPiece that starts that structure. A null result, any other structure, or a start that
 * cannot be resolved keeps the vanilla answer.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.station.StationPiece;
import com.telvovex.rickgrimesbelt.station.StationWorldgen;
import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Attaches the station after structure starts are created, and points map
 * locate results for the station at its entrance.
 */
@Mixin(ChunkGenerator.class)
public abstract class VillageStationMixin {

    /**
     * At TAIL the vanilla starts for this chunk already exist when attach runs; the template
     * manager is not passed on.
     */
    @Inject(method = "createStructures", at = @At("TAIL"))
    private void belt$station(RegistryAccess registries,
                              ChunkGeneratorStructureState state, StructureManager manager,
                              ChunkAccess chunk, StructureTemplateManager templates, CallbackInfo ci) {
        StationWorldgen.attach((ChunkGenerator) (Object) this, registries, state, manager, chunk);
    }

    @Inject(method = "findNearestMapStructure", at = @At("RETURN"), cancellable = true)
    private void belt$locateStation(ServerLevel level, HolderSet<Structure> targets, BlockPos origin,
                                    int radius, boolean skipKnown,
                                    CallbackInfoReturnable<Pair<BlockPos, Holder<Structure>>> ci) {
        Pair<BlockPos, Holder<Structure>> result = ci.getReturnValue();
        if (result == null) return;
        Structure station = level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE).get(StationWorldgen.ID);
        // Identity check against the instance registered under StationWorldgen.ID; a hit on any
        // other structure in the target set is returned unchanged.
        if (result.getSecond().value() != station) return;
        ChunkPos pos = new ChunkPos(result.getFirst());
        // Requests the chunk only at STRUCTURE_STARTS status, which is enough to read its
        // structure start.
        ChunkAccess chunk = level.getChunk(pos.x, pos.z, ChunkStatus.STRUCTURE_STARTS);
        StructureStart start = level.structureManager()
                .getStartForStructure(SectionPos.bottomOf(chunk), station, chunk);
        // Only the first piece is checked; if the start is missing, invalid or not led by a
        // StationPiece, the original position stays.
        if (start != null && start.isValid() && start.getPieces().get(0) instanceof StationPiece piece) {
            ci.setReturnValue(Pair.of(piece.entrance(), result.getSecond()));
        }
    }
}
