// Stand-in for Minecraft (plain): an entity selector: @s, @p, @a, @e, @r, a player name or an entity UUID (no [..] options).
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    private final String token;
    private final int maxResults;
    private final boolean playersOnly;

    public EntitySelector(String token, int maxResults, boolean playersOnly) {
        this.token = token;
        this.maxResults = maxResults;
        this.playersOnly = playersOnly;
    }


    /**
     * Unlike Minecraft, using an @ selector here needs no permission level from the source.
     */
    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> found = new ArrayList<>();
        List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
        switch (token) {
            case "@s" -> { if (source.getEntity() != null) found.add(source.getEntity()); }
            case "@a" -> found.addAll(players);
            case "@p" -> players.stream().filter(Entity::isAlive).min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).ifPresent(found::add);
            // Unlike Minecraft, which picks only among living players, @r may pick a dead player
            // here.
            case "@r" -> { if (!players.isEmpty()) found.add(players.get(source.getLevel().random.nextInt(players.size()))); }
            case "@e" -> { for (ServerLevel level : source.getServer().getAllLevels()) for (Entity e : level.getAllEntities()) if (e.isAlive()) found.add(e); }
            default -> {
                // Unlike Minecraft, a player argument resolves only a name here, and a UUID is
                // tried only when non-player entities are allowed.
                ServerPlayer byName = source.getServer().getPlayerList().getPlayerByName(token);
                if (byName != null) found.add(byName);
                else if (!playersOnly) {
                    UUID uuid = parseUuid(token);
                    if (uuid != null) for (ServerLevel level : source.getServer().getAllLevels()) if (level.getEntity(uuid) != null) found.add(level.getEntity(uuid));
                }
            }
        }
        if (playersOnly) found.removeIf(e -> !(e instanceof ServerPlayer));
        return found.size() > maxResults ? found.subList(0, maxResults) : found;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : findEntities(source)) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    private static UUID parseUuid(String text) {
        try { return UUID.fromString(text); } catch (IllegalArgumentException e) { return null; }
    }

    @Override public String toString() { return token; }
}
