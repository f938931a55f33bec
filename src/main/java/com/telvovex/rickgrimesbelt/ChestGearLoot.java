/*
 * Adds a global loot modifier that appends the rolls of another loot table, named by the JSON
 * field table, to the loot being generated. The modifier also has a 1 in 18 chance of adding a gun
 * and ammo when the mod with id tacz is loaded. REGISTRY must be registered for TYPE to resolve,
 * and codec hands TYPE.get back to the loot system.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class ChestGearLoot extends LootModifier {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "rickgrimesbelt");

    /**
     * The codec reads the base conditions through codecStart, plus a table field that holds a
     * resource location, and builds the modifier through the constructor.
     */
    public static final RegistryObject<MapCodec<ChestGearLoot>> TYPE =
            REGISTRY.register("chest_gear", () -> RecordCodecBuilder.mapCodec(instance -> codecStart(instance)
                    .and(ResourceLocation.CODEC
                            .fieldOf("table")
                            .forGetter(modifier -> modifier.table))
                    .apply(instance, ChestGearLoot::new)));

    private final net.minecraft.resources.ResourceLocation table;

    public ChestGearLoot(LootItemCondition[] conditions,
                         net.minecraft.resources.ResourceLocation table) {
        super(conditions);
        this.table = table;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generated,
                                                 LootContext context) {
        // The table is looked up in the server's reloadable registries on each call.
        // getRandomItemsRaw adds its rolls straight into generated, so the original loot stays and
        // the extra items follow it.
        context.getLevel().getServer().reloadableRegistries().getLootTable(
                        ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, table))
                .getRandomItemsRaw(context, generated::add);
        // The isLoaded check comes first, so Python, the only code that names tacz types, is
        // reached only when that mod is present. nextInt(18) == 0 holds for one value out of 18,
        // which is about 5.6 percent of rolls.
        if (ModList.get().isLoaded("tacz") && context.getRandom().nextInt(18) == 0) {
            Python.add(generated);
        }
        return generated;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return TYPE.get();
    }

    private static final class Python {
        static void add(ObjectArrayList<ItemStack> loot) {
            var id = net.minecraft.resources.ResourceLocation.parse("classicr:colt_python");
            // If the gun id is missing from the gun index, the method returns before adding
            // anything, so neither the gun nor the ammo is added.
            if (com.tacz.guns.api.TimelessAPI.getCommonGunIndex(id).isEmpty()) return;
            // The gun is built with 6 rounds loaded, and the ammo stack below adds 18 more rounds.
            loot.add(com.tacz.guns.api.item.builder.GunItemBuilder.create()
                    .setId(id)
                    .setAmmoCount(6)
                    .build(StackData.registry()));
            loot.add(com.tacz.guns.api.item.builder.AmmoItemBuilder.create()
                    .setId(net.minecraft.resources.ResourceLocation.parse("tacz:357mag"))
                    .setCount(18)
                    .build());
        }
    }
}
