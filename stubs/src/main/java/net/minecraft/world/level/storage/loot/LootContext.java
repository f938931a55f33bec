// Stand-in for Minecraft (plain): one loot roll in progress: its parameters and random source.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    private LootContext(LootParams params, RandomSource random) { this.params = params; this.random = random; }

    public RandomSource getRandom() { return random; }
    public ServerLevel getLevel() { return params.getLevel(); }
    public <T> T getParam(LootContextParam<T> param) { return params.getParameter(param); }
    /** The id of the table being rolled (NeoForge): the first one set. */
    public void setQueriedLootTableId(ResourceLocation queriedLootTableId) {
        if (this.queriedLootTableId == null && queriedLootTableId != null) this.queriedLootTableId = queriedLootTableId;
    }
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId != null ? queriedLootTableId : ResourceLocation.fromNamespaceAndPath("neoforge", "unknown_loot_table");
    }

    public static class Builder {
        private final LootParams params;
        private RandomSource random;

        public Builder(LootParams params) { this.params = params; }

        /** A seed of 0 means no seed: the level's random source is used. */
        public Builder withOptionalRandomSeed(long seed) {
            if (seed != 0L) random = RandomSource.create(seed);
            return this;
        }
        public ServerLevel getLevel() { return params.getLevel(); }
        public LootContext create(Optional<ResourceLocation> sequence) {
            // The sequence is ignored; without a seed, Minecraft draws from the level's random
            // sequence of that id.
            return new LootContext(params, random != null ? random : params.getLevel().getRandom());
        }
    }
}
