/*
 * Registers the forward-base structure type and its saved-piece type, hooks the command and locate
 * listeners onto the game event bus, and offers two helpers: a terrain check for candidate sites
 * and a preview placer. The placer builds one CrmBasePiece at a given origin and has it
 * post-process each chunk its bounding box overlaps, loading those chunks first. HEIGHT is shared
 * by both helpers as the base's vertical extent.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public final class CrmWorldgen {
    public static final int WIDTH = 129;
    public static final int DEPTH = 111;
    /**
     * Added to a ground or origin Y to test the base's top against the build limit.
     */
    public static final int HEIGHT = 22;
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "crm_forward_base");
    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "rickgrimesbelt");
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.STRUCTURE_PIECE, "rickgrimesbelt");
    /**
     * The outer lambda is the registry supplier; the inner one is the StructureType itself, whose
     * only job is to return CrmStructure.CODEC.
     */
    public static final RegistryObject<StructureType<CrmStructure>> TYPE = TYPES.register("crm_forward_base", () -> () -> CrmStructure.CODEC);
    /**
     * Pieces loaded from saved data are rebuilt from their NBT tag alone; the context argument is
     * ignored.
     */
    public static final RegistryObject<StructurePieceType> PIECE = PIECES.register("crm_forward_base", () -> (ctx, tag) -> new CrmBasePiece(tag));

    /**
     * Must receive the mod event bus so both deferred registers attach; the two listeners go on
     * the global game bus instead.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
        NeoForge.EVENT_BUS.addListener(CrmCommands::register);
        NeoForge.EVENT_BUS.addListener(CrmLocate::register);
    }

    // Terrain must lie above sea level and the world floor, be nearly flat, and leave room for the base below the build limit.
    public static boolean safe(int[] heights, int sea, int min, int max) {
        // An empty array fails at the length check before any orElse(0) default matters. Example:
        // heights {64,66,68}, sea 62, min -64, max 320 gives lowest 64 above 62 and above -61,
        // spread 4 within 5, and 68+22=90 below 320, so true.
        return heights.length > 0 && Arrays.stream(heights).min().orElse(0) > sea && Arrays.stream(heights).min().orElse(0) > min + 3 &&
                Arrays.stream(heights).max().orElse(0) - Arrays.stream(heights).min().orElse(0) <= 5 && Arrays.stream(heights).max().orElse(0) + HEIGHT < max;
    }

    public static CrmBasePiece placePreview(ServerLevel level, BlockPos origin) {
        // The top check uses >=, so an origin whose top would land exactly on the maximum build
        // height is also refused.
        if (origin.getY() < level.getMinBuildHeight() || origin.getY() + HEIGHT >= level.getMaxBuildHeight()) {
            throw new IllegalArgumentException("CRM base exceeds build height");
        }
        CrmBasePiece piece = new CrmBasePiece(origin.getX(), origin.getY(), origin.getZ(), level.getSeed());
        BoundingBox box = piece.getBoundingBox();
        // Shifting by 4 turns block coordinates into chunk coordinates, e.g. minX 100 and maxX 228
        // visit chunks 6 through 14.
        for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++) {
            for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++) {
                // Loads or generates the chunk so the piece has somewhere to write.
                level.getChunk(x, z);
                // Each pass is clipped to one chunk column over the full build height; the fixed
                // seed makes any random choices repeat the same way on every call.
                piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(), RandomSource.create(1700L),
                        new BoundingBox(x * 16, level.getMinBuildHeight(), z * 16, x * 16 + 15, level.getMaxBuildHeight() - 1, z * 16 + 15),
                        new ChunkPos(x, z), origin);
            }
        }
        return piece;
    }
}
