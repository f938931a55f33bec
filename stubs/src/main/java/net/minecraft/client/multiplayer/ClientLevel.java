// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's level. The stand-in's server runs in the same process, so the client sees the server level it
 * mirrors as if fully synced: blocks, block entities, time and registries are read from it. Its own entities are
 * the client players added to it.
 */
public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(server.dimension(), true);
        this.server = server;
    }

    /** The server level this client level shows. */
    public Level serverLevel() { return server; }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override public long getGameTime() { return server.getGameTime(); }

    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }

    /** Adds an entity (a client player) to the level, as the client does when the server says it appeared. */
    public void addEntity(Entity entity) { addFreshEntity(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    @Override public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }
}
