/*
 * Builds the container screen for a carried belt or sheriff bag: eighteen storage slots in three
 * pouch grids, then the player's 27 main-inventory slots and 9 hotbar slots. On the server the
 * pouch slots are backed by the carried stack's BeltStorage handler, and slot changes are written
 * back into that stack. The client gets a local handler with the same acceptance rule, and learns
 * whether it is a bag from one boolean in the open packet. Plain clicks, number-key swaps,
 * pick-all and shift-click each refuse to move the carried stack itself while the menu is open.
 */
package com.telvovex.rickgrimesbelt.storage;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;

import java.util.function.BooleanSupplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/** Three two-by-three pouches above the player inventory, with the carried belt or bag locked in place. */
public final class BeltMenu extends AbstractContainerMenu {
    public static final int WIDTH = 230;
    public static final int HEIGHT = 220;
    public static final int POUCH_X = 22;
    public static final int POUCH_Y = 43;
    public static final int POUCH_SPACING = 66;
    public static final int INVENTORY_X = 34;
    public static final int INVENTORY_Y = 122;
    public static final int HOTBAR_Y = 180;
    /**
     * Menu slot ranges: 0 to 17 are pouches, 18 to 44 the main inventory, 45 to 53 the hotbar;
     * INVENTORY_END is exclusive, as moveItemStackTo expects.
     */
    private static final int INVENTORY_START = 18;
    private static final int HOTBAR_START = 45;
    private static final int INVENTORY_END = 54;

    private final ItemStack belt;
    private final Inventory playerInventory;
    /**
     * Server-side check that the belt is still where the menu was opened from; the client passes a
     * supplier that is always true.
     */
    private final BooleanSupplier stillPresent;
    private final boolean clientMenu;
    private final boolean bagMenu;

