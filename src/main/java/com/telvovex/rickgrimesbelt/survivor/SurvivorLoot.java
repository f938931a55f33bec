/*
 * Adds random whisperer relics to any loot that this modifier is applied to. The codec is
 * registered as "whisperer_relics" through the shared ChestGearLoot registry and carries only the
 * inherited conditions. When those conditions pass, doApply passes the loot list and the context's
 * random source to add, which changes the list in place.
 */
package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.ChestGearLoot;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/** Global loot modifier that adds the whisperer's relics (katana, walker masks, hide) to loot. */
public final class SurvivorLoot extends LootModifier {

    public static final RegistryObject<MapCodec<SurvivorLoot>> TYPE = ChestGearLoot.REGISTRY.register(
            "whisperer_relics",
            () -> RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, SurvivorLoot::new)));

    /**
     * Calling this loads the class, which runs the static TYPE registration; reading the id only
     * touches the field.
     */
    public static void register() {
        TYPE.getId();
    }

    public SurvivorLoot(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return TYPE.get();
    }

    /**
     * Makes three independent rolls, so one call can add zero to three stacks: a katana at 1 in
     * 24, one mask at 1 in 12 (nextInt(3) picks entry 0, 1 or 2), and hide at 1 in 5 with a count
     * of 1 or 2.
     */
    public static void add(List<ItemStack> loot, RandomSource rand) {
        if (rand.nextInt(24) == 0) loot.add(new ItemStack(SurvivorContent.KATANA.get()));
        if (rand.nextInt(12) == 0) loot.add(new ItemStack(SurvivorContent.masks().get(rand.nextInt(3)).get()));
        if (rand.nextInt(5) == 0) loot.add(new ItemStack(SurvivorContent.HIDE.get(), 1 + rand.nextInt(2)));
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        add(loot, context.getRandom());
        return loot;
    }
}
