/*
 * Global loot modifier whose codec reads the standard conditions plus an integer kind. Kind 3
 * rolls for a Lucille drop. Every other kind is passed to CrmTacz.loot, but only when the tacz mod
 * is loaded; otherwise the loot is returned unchanged.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.ChestGearLoot;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class CrmLoot extends LootModifier {
    /**
     * Registered as "crm_supplies" in ChestGearLoot.REGISTRY. codecStart supplies the conditions
     * field, and kind is a required int.
     */
    public static final RegistryObject<MapCodec<CrmLoot>> TYPE = ChestGearLoot.REGISTRY.register("crm_supplies",
            () -> RecordCodecBuilder.mapCodec(instance -> codecStart(instance).and(Codec.INT.fieldOf("kind")
                    .forGetter(modifier -> modifier.kind)).apply(instance, CrmLoot::new)));
    private final int kind;
    public CrmLoot(LootItemCondition[] conditions, int kind) {
        super(conditions);
        this.kind = kind;
    }
    public static void register() {
        // Calling this loads the class, which runs the static TYPE registration above.
        TYPE.getId();
    }
    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return TYPE.get();
    }
    @Override
    protected ObjectArrayList<ItemStack> doApply(
            ObjectArrayList<ItemStack> loot,
            LootContext context) {
        RandomSource random = context.getRandom();
        if (kind == 3) {
            // 1 in 18 for a drop, and within that 1 in 8 for the Christmas variant, so 1 in 144
            // overall.
            if (random.nextInt(18) == 0) {
                loot.add(new ItemStack(random.nextInt(8) == 0
                        ? CrmContent.CHRISTMAS_LUCILLE.get()
                        : CrmContent.LUCILLE.get()));
            }
            return loot;
        }
        // Keeps CrmTacz, which calls the TaCZ API, from being reached when that mod is absent.
        if (ModList.get().isLoaded("tacz")) {
            CrmTacz.loot(loot, random, kind);
        }
        return loot;
    }
}
