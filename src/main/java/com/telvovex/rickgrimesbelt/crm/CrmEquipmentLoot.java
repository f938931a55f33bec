/*
 * Picks one of two loot tables by the primary flag, rolls it in a chest loot context centred on
 * the given block, and appends the results to the caller's list without clearing it.
 */
package com.telvovex.rickgrimesbelt.crm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** Rolls the CRM equipment loot tables into the given list. */
public final class CrmEquipmentLoot {
    public static void roll(List<ItemStack> items, ServerLevel level, BlockPos at, long seed, boolean primary) {
        var locator = ResourceLocation.fromNamespaceAndPath("rickgrimesbelt",
                primary ? "crm/equipment_primary" : "crm/equipment");
        // ORIGIN is the block centre; for example, block (10, 64, -3) becomes (10.5, 64.5, -2.5).
        var params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(at)).create(LootContextParamSets.CHEST);
        // The seed is XORed with a fixed constant before rolling, so the same seed and table
        // always give the same items, yet differ from a roll made with the raw seed.
        items.addAll(level.getServer().reloadableRegistries().getLootTable(ResourceKey
                        .create(Registries.LOOT_TABLE, locator))
                .getRandomItems(params, seed ^ 0x194C4D4551554950L));
    }
}
