/*
 * Defines an armor item family built on a registered "crm" armor material. The material copies
 * diamond's defense and enchantment value, is repaired with diamonds, and adds 2.0 toughness and
 * 0.05 knockback resistance. Each piece takes its durability from the type's base times 33 and
 * renders through a custom client model. Its tooltip reports the red livery flag from stack data.
 * complete checks whether all four armor slots hold one of these items. register must run on the
 * mod bus before any item is constructed, because the constructor calls MATERIAL.get().
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.client.CrmArmorModel;
import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class CrmArmorItem extends ArmorItem {
    private static final DeferredRegister<ArmorMaterial> MATERIALS = DeferredRegister.create(Registries.ARMOR_MATERIAL, "rickgrimesbelt");
    /**
     * The single layer id is rickgrimesbelt:crm, but getArmorTexture supplies the texture path
     * itself.
     */
    private static final RegistryObject<ArmorMaterial> MATERIAL = MATERIALS.register("crm", () -> new ArmorMaterial(
            ArmorMaterials.DIAMOND.value().defense(),
            ArmorMaterials.DIAMOND.value().enchantmentValue(),
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            () -> Ingredient.of(Items.DIAMOND),
            List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "crm"))),
            2.0F,
            0.05F));

    public static void register(IEventBus modBus) { MATERIALS.register(modBus); }
    public CrmArmorItem(ArmorItem.Type type) {
        // The registered material is wrapped as a holder. Durability is type.getDurability(33);
        // for a helmet with vanilla base 11, that is 363.
        super(BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(MATERIAL.get()), type, new Item.Properties().durability(type.getDurability(33)));
    }
    /**
     * Returns true only when the stack has data and its CrmRed flag is true; a stack without data
     * reads as standard.
     */
    public static boolean red(ItemStack stack) { return StackData.has(stack) && StackData.get(stack).getBoolean("CrmRed"); }
    /**
     * Returns one fixed path for every stack and layer.
     */
    public static String texture(ItemStack stack, boolean legs) {
        return "rickgrimesbelt:textures/models/armor/crm_detail.png";
    }
    /**
     * Inner and outer layers resolve to the same texture because texture returns a constant.
     */
    @Override public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean inner) {
        return ResourceLocation.parse(texture(stack, inner));
    }
    /**
     * Client rendering of worn pieces goes through CrmArmorModel.Extension.
     */
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new CrmArmorModel.Extension()); }
    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip lines are literal text, not translation keys.
        tooltip.add(Component.literal("Diamond protection · +5% knockback resistance"));
        tooltip.add(Component.literal("Full set: filters poison. Chestpiece includes tactical gloves."));
        tooltip.add(Component.literal(red(stack) ? "Red stripe officer livery" : "Standard black CRM uniform"));
    }

    /**
     * Returns true only when head, chest, legs and feet each hold a CrmArmorItem of any type; one
     * empty or foreign slot gives false.
     */
    public static boolean complete(LivingEntity entity) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!(entity.getItemBySlot(slot).getItem() instanceof CrmArmorItem)) return false;
        }
        return true;
    }
}
