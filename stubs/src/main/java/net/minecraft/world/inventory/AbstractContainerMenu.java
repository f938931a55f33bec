// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: slots over containers, a carried (cursor) stack, synced int values. Clicks do the plain
 * pickup / place / swap / quick-move / throw / collect work; drag-splitting (QUICK_CRAFT) is not modelled.
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack lastCarried = ItemStack.EMPTY;
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    @Nullable private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }

    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); lastSlots.add(ItemStack.EMPTY); return slot; }
    protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
    public Slot getSlot(int index) { return slots.get(index); }
    public NonNullList<ItemStack> getItems() { NonNullList<ItemStack> list = NonNullList.create(); for (Slot s : slots) list.add(s.getItem()); return list; }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public boolean clickMenuButton(Player player, int id) { return false; }
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    // --- syncing ---------------------------------------------------------------------------------
    public void setSynchronizer(ContainerSynchronizer synchronizer) { this.synchronizer = synchronizer; sendAllDataToRemote(); }
    public void sendAllDataToRemote() {
        for (int i = 0; i < slots.size(); i++) lastSlots.set(i, slots.get(i).getItem().copy());
        lastCarried = carried.copy();
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < data.length; i++) { dataSlots.get(i).checkAndClearUpdateFlag(); data[i] = dataSlots.get(i).get(); }
        if (synchronizer != null) synchronizer.sendInitialData(this, getItems(), carried.copy(), data);
    }
    /** Sends every slot, the carried stack and every data value that changed since the last call. */
    public void broadcastChanges() {
        // Only the synchronizer hears changes; Minecraft also passes each changed slot and data
        // value to registered ContainerListeners, which this stub has none of.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) { ItemStack copy = now.copy(); lastSlots.set(i, copy); if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.copy()); }
        }
        if (!ItemStack.matches(lastCarried, carried)) { lastCarried = carried.copy(); if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy()); }
        for (int i = 0; i < dataSlots.size(); i++) if (dataSlots.get(i).checkAndClearUpdateFlag() && synchronizer != null) synchronizer.sendDataChange(this, i, dataSlots.get(i).get());
    }
    /** Receiving side of the sync. */
    public void setItem(int slotId, int stateId, ItemStack stack) { if (slotId >= 0 && slotId < slots.size()) slots.get(slotId).set(stack); }
    /**
     * Ignores stateId, as setItem does, while Minecraft stores it as the menu's state id.
     */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) { for (int i = 0; i < items.size() && i < slots.size(); i++) slots.get(i).set(items.get(i)); this.carried = carried; }
    /**
     * Out-of-range ids are ignored here; Minecraft indexes the list directly and would throw.
     */
    public void setData(int id, int value) { if (id >= 0 && id < dataSlots.size()) dataSlots.get(id).set(value); }

    /** The menu is closed: what the cursor holds goes back to the player. */
    public void removed(Player player) {
        // Runs for any player; Minecraft does this only for a server player, putting the stack
        // back with placeItemBackInInventory when that player is alive and connected and dropping
        // it otherwise.
        if (carried.isEmpty()) return;
        if (!player.getInventory().add(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    // --- clicks ----------------------------------------------------------------------------------
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Unlike Minecraft, the click runs with no catch that turns an exception into a crash
        // report naming the menu and click.
        Inventory inventory = player.getInventory();
        if (clickType == ClickType.QUICK_CRAFT) return;
        if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) { if (button == 0) { player.drop(carried, true); carried = ItemStack.EMPTY; } else player.drop(carried.split(1), true); }
                return;
            }
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot slot = slots.get(slotId);
            if (clickType == ClickType.QUICK_MOVE) {
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
                return;
            }
            // Goes straight to the plain pickup and place work; Minecraft first lets the slot or
            // carried item take over the click, as bundles do, which never happens here.
            ItemStack inSlot = slot.getItem();
            if (inSlot.isEmpty()) {
                if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    slot.tryRemove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player)
                            .ifPresent(taken -> { carried = taken; slot.onTake(player, taken); });
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(inSlot, carried)) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    else if (carried.getCount() <= slot.getMaxStackSize(carried)) { ItemStack old = carried; carried = inSlot; slot.setByPlayer(old); }
                } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    ItemStack held = carried;
                    slot.tryRemove(inSlot.getCount(), held.getMaxStackSize() - held.getCount(), player)
                            .ifPresent(taken -> { held.grow(taken.getCount()); slot.onTake(player, taken); });
                }
            }
            slot.setChanged();
        } else if (clickType == ClickType.SWAP && slotId >= 0 && slotId < slots.size() && (button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) {
            Slot slot = slots.get(slotId);
            ItemStack other = inventory.getItem(button);
            ItemStack inSlot = slot.getItem();
            if (other.isEmpty() && inSlot.isEmpty()) return;
            if (other.isEmpty()) {
                // Skips Slot.onSwapCraft, which Minecraft calls here with the taken count before
                // emptying the slot.
                if (slot.mayPickup(player)) { inventory.setItem(button, inSlot); slot.setByPlayer(ItemStack.EMPTY); slot.onTake(player, inSlot); }
            } else if (inSlot.isEmpty()) {
                if (slot.mayPlace(other)) {
                    int max = slot.getMaxStackSize(other);
                    if (other.getCount() > max) slot.setByPlayer(other.split(max));
                    else { inventory.setItem(button, ItemStack.EMPTY); slot.setByPlayer(other); }
                }
            } else if (slot.mayPickup(player) && slot.mayPlace(other)) {
                int max = slot.getMaxStackSize(other);
                if (other.getCount() > max) {
                    slot.setByPlayer(other.split(max)); slot.onTake(player, inSlot);
                    if (!inventory.add(inSlot)) player.drop(inSlot, true);
                } else { inventory.setItem(button, inSlot); slot.setByPlayer(other); slot.onTake(player, inSlot); }
            }
        } else if (clickType == ClickType.CLONE && player.getAbilities().instabuild && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            if (slot.hasItem()) carried = slot.getItem().copyWithCount(slot.getItem().getMaxStackSize());
        } else if (clickType == ClickType.THROW && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            ItemStack thrown = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player);
            if (!thrown.isEmpty()) player.drop(thrown, true);
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0 && slotId < slots.size()) {
            Slot clickedSlot = slots.get(slotId);
            if (carried.isEmpty() || clickedSlot.hasItem() && clickedSlot.mayPickup(player)) return;
            for (int pass = 0; pass < 2; pass++) {
                for (int i = button == 0 ? 0 : slots.size() - 1; i >= 0 && i < slots.size() && carried.getCount() < carried.getMaxStackSize(); i += button == 0 ? 1 : -1) {
                    Slot slot = slots.get(i);
                    ItemStack s = slot.getItem();
                    if (!slot.hasItem() || !ItemStack.isSameItemSameComponents(s, carried) || !slot.mayPickup(player) || !canTakeItemForPickAll(carried, slot)) continue;
                    if (pass == 0 && s.getCount() == s.getMaxStackSize()) continue;
                    carried.grow(slot.safeTake(s.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
                }
            }
        }
    }

    /** Moves {@code stack} into the slots [start, end): first onto equal stacks, then into the first empty slot. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex); i += reverseDirection ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack current = slot.getItem();
                if (current.isEmpty() || !ItemStack.isSameItemSameComponents(stack, current)) continue;
                int total = current.getCount() + stack.getCount();
                int max = slot.getMaxStackSize(current);
                if (total <= max) { stack.setCount(0); current.setCount(total); slot.setChanged(); moved = true; }
                else if (current.getCount() < max) { stack.shrink(max - current.getCount()); current.setCount(max); slot.setChanged(); moved = true; }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; reverseDirection ? i >= startIndex : i < endIndex; i += reverseDirection ? -1 : 1) {
                Slot slot = slots.get(i);
                if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
