/*
 * Global loot modifier that adds police ammunition to generated loot. The codec reads an optional
 * reserve flag, which defaults to false. In reserve mode it first adds one bulk reserve stack,
 * then adds a stack of one randomly chosen ammunition type with a 25% chance, or 60% when not in
 * reserve mode. The incoming list is returned with these stacks appended.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.telvovex.rickgrimesbelt.station.PoliceGunCatalog;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class StationArsenalLoot extends LootModifier {
    /**
     * The codec combines the standard condition fields from codecStart with the optional reserve
     * flag.
     */
    public static final RegistryObject<MapCodec<StationArsenalLoot>> TYPE = ChestGearLoot.REGISTRY.register("station_arsenal",
            () -> RecordCodecBuilder.mapCodec(instance -> codecStart(instance)
                    .and(Codec.BOOL.optionalFieldOf("reserve", false).forGetter(m -> m.reserve))
                    .apply(instance, StationArsenalLoot::new)));
    private final boolean reserve;

    /**
     * Calling any static method initialises the class, which runs TYPE's register call; the getId
     * result is discarded.
     */
    public static void register() { TYPE.getId(); }

    public StationArsenalLoot(LootItemCondition[] conditions) {
        // Defaults reserve to false, the same default the codec uses.
        this(conditions, false);
    }

    public StationArsenalLoot(LootItemCondition[] conditions, boolean reserve) {
        super(conditions);
        this.reserve = reserve;
    }

    @Override protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generated,
                                                           LootContext context) {
        RandomSource random = context.getRandom();
        // Copied into a new list, so the remove call below never changes the catalog's collection.
        ArrayList<ResourceLocation> ammunition = new ArrayList<>(PoliceGunCatalog.ammunitionIds());
        if (reserve) {
            // Asks for 6 + nextInt(7) rounds, that is 6 to 12.
            ItemStack bulk = PoliceGunCatalog.reserveAmmunition(6 + random.nextInt(7));
            if (!bulk.isEmpty()) generated.add(bulk);
        }
        // Always 0 or 1, so the loop below runs at most once.
        int sidearmAmmunition = random.nextFloat() < (reserve ? 0.25F : 0.6F) ? 1 : 0;
        for (; sidearmAmmunition > 0 && !ammunition.isEmpty(); sidearmAmmunition--) {
            // Removing the picked id means a second pass could never repeat the same type.
            ResourceLocation id = ammunition.remove(random.nextInt(ammunition.size()));
            // Asks for 4 + nextInt(7) rounds, that is 4 to 10.
            ItemStack stack = PoliceGunCatalog.ammunition(id, 4 + random.nextInt(7));
            if (!stack.isEmpty()) generated.add(stack);
        }
        return generated;
    }

    @Override public MapCodec<? extends IGlobalLootModifier> codec() { return TYPE.get(); }
}