    /** Client constructor; reads the belt/bag flag sent by the server. */
    public BeltMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, data.readBoolean());
    }

    private BeltMenu(int id, Inventory inventory, boolean bag) {
        // The client cannot read the stack's stored contents here, so it gets an empty local
        // handler of the same size; slot contents arrive through normal menu sync, and isItemValid
        // mirrors BeltStorage so client placement predictions match the server.
        this(id, inventory, ItemStack.EMPTY, new ItemStackHandler(BeltStorage.SLOT_COUNT) {
            @Override public boolean isItemValid(int slot, ItemStack stack) {
                return BeltStorage.accepts(bag, slot, stack);
            }
        }, () -> true, true, bag);
    }

    public BeltMenu(int id, Inventory inventory, ItemStack belt, BooleanSupplier stillPresent) {
        this(id, inventory, belt, BeltStorage.get(belt), stillPresent, false,
                belt.is(RickGrimesBeltMod.SHERIFF_BAG.get()));
    }

    private BeltMenu(int id, Inventory inventory, ItemStack belt, IItemHandlerModifiable storage, BooleanSupplier stillPresent,
                     boolean clientMenu, boolean bagMenu) {
        super(RickGrimesBeltMod.BELT_MENU.get(), id);
        this.belt = belt;
        this.playerInventory = inventory;
        this.stillPresent = stillPresent;
        this.clientMenu = clientMenu;
        this.bagMenu = bagMenu;
        for (int pouch = 0; pouch < 3; pouch++) {
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 3; column++) {
                    // Handler slot is pouch*6 + row*3 + column; for example pouch 1, row 1, column
                    // 2 is handler slot 11 at x 22+66+36 = 124, y 43+18 = 61.
                    addSlot(new SlotItemHandler(storage, pouch * 6 + row * 3 + column,
                            POUCH_X + pouch * POUCH_SPACING + column * 18, POUCH_Y + row * 18) {
                        @Override public int getMaxStackSize(ItemStack stack) {
                            // Caps by both the handler's slot limit and the item's own maximum
                            // stack size.
                            return Math.min(getMaxStackSize(), stack.getMaxStackSize());
                        }
                        @Override public void setChanged() {
                            super.setChanged();
                            // Only the server handler is a BeltStorage, so only there does a slot
                            // change get written into the belt stack's data at once.
                            if (storage instanceof BeltStorage beltStorage) {
                                beltStorage.flush();
                            }
                        }
                    });
                }
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9 to 35 are the main rows, placed as menu slots 18 to 44; the
                // hotbar, indices 0 to 8, follows as menu slots 45 to 53.
                addLockedPlayerSlot(inventory, column + row * 9 + 9, INVENTORY_X + column * 18,
                        INVENTORY_Y + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            addLockedPlayerSlot(inventory, column, INVENTORY_X + column * 18, HOTBAR_Y);
        }
    }

    /**
     * Player slots refuse to give up the open belt or bag, and refuse to take it or have anything
     * placed over it, so the owner stack stays in its slot.
     */
    private void addLockedPlayerSlot(Inventory inventory, int index, int x, int y) {
        addSlot(new Slot(inventory, index, x, y) {
            @Override public boolean mayPickup(Player player) {
                return !isOwner(getItem()) && super.mayPickup(player);
            }

            @Override public boolean mayPlace(ItemStack stack) {
                return !isOwner(getItem()) && !isOwner(stack) && super.mayPlace(stack);
            }
        });
    }

    public boolean isBagMenu() { return bagMenu; }

    /** Client menus match the owner by item type, server menus by stack identity. */
    private boolean isOwner(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // The client menu never holds the server's stack object, so it can only compare item type,
        // which locks every stack of that item on the client; the server locks only the exact
        // stack it opened.
        return clientMenu ? stack.is(bagMenu ? RickGrimesBeltMod.SHERIFF_BAG.get() : RickGrimesBeltMod.BELT.get())
                : stack == belt;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client always reports valid; the server closes the menu once the player dies, the
        // belt stack becomes empty or stillPresent fails.
        return clientMenu || player.isAlive() && !belt.isEmpty() && stillPresent.getAsBoolean();
    }

    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Each guard returns before super.clicked, so a refused click changes nothing.
        if (!stillValid(player)) {
            return;
        }
        if (slotId >= 0 && slotId < this.slots.size() && isOwner(this.slots.get(slotId).getItem())) {
            return;
        }
        // A SWAP click's button names a hotbar index (number keys) or the offhand slot; the swap
        // would move that stack even though it is not the clicked slot, so it is refused when it
        // holds the owner.
        if (type == ClickType.SWAP
                && ((button >= 0 && button < Inventory.getSelectionSize()) || button == Inventory.SLOT_OFFHAND)
                && isOwner(playerInventory.getItem(button))) {
            return;
        }
        // Also refused when the owner is already on the cursor, so it cannot be dropped, dragged
        // or placed anywhere.
        if (isOwner(getCarried())) {
            return;
        }
        super.clicked(slotId, button, type, player);
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Double-click collecting skips the owner's slot.
        return !isOwner(slot.getItem()) && super.canTakeItemForPickAll(stack, slot);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (!stillValid(player) || index < 0 || index >= this.slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot source = this.slots.get(index);
        if (!source.hasItem() || !source.mayPickup(player) || isOwner(source.getItem())) {
            return ItemStack.EMPTY;
        }
        ItemStack moving = source.getItem();
        ItemStack original = moving.copy();
        // Pouch items go to the player range with reverse set, so the scan starts from the end of
        // the hotbar.
        if (index < INVENTORY_START) {
            if (!moveItemStackTo(moving, INVENTORY_START, INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Items the pouches accept go there first; the rest move between inventory and hotbar.
            if (!BeltStorage.accepts(moving) || !moveItemStackTo(moving, 0, INVENTORY_START, false)) {
                // Reached when the pouches refused the item or had no room: main-inventory items
                // go to the hotbar, hotbar items to the main inventory. The bag's gun-slot rule is
                // not part of BeltStorage.accepts(moving); each pouch slot applies it through the
                // handler's isItemValid.
                if (index < HOTBAR_START) {
                    if (!moveItemStackTo(moving, HOTBAR_START, INVENTORY_END, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (!moveItemStackTo(moving, INVENTORY_START, HOTBAR_START, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }
        // moveItemStackTo shrinks moving in place, so what it left is what stays in the source
        // slot.
        if (moving.isEmpty()) {
            source.set(ItemStack.EMPTY);
        } else {
            source.setChanged();
        }
        // Returning EMPTY when nothing moved ends the caller's repeated quick-move loop; otherwise
        // the unshrunk copy is returned.
        if (moving.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        source.onTake(player, moving);
        playerInventory.setChanged();
        return original;
    }
}
