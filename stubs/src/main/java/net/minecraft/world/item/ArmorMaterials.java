// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/** The vanilla armor materials the mod names (vanilla values), registered in the armor material registry. */
public class ArmorMaterials {
    public static final Holder<ArmorMaterial> IRON = register("iron", 2, 5, 6, 2, 9, SoundEvents.ARMOR_EQUIP_IRON, 0.0F, Items.IRON_INGOT);
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond", 3, 6, 8, 3, 10, SoundEvents.ARMOR_EQUIP_DIAMOND, 2.0F, Items.DIAMOND);

    private static Holder<ArmorMaterial> register(String name, int boots, int leggings, int chestplate, int helmet, int enchantmentValue,
                                                  Holder<SoundEvent> sound, float toughness, Item repair) {
        // No BODY defense entry is filled in here, while the game's materials have one; knockback
        // resistance is always zero.
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.BOOTS, boots); defense.put(ArmorItem.Type.LEGGINGS, leggings);
        defense.put(ArmorItem.Type.CHESTPLATE, chestplate); defense.put(ArmorItem.Type.HELMET, helmet);
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, id, new ArmorMaterial(defense, enchantmentValue, sound,
                () -> Ingredient.of(repair), List.of(new ArmorMaterial.Layer(id)), toughness, 0.0F));
    }
}
