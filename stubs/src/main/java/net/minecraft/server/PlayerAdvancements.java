// Stand-in for Minecraft (plain): a player's progress on each advancement; completing one is announced in the player's chat by its title.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.value().criteria().keySet()));
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        // Only this player gets the announcement and no rewards are granted, whereas Minecraft
        // broadcasts it to every player (when the game rule allows) and grants the advancement's
        // rewards.
        if (!wasDone && p.isDone() && advancement.value().announced())
            player.sendSystemMessage(Component.literal(player.getScoreboardName() + " has made the advancement [")
                    .append(advancement.value().title().orElseThrow()).append("]"));
        return true;
    }

}
