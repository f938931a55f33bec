/*
 * Global loot modifier that adds prison supplies to any loot its conditions match. Its codec is
 * registered as prison_supplies in ChestGearLoot.REGISTRY and carries only the standard
 * conditions. doApply rolls four independent chances against the context's random, so a single
 * generation can gain none, some or all of the extras.
 */
package com.telvovex.rickgrimesbelt.prison;

import com.telvovex.rickgrimesbelt.ChestGearLoot;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class PrisonLoot extends LootModifier {
    public static final RegistryObject<MapCodec<PrisonLoot>> TYPE = ChestGearLoot.REGISTRY.register("prison_supplies",
            () -> RecordCodecBuilder.mapCodec(instance -> codecStart(instance).apply(instance, PrisonLoot::new)));

    public PrisonLoot(LootItemCondition[] conditions) { super(conditions); }
    /**
     * Touching TYPE forces this class to initialize, which runs the codec registration above.
     */
    public static void register() { TYPE.getId(); }
    public MapCodec<? extends IGlobalLootModifier> codec() { return TYPE.get(); }

    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        RandomSource random = context.getRandom();
        // 14% chance of one plain Zippo.
        if (random.nextFloat() < .14f) loot.add(new ItemStack(PrisonContent.ZIPPO.get()));
        // 25% chance of 1 or 2 alcohol bottles.
        if (random.nextFloat() < .25f) loot.add(new ItemStack(PrisonContent.ALCOHOL.get(), 1 + random.nextInt(2)));
        if (random.nextFloat() < .20f) loot.add(new ItemStack(PrisonContent.BATON.get()));
        // 32% chance of one riot piece. Each of the four is equally likely, about 8% apiece.
        if (random.nextFloat() < .32f) {
            Item[] gear = {PrisonContent.HELMET.get(), PrisonContent.VEST.get(), PrisonContent.GUARDS.get(), PrisonContent.BOOTS.get()};
            loot.add(new ItemStack(gear[random.nextInt(gear.length)]));
        }
        return loot;
    }
}
