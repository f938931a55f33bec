// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.common.loot;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Changes the loot a loot table generated. */
public interface IGlobalLootModifier {
    /**
     * This stub decodes only neoforge:loot_table_id conditions; NeoForge decodes any.
     */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootTableIdCondition.ANY_CODEC.listOf()
            .xmap(list -> list.toArray(LootItemCondition[]::new), List::of);

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    /** The codec registered in NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS for this modifier. */
    MapCodec<? extends IGlobalLootModifier> codec();
}
