/*
 * Builds a container menu that shows up to six pouches as icon buttons, the contents of whichever
 * one is selected, and the player's inventory. On the server the pouches come from the equipped
 * belt (belt view) or from the single pouch being opened, and content slots forward to the
 * PouchStorage of the selected pouch. On the client the content slots read a local handler that
 * the menu's slot sync fills. A synced data slot carries the selection, which clickMenuButton
 * changes. Clicks, swaps, pick-all and shift-moves are filtered so the stacks backing the menu
 * stay in place while it is open.
 */
package com.telvovex.rickgrimesbelt.storage;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;

import java.util.function.BooleanSupplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Slot indices are 0-5 pouch icons, 6-11 the selected pouch's contents, 12-38 the main inventory
 * (inventory indices 9-35) and 39-47 the hotbar (0-8). The methods clicked, canTakeItemForPickAll
 * and quickMoveStack rely on these ranges.
 */
public final class ModularMenu extends AbstractContainerMenu {
    public static final int WIDTH = 248;
    public static final int HEIGHT = 218;

    private final ItemStack owner;
    /**
     * Pouch stacks captured at open, by position. The methods stillValid and locked compare
     * against them by identity, not by contents.
     */
    private final ItemStack[] snapshot;
    // Held while the menu is open, so the weak cache cannot swap in a fresh storage between a
    // slot's in-place change and its flush.
    private final PouchStorage[] storages = new PouchStorage[6];
    private final Inventory inventory;
    private final BooleanSupplier present;
    public final boolean beltView;
    /**
     * True only for the instance built from the network buffer. It switches contents, locking and
     * validity to client-side rules.
     */
    private final boolean client;
    private final ItemStackHandler icons = new ItemStackHandler(6);
    /**
     * Holds the selected pouch's contents on the client, where no PouchStorage is opened.
     */
    private final ItemStackHandler clientContents = new ItemStackHandler(6);
    private final DataSlot selected = DataSlot.standalone();

