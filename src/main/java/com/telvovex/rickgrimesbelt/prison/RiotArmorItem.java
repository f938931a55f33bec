/*
 * Defines the armor item used for every slot of the prison riot set. A deferred register creates
 * one shared "prison_riot" armor material. That material copies iron's per-slot defense map and
 * sets its own enchantability (12), toughness (1.0) and knockback resistance (0.025).
 * register(BUS) attaches that register to the event bus, and each constructor resolves the
 * material and wraps it as a registry holder. Rendering uses one fixed texture plus
 * RiotArmorModel's client extension, and the tooltip adds a second line only for leggings.
 */
package com.telvovex.rickgrimesbelt.prison;

import com.telvovex.rickgrimesbelt.client.RiotArmorModel;
import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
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

/**
 * Prison riot armor piece. Uses its own armor material with iron defense
 * values and renders through a custom client model.
 */
public final class RiotArmorItem extends ArmorItem {
    /**
     * Shared by every RiotArmorItem; the only entry added to it is the riot material below.
     */
    private static final DeferredRegister<ArmorMaterial> MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "rickgrimesbelt");

    /** Iron defense, reinforced padding. */
    private static final RegistryObject<ArmorMaterial> MATERIAL = MATERIALS.register("prison_riot", () ->
            new ArmorMaterial(ArmorMaterials.IRON.value().defense(), 12,
            SoundEvents.ARMOR_EQUIP_IRON,
            () -> Ingredient.of(Items.IRON_INGOT), List.of(
                    new ArmorMaterial.Layer(ResourceLocation.parse("rickgrimesbelt:prison_riot"))),
            1.0F, 0.025F));

    /**
     * Attaches MATERIALS to the given bus; the constructor reads MATERIAL.get(), so the material
     * has to be available by the time any RiotArmorItem is built.
     */
    public static void register(final IEventBus BUS) {
        MATERIALS.register(BUS);
    }

    public RiotArmorItem(final ArmorItem.Type TYPE) {
        // Durability scales each slot's vanilla base value by 24, e.g. a chestplate gets 16 × 24 =
        // 384 where iron's multiplier of 15 gives 240.
        super(BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(MATERIAL.get()), TYPE,
                new Item.Properties().durability(TYPE.getDurability(24)));
    }

    @Override
    public ResourceLocation getArmorTexture(final ItemStack STACK, final Entity ENTITY, final EquipmentSlot SLOT,
            final ArmorMaterial.Layer LAYER, final boolean INNER) {
        // Every slot, layer and inner or outer pass gets this same texture, so all pieces draw
        // from one image.
        return ResourceLocation.parse("rickgrimesbelt:textures/models/armor/crm_detail.png");
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> CONSUMER) {
        // Supplies RiotArmorModel.Extension as the client hook used when this piece is rendered.
        CONSUMER.accept(new RiotArmorModel.Extension());
    }

    @Override
    public void appendHoverText(final ItemStack STACK, final TooltipContext CONTEXT, final List<Component> TOOLTIP,
            final TooltipFlag FLAG) {
        TOOLTIP.add(Component.literal("Prison riot protection \u00b7 iron defense, reinforced padding"));
        // getEquipmentSlot() follows the Type given to the constructor, so only the leggings show
        // the second line.
        if (getEquipmentSlot() == EquipmentSlot.LEGS) {
            TOOLTIP.add(Component.literal("Separate strapped guards \u00b7 your skin remains visible between them"));
        }
    }
}
