/*
 * Chest menu for the 27 armory shelf slots that replaces each shelf slot with one whose mayPlace
 * refuses guns. The same accepts check backs the block entity's canPlaceItem.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.SheriffBagAccess;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Chest UI for the police shelves; guns are refused in its slots. */
public final class StationArmoryMenu extends ChestMenu {
    public StationArmoryMenu(int id, Inventory inventory, FriendlyByteBuf ignored) {
        // Used when only a network buffer is given; it backs the menu with a new empty 27-slot
        // container.
        this(id, inventory, new SimpleContainer(27));
    }

    public StationArmoryMenu(int id, Inventory inventory, Container shelves) {
        super(StationBlocks.ARMORY_MENU.get(), id, inventory, shelves, 3);
        for (int slot = 0; slot < 27; slot++) {
            var source = slots.get(slot);
            var restricted = new Slot(shelves, slot, source.x, source.y) {
                @Override public boolean mayPlace(ItemStack stack) { return accepts(stack); }
            };
            // Gives the replacement the same index so slot lookups by number still match.
            restricted.index = slot;
            slots.set(slot, restricted);
        }
    }

    public static boolean accepts(ItemStack stack) { return !SheriffBagAccess.isGun(stack); }
}
