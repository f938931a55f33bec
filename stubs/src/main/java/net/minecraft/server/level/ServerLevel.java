// Stand-in for Minecraft (plain): the server's level: blocks never set come from the chunk generator's columns; ticks run
// scheduled block ticks, block entity tickers and entities (wrapped in NeoForge's EntityTickEvent).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private final long seed;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    /** Chunks generated in full (their structures placed), and whether the features step is placing structures now. */
    private final LongSet fullChunks = new LongOpenHashSet();
    private boolean placingStructures;
    private final Map<Long, NoiseColumn> columns = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, RandomState randomState, long seed) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator, randomState);
        this.structureManager = new StructureManager(this);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    @Override public List<ServerPlayer> players() { return players; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    @Override public int getSeaLevel() { return chunkSource.getGenerator().getSeaLevel(); }

    /** Where new players appear: on the surface at the origin. */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }

    /** The generator's column for positions nothing was set at (columns are kept once asked for). */
    @Override protected BlockState baseState(BlockPos pos) {
        NoiseColumn column = columns.computeIfAbsent(ChunkPos.asLong(pos.getX(), pos.getZ()),
                k -> chunkSource.getGenerator().getBaseColumn(pos.getX(), pos.getZ(), this, chunkSource.randomState()));
        return column.getBlock(pos.getY());
    }

    /** Reading (or setting) a block of a chunk not yet generated generates it in full first. */
    @Override public BlockState getBlockState(BlockPos pos) {
        if (!isOutsideBuildHeight(pos)) getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return super.getBlockState(pos);
    }

    // ---- chunks ----

    public LevelChunk getChunk(int x, int z) { return (LevelChunk) getChunk(x, z, ChunkStatus.FULL); }

    /**
     * A chunk is made the first time it is asked for; its structure starts are created then. Asked for in full, its
     * structures are placed once (not while another chunk's are: world generation reads neighbours as they stand).
     */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunks.put(key, chunk = new LevelChunk(this, new ChunkPos(x, z)));
            chunkSource.getGenerator().createStructures(registryAccess(), chunkSource.getGeneratorState(), structureManager, chunk, new StructureTemplateManager());
        }
        if (status.isOrAfter(ChunkStatus.FULL) && !placingStructures && fullChunks.add(key)) placeStructures(chunk.getPos());
        return chunk;
    }

    /** The features step: each start of the chunks within 8 whose box reaches into this chunk places its pieces, clipped to it. */
    private void placeStructures(ChunkPos pos) {
        BoundingBox box = new BoundingBox(pos.getMinBlockX(), getMinBuildHeight(), pos.getMinBlockZ(),
                pos.getMinBlockX() + 15, getMaxBuildHeight() - 1, pos.getMinBlockZ() + 15);
        List<StructureStart> starts = new ArrayList<>();
        for (int x = pos.x - 8; x <= pos.x + 8; x++) for (int z = pos.z - 8; z <= pos.z + 8; z++)
            for (StructureStart start : getChunk(x, z, ChunkStatus.STRUCTURE_STARTS).getAllStarts().values())
                if (start.isValid() && start.getBoundingBox().intersects(box)) starts.add(start);
        RandomSource random = RandomSource.create(seed ^ pos.toLong());
        placingStructures = true;
        try {
            for (StructureStart start : starts) start.placeInChunk(this, structureManager, chunkSource.getGenerator(), random, box, pos);
        } finally {
            placingStructures = false;
        }
    }


    // ---- entities ----

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    /** The entity joins; every player of the level starts tracking it (NeoForge's StartTracking). */
    @Override public boolean addFreshEntity(Entity entity) {
        // No EntityJoinLevelEvent is posted here, unlike NeoForge, where cancelling it keeps the
        // entity out.
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        for (ServerPlayer player : players) if (player != entity) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
        return true;
    }

    /** The player joins the level and starts tracking the entities already in it. */
    public void addNewPlayer(ServerPlayer player) {
        player.setLevel(this);
        if (!players.contains(player)) players.add(player);
        if (!entities.contains(player)) entities.add(player);
        for (Entity e : new ArrayList<>(entities)) if (e != player) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        players.remove(player);
        entities.remove(player);
    }

    /**
     * Sends nothing and always returns 0; Minecraft sends the particles to nearby players and
     * returns how many got them.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) { return 0; }

    // ---- ticking ----

    /** One game tick: time, due block ticks, block entity tickers, then each entity (tickCount, EntityTickEvent.Pre/Post). */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due() <= gameTime) { due.add(t); it.remove(); }
        }
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
        // Block entities tick before entities here; Minecraft ticks entities first.
        for (BlockEntity be : blockEntities()) if (!be.isRemoved()) tickBlockEntity(be);
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) {
                e.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
            }
        }
        entities.removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock block)) return;
        BlockEntityTicker ticker = block.getTicker(this, state, (BlockEntityType) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
