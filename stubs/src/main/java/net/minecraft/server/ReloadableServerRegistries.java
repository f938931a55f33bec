// Stand-in for Minecraft (plain): the data-driven registries a server reloads (loot tables).
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final RegistryAccess.Frozen registries;

        public Holder(RegistryAccess.Frozen registries) { this.registries = registries; }

        public RegistryAccess.Frozen get() { return registries; }

        /** The table read from data/<ns>/loot_table/<path>.json on the classpath; an unknown key gives the empty table. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return LootTable.fromClasspath(key); }
    }
}
