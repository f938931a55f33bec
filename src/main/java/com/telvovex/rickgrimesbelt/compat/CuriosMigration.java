package com.telvovex.rickgrimesbelt.compat;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.LegacyBeltMigration;

import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Converts legacy belts worn in curio slots.
 */
public final class CuriosMigration {
    /**
     * Converts every belt found in a curio slot. The converted belt stays in
     * a "belt" slot; from any other slot it is given to the player, as are
     * the recovered items.
     */
    public static void migrate(ServerPlayer player) {
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> {
            for (Map.Entry<String, ICurioStacksHandler> slot : inventory.getCurios().entrySet()) {
                for (int i = 0; i < slot.getValue().getStacks().getSlots(); i++) {
                    // The stack handler is fetched again on each pass, and setStackInSlot below
                    // changes the slot in place.
                    IDynamicStackHandler stacks = slot.getValue().getStacks();
                    ItemStack original = stacks.getStackInSlot(i);
                    if (!BeltAccess.isBelt(original)) continue;
                    LegacyBeltMigration.Converted converted =
                            LegacyBeltMigration.convert(original);
                    // the converted belt only stays in the belt slot
                    stacks.setStackInSlot(i, slot.getKey().equals("belt")
                            ? converted.belt() : ItemStack.EMPTY);
                    if (!slot.getKey().equals("belt")) {
                        LegacyBeltMigration.give(player, converted.belt());
                    }
                    // Recovered contents are always given to the player, whichever slot the belt
                    // came from.
                    for (ItemStack recovered : converted.recovered()) {
                        LegacyBeltMigration.give(player, recovered);
                    }
                }
            }
        });
    }

    /** Put a belt into the first belt slot if that slot is empty. */
    public static boolean equip(ServerPlayer player, ItemStack belt) {
        Optional<ICuriosItemHandler> inventory =
                CuriosApi.getCuriosInventory(player);
        if (inventory.isEmpty()) return false;
        Optional<ICurioStacksHandler> slot =
                inventory.get().getStacksHandler("belt");
        if (slot.isEmpty()) return false;
        var stacks = slot.get().getStacks();
        // This refuses when there are zero slots or slot 0 is occupied, so an existing belt is
        // never overwritten.
        if (stacks.getSlots() == 0 || !stacks.getStackInSlot(0).isEmpty()) return false;
        stacks.setStackInSlot(0, belt);
        // This marks the new belt as visible, matching what an equip through the UI would do.
        slot.get().getRenders().set(0, true);
        return true;
    }
}
