/*
 * Ties the walker mask items into Curios so that each mask is worn in the dedicated
 * "rgb_walker_mask" slot and can be read back from it. register adds a slot predicate and one
 * curio behaviour per registered mask. An equip made on the server also turns the slot's render
 * flag on. find later reads slot 0 of that slot type and can require that flag through mustRender.
 */
package com.telvovex.rickgrimesbelt.compat;

import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.telvovex.rickgrimesbelt.survivor.SurvivorContent;
import com.telvovex.rickgrimesbelt.survivor.WalkerMaskItem;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public final class WalkerMaskCompat {
    public static void register() {
        // The predicate accepts any stack whose item is a WalkerMaskItem, whichever mask it is.
        CuriosApi.registerCurioPredicate(
                ResourceLocation.parse("rickgrimesbelt:walker_mask"),
                result -> result.stack().getItem() instanceof WalkerMaskItem);
        // One anonymous ICurioItem is registered for each item that SurvivorContent.masks() lists.
        for (RegistryObject<Item> entry : SurvivorContent.masks()) {
            CuriosApi.registerCurio(entry.get(), new ICurioItem() {
                @Override
                public boolean canEquip(SlotContext context, ItemStack stack) {
                    // Equipping is allowed only in the slot whose identifier is rgb_walker_mask.
                    return context.identifier().equals("rgb_walker_mask");
                }

                @Override
                public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
                    // Using the item never equips it into a curio slot.
                    return false;
                }

                @Override
                public void onEquip(SlotContext context, ItemStack previous, ItemStack stack) {
                    // Client-side equips are skipped, and the server sets the flag. This runs on
                    // every equip, so a slot the player had hidden is shown again.
                    if (context.entity().level().isClientSide) return;
                    // Equipping a mask always makes its slot visible
                    CuriosApi.getCuriosInventory(context.entity()).ifPresent(inventory ->
                            inventory.getStacksHandler(context.identifier())
                                    .ifPresent(handler -> handler.getRenders().set(context.index(), true)));
                }
            });
        }
    }

    /**
     * Returns the stack in slot 0 of rgb_walker_mask, or EMPTY. Only the first slot is read. With
     * mustRender true, a slot whose render flag is off counts as empty.
     */
    public static ItemStack find(LivingEntity entity, boolean mustRender) {
        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(entity);
        if (inventory.isEmpty()) return ItemStack.EMPTY;
        Optional<ICurioStacksHandler> slot = inventory.get().getStacksHandler("rgb_walker_mask");
        // Returns EMPTY in four cases: the entity has no Curios inventory, the slot type is
        // absent, it has zero slots, or mustRender is set and slot 0 is hidden.
        if (slot.isEmpty() || slot.get().getStacks().getSlots() == 0 || (mustRender && !slot.get().getRenders().get(0))) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.get().getStacks().getStackInSlot(0);
        // An empty slot holds air, which is not a WalkerMaskItem, so it also yields EMPTY.
        return stack.getItem() instanceof WalkerMaskItem ? stack : ItemStack.EMPTY;
    }
}
