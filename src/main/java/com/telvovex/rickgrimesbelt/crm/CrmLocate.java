/*
 * Runs a bounded search for a forward base start that is spread over server ticks and started by
 * either of two operator commands. request builds a Job with one potential start chunk per
 * placement cell in a 17x17 block of cells, sorted nearest first, and stores it in a per-server
 * list. Each tick, tick calls advance once per job. advance checks a single candidate and then
 * either reports a clickable teleport suggestion, gives up, or waits for the next tick. Jobs leave
 * the list when done, when their player disconnects or changes level, or when the server stops.
 */
package com.telvovex.rickgrimesbelt.crm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class CrmLocate {
    /**
     * Pending jobs, keyed by server. WeakHashMap keys are held weakly, and stopped also removes
     * the entry explicitly.
     */
    private static final Map<MinecraftServer, List<Job>> JOBS = new WeakHashMap<>();
    /**
     * State of one search. candidates is fixed at construction. checked is both the index of the
     * next candidate and the count already tried. found and startChunk are set on success, and
     * done ends the job.
     */
    public static final class Job {
        public final CommandSourceStack source;
        public final ServerLevel level;
        public final Structure structure;
        public final RandomSpreadStructurePlacement placement;
        public final List<ChunkPos> candidates;
        /**
         * Captured at construction. It drives both the 20-second limit and the elapsed
         * milliseconds in the success message.
         */
        public final long began = System.nanoTime();
        public volatile int checked;
        public volatile BlockPos found;
        public volatile ChunkPos startChunk;
        public volatile boolean done;
        Job(CommandSourceStack commandSource, Structure structure, RandomSpreadStructurePlacement placement) {
            this.source = commandSource;
            this.level = commandSource.getLevel();
            this.structure = structure;
            this.placement = placement;
            BlockPos pos = BlockPos.containing(commandSource.getPosition());
            // Shifting by 4 turns the block coordinate into a chunk coordinate, and floorDiv by
            // spacing gives the placement cell. floorDiv rounds toward negative infinity, so chunk
            // -1 with spacing 32 lands in cell -1, not 0.
            int cx = Math.floorDiv(pos.getX() >> 4, placement.spacing());
            int cz = Math.floorDiv(pos.getZ() >> 4, placement.spacing());
            ArrayList<ChunkPos> list = new ArrayList<>();
            // A 17x17 grid of cells around the source, so 289 candidates, one potential start
            // chunk per cell.
            for (int x = -8; x <= 8; x++) {
                for (int z = -8; z <= 8; z++) {
                    // Passes the corner chunk of each cell, that is cell times spacing, and gets
                    // back the one chunk in that cell where this seed could place a start. For
                    // example, cx 3, x -8 and spacing 32 give cell -5 and corner chunk -160.
                    list.add(placement.getPotentialStructureChunk(
                            level.getSeed(),
                            (cx + x) * placement.spacing(),
                            (cz + z) * placement.spacing()));
                }
            }
            // Sorts by squared horizontal distance from the source, with both points at y 0, so
            // the closest cells are tried first and the first valid start is the nearest one
            // found.
            list.sort(Comparator.comparingDouble(chunk -> chunk.getMiddleBlockPosition(0).distSqr(
                    new BlockPos(pos.getX(), 0, pos.getZ()))));
            // Unmodifiable copy; advance only reads it by index.
            this.candidates = List.copyOf(list);
        }
    }
    public static void register(RegisterCommandsEvent event) {
        // Both command paths require permission level 2 and return 1 even when request refuses and
        // returns null.
        event.getDispatcher().register(Commands.literal("locate").requires(s -> s.hasPermission(2))
                .then(Commands.literal("structure").then(Commands.literal("rickgrimesbelt:crm_forward_base")
                        .executes(ctx -> {
                            request(ctx.getSource()); return 1;
                        }))));
        event.getDispatcher().register(Commands.literal("crm_base").requires(s -> s.hasPermission(2))
                .then(Commands.literal("locate")
                        .executes(ctx -> {
                            request(ctx.getSource()); return 1;
                        })));
    }
    public static Job request(CommandSourceStack source) {
        // Only the Overworld is searched. Other dimensions get a failure message and no job.
        if (source.getLevel().dimension() != Level.OVERWORLD) {
            source.sendFailure(Component.literal("CRM bases generate in the Overworld."));
            return null;
        }
        ServerLevel level = source.getLevel();
        Structure structure = level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE).get(CrmWorldgen.ID);
        StructureSet set = level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET)
                .get(ResourceLocation.parse("rickgrimesbelt:crm_forward_bases"));
        // The cast requires the set's placement to be a RandomSpreadStructurePlacement, otherwise
        // it throws ClassCastException. Job needs its spacing.
        Job job = new Job(source, structure, (RandomSpreadStructurePlacement) set.placement());
        List<Job> jobs = JOBS.computeIfAbsent(source.getServer(), server -> new ArrayList<>());
        // Keeps at most one job per source entity. Sources with no entity compare null == null, so
        // a new one replaces any other entity-less job.
        jobs.removeIf(old -> old.source.getEntity() == source.getEntity());
        jobs.add(job);
        source.sendSuccess(() -> Component.literal("Searching for a CRM base\u2026 "
                + "You can keep playing."), false);
        return job;
    }
    /**
     * Returns this player's job from the server's list, or null. Finished jobs are removed in
     * tick, so a job returned here is usually still running.
     */
    public static Job active(ServerPlayer player) {
        List<Job> jobs = JOBS.get(player.server);
        if (jobs == null) return null;
        return jobs.stream().filter(job -> job.source.getEntity() == player)
                .findFirst().orElse(null);
    }
    /**
     * Does at most one candidate check per call, so a search costs a single check per tick.
     */
    public static void advance(Job j) {
        if (j.done) return;
        // Gives up once every candidate was checked or after 20 seconds.
        if (j.checked >= j.candidates.size() || System.nanoTime() - j.began > 20_000_000_000L) {
            j.done = true;
            j.source.sendFailure(Component.literal(
                    "No suitable CRM base found within this bounded search. "
                            + "Try farther away; existing terrain may predate this update."));
            return;
        }
        // checked advances even when the candidate yields nothing, so each candidate is tried
        // once. After 289 calls the limit check above ends the job.
        ChunkPos candidate = j.candidates.get(j.checked++);
        StructureManager manager = j.level.structureManager();
        // Cheap pre-check. On START_NOT_PRESENT this returns before getChunk, so that chunk is not
        // requested.
        StructureCheckResult presence = manager.checkStructurePresence(
                candidate, j.structure, j.placement, false);
        if (presence == StructureCheckResult.START_NOT_PRESENT) return;
        // Asks for the chunk only up to STRUCTURE_STARTS status, which is enough to read its
        // structure starts.
        ChunkAccess chunk = j.level.getChunk(candidate.x, candidate.z, ChunkStatus.STRUCTURE_STARTS);
        StructureStart start = manager.getStartForStructure(
                SectionPos.bottomOf(chunk), j.structure, chunk);
        if (start != null && start.isValid()) {
            j.startChunk = start.getChunkPos();
            BoundingBox bounds = start.getBoundingBox();
            // Reports the X centre of the box, two blocks above its bottom, three blocks in from
            // its minimum Z edge. A box spanning X 100..227, bottom Y 64 and minimum Z 50 gives
            // (163, 66, 53).
            j.found = new BlockPos((bounds.minX() + bounds.maxX()) / 2,
                    bounds.minY() + 2, bounds.minZ() + 3);
        }
        if (j.found != null) {
            j.done = true;
            BlockPos pos = j.found;
            // Clicking the green coordinates puts a /tp command into the chat box for the player
            // to send, rather than teleporting directly.
            MutableComponent coordinates = Component.literal(
                            "[" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + "]")
                    .withStyle(style -> style.withColor(ChatFormatting.GREEN)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                                    "/tp @s " + pos.getX() + " " + pos.getY() + " " + pos.getZ())));
            j.source.sendSuccess(() -> Component.literal("CRM base: ").append(coordinates)
                    .append(" (" + (System.nanoTime() - j.began) / 1_000_000L + " ms)"), false);
        }
    }
    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Drops every pending job for the stopping server.
        JOBS.remove(event.getServer());
    }
    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        // Looks the server up through ServerLifecycleHooks, not the event, to find its job list.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<Job> jobs = JOBS.get(server);
        if (jobs == null) return;
        Iterator<Job> it = jobs.iterator();
        while (it.hasNext()) {
            Job j = it.next();
            // Player jobs are dropped silently once the player disconnects or is in a different
            // level from the one the search uses. Jobs whose source is not a player are never
            // dropped by this check.
            if (j.source.getEntity() instanceof ServerPlayer p
                    && (p.hasDisconnected() || p.serverLevel() != j.level)) {
                it.remove();
                continue;
            }
            try {
                // Any exception ends only this job and shows its message to the source, so the
                // loop continues and the failure does not repeat every tick.
                advance(j);
            } catch (Exception failure) {
                j.source.sendFailure(Component.literal(
                        "CRM search stopped safely: " + failure.getMessage()));
                j.done = true;
            }
            // Removal goes through the iterator so the list can shrink during iteration. Success,
            // give-up and failure all end here.
            if (j.done) it.remove();
        }
    }
}
