/*
 * Registers the sheriff badge with Curios. It adds a predicate that matches only the badge item,
 * and it adds item rules that keep the badge in its own slot and turn that slot's render flag on
 * when the badge is worn.
 */
package com.telvovex.rickgrimesbelt.compat;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class SheriffBadgeCompat {
    /**
     * Registers the sheriff badge curio and its slot predicate.
     */
    public static void register() {
        // The predicate, keyed by a mod id, accepts a stack only if it is the badge item.
        CuriosApi.registerCurioPredicate(
                ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "sheriff_badge"),
                result -> result.stack().is(RickGrimesBeltMod.BADGE.get()));
        CuriosApi.registerCurio(RickGrimesBeltMod.BADGE.get(), new ICurioItem() {
            @Override
            public boolean canEquip(SlotContext context, ItemStack stack) {
                // The badge fits only the slot with this identifier.
                return context.identifier().equals("rgb_sheriff_badge");
            }

            @Override
            public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
                // Using the item does not equip it into the slot.
                return false;
            }

            @Override
            public void onEquip(SlotContext context, ItemStack previous, ItemStack current) {
                // Unlike the pouch handlers, this sets the render flag on every server-side equip,
                // even when the same item is re-equipped.
                if (!context.entity().level().isClientSide) {
                    CuriosApi.getCuriosInventory(context.entity())
                            .ifPresent(inventory -> inventory.getStacksHandler(context.identifier())
                                    .ifPresent(stacks -> stacks.getRenders().set(context.index(), true)));
                }
            }
        });
    }
}