    public ModularMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Only the belt-view flag comes over the network. The owner is empty and validity is left
        // to the server.
        this(id, inventory, ItemStack.EMPTY, data.readBoolean(), () -> true, true);
    }

    public ModularMenu(int id, Inventory inventory, ItemStack owner, boolean beltView, BooleanSupplier present) {
        this(id, inventory, owner, beltView, present, false);
    }

    private ModularMenu(int id, Inventory inventory, ItemStack owner, boolean beltView, BooleanSupplier present, boolean client) {
        super(RickGrimesBeltMod.MODULAR_MENU.get(), id);
        this.owner = owner;
        this.inventory = inventory;
        this.beltView = beltView;
        this.present = present;
        this.client = client;
        // A belt view shows pouches only if the belt equipped now is the very stack that opened
        // the menu. Otherwise all six positions stay empty.
        this.snapshot = beltView && BeltAccess.findEquipped(inventory.player) == owner
                ? PouchAccess.equipped(inventory.player, false) : PouchAccess.empty();
        // Opening a single pouch puts it in position 0, so selection 0 shows it.
        if (!beltView && !client) snapshot[0] = owner;
        int first = -1;
        for (int i = 0; i < 6; i++) {
            icons.setStackInSlot(i, snapshot[i]);
            if (!client && !snapshot[i].isEmpty()) storages[i] = PouchStorage.get(snapshot[i]);
            if (first < 0 && !snapshot[i].isEmpty()) first = i;
            // Read-only icon slots showing the pouches that can be selected
            addSlot(new SlotItemHandler(icons, i, 25 + i * 36, 34) {
                public boolean mayPickup(Player player) { return false; }
                public boolean mayPlace(ItemStack p) { return false; }
            });
        }
        // The first non-empty position becomes the default selection. If there is none, first
        // stays -1 and the selection falls back to 0.
        selected.set(Math.max(0, first));
        addDataSlot(selected);

        // Forwards to the storage of the currently selected pouch
        var contents = new IItemHandlerModifiable() {
            private IItemHandlerModifiable actual() {
                // On the client every read and write goes to clientContents, regardless of
                // selection.
                if (client) return clientContents;
                ItemStack p = snapshot[selection()];
                // Resolved on every call, so a selection change takes effect at once. An empty
                // position yields null, which the methods below treat as no storage: nothing is
                // shown and inserts are returned whole.
                return p.isEmpty() ? null : PouchStorage.get(p);
            }

            public int getSlots() { return PouchStorage.SIZE; }

            public ItemStack getStackInSlot(int slot) {
                var h = actual();
                return h == null ? ItemStack.EMPTY : h.getStackInSlot(slot);
            }

            public void setStackInSlot(int slot, ItemStack stack) {
                var h = actual();
                if (h != null) h.setStackInSlot(slot, stack);
            }

            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                var h = actual();
                return h == null ? stack : h.insertItem(slot, stack, simulate);
            }

            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                var h = actual();
                return h == null ? ItemStack.EMPTY : h.extractItem(slot, amount, simulate);
            }

            public int getSlotLimit(int slot) {
                // Limits and validity read the icon stack rather than snapshot, so they also work
                // on the client, where icons are filled by sync.
                ItemStack p = icons.getStackInSlot(selection());
                return PouchStorage.capacity(p, slot);
            }

            public boolean isItemValid(int slot, ItemStack stack) {
                return !icons.getStackInSlot(selection()).isEmpty()
                        && PouchStorage.accepts(icons.getStackInSlot(selection()), slot, stack);
            }
        };
        for (int slot = 0; slot < PouchStorage.SIZE; slot++) {
            addSlot(new SlotItemHandler(contents, slot, 70 + slot * 18, 83) {
                // Positions with zero capacity are hidden unless they still hold an item. For
                // example, a speedloader pouch shows only slots 0 and 1.
                @Override public boolean isActive() { return contents.getSlotLimit(getSlotIndex()) > 0 || hasItem(); }
                @Override public int getMaxStackSize(ItemStack stack) { return Math.min(contents.getSlotLimit(getSlotIndex()), stack.getMaxStackSize()); }
                // Writes an in-place change back into the pouch's data. Without it, a stack
                // changed in place through the slot would never reach the owner's stored data.
                @Override public void setChanged() { super.setChanged(); if (!client && !snapshot[selection()].isEmpty()) PouchStorage.get(snapshot[selection()]).flush(); }
            });
        }
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++) addPlayerSlot(column + row * 9 + 9, 43 + column * 18, 120 + row * 18);
        // Hotbar comes last, inventory indices 0-8.
        for (int column = 0; column < 9; column++) addPlayerSlot(column, 43 + column * 18, 178);
    }

    private void addPlayerSlot(int index, int x, int y) {
        addSlot(new Slot(inventory, index, x, y) {
            // Locked stacks can be neither taken out nor replaced, and a locked stack cannot be
            // put into another player slot.
            public boolean mayPickup(Player player) { return !locked(getItem()); }
            public boolean mayPlace(ItemStack stack) { return !locked(getItem()) && !locked(stack); }
        });
    }

    // Stacks backing this menu (the owner and the shown pouches) must not be moved while it is open
    private boolean locked(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // The client cannot see the server's stack identities, so it locks every belt and pouch
        // item instead.
        if (client) return stack.getItem() instanceof BeltItem || stack.getItem() instanceof PouchItem;
        // On the server only the exact stack instances are locked, so an equal copy elsewhere
        // moves freely.
        if (stack == owner) return true;
        for (var pouch : snapshot) if (!pouch.isEmpty() && pouch == stack) return true;
        return false;
    }

    /**
     * Clamped to 0-5 so an out-of-range synced value cannot index outside snapshot or icons.
     */
    public int selection() { return Math.max(0, Math.min(5, selected.get())); }
    public ItemStack selectedPouch() { return icons.getStackInSlot(selection()); }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids 0-5 select a pouch, and a single-pouch view accepts only 0.
        if (id < 0 || id >= 6 || !stillValid(player) || !beltView && id != 0) return false;
        selected.set(id);
        // Sends the new selection to the client right away.
        broadcastChanges();
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        if (client) return true;
        if (!player.isAlive() || owner.isEmpty() || !present.getAsBoolean()) return false;
        if (beltView) {
            // The equipped pouches must still be the very same stacks as when the menu was opened
            ItemStack[] current = BeltAccess.findEquipped(player) == owner ? PouchAccess.equipped(player, false) : PouchAccess.empty();
            // This is an identity comparison, so swapping in an equal pouch still invalidates the
            // menu.
            for (int i = 0; i < 6; i++) if (snapshot[i] != current[i]) return false;
        }
        return true;
    }

    @Override
    public void clicked(int id, int button, ClickType clickType, Player player) {
        if (!stillValid(player)) return;
        // Icon slots ignore every click.
        if (id >= 0 && id < 6) return;
        if (id >= 0 && id < slots.size() && locked(slots.get(id).getItem())) return;
        // Number-key and offhand swaps move the inventory stack at that button, so that stack is
        // checked too.
        if (clickType == ClickType.SWAP && (button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)
                && locked(inventory.getItem(button))) return;
        // A locked stack on the cursor cannot be placed anywhere.
        if (locked(getCarried())) return;
        super.clicked(id, button, clickType, player);
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        // Double-click gathering skips icon slots and locked stacks.
        return slot.index >= 6 && !locked(slot.getItem()) && super.canTakeItemForPickAll(carried, slot);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (!stillValid(player) || index < 6 || index >= slots.size()) return ItemStack.EMPTY;
        Slot source = slots.get(index);
        if (!source.hasItem() || !source.mayPickup(player) || locked(source.getItem())) return ItemStack.EMPTY;
        ItemStack moving = source.getItem();
        ItemStack original = moving.copy();
        // Content slots go to the player inventory, filling from the end, so the hotbar comes
        // first.
        if (index < 12) {
            if (!moveItemStackTo(moving, 12, 48, true)) return ItemStack.EMPTY;
        } else if (!PouchStorage.accepts(moving) || !moveItemStackTo(moving, 6, 12, false)) {
            if (index < 39) {
                if (!moveItemStackTo(moving, 39, 48, false)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(moving, 12, 39, false)) return ItemStack.EMPTY;
        }
        if (moving.isEmpty()) source.set(ItemStack.EMPTY); else source.setChanged();
        // When nothing moved, returning EMPTY stops the caller from repeating the quick move.
        if (moving.getCount() == original.getCount()) return ItemStack.EMPTY;
        source.onTake(player, moving);
        inventory.setChanged();
        // Returns the pre-move copy, and the caller repeats while the slot still holds the same
        // item.
        return original;
    }
}
