// Stand-in for Minecraft (plain): a player's inventory: 36 main slots (0-8 the hotbar), 4 armor slots and the offhand,
// kept as a list of compartments that every slot loop goes over.
package net.minecraft.world.entity.player;

import java.util.List;

import com.google.common.collect.ImmutableList;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public static final int NOT_FOUND_INDEX = -1;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments;
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.compartments = ImmutableList.of(items, armor, offhand);
        this.player = player;
    }

    public static int getSelectionSize() { return SELECTION_SIZE; }
    public static boolean isHotbarSlot(int index) { return index >= 0 && index < SELECTION_SIZE; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
    public float getDestroySpeed(BlockState state) { return items.get(selected).getDestroySpeed(state); }

    /** The three vanilla lists (41); a compartment added on top counts where the adder says so. */
    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public boolean isEmpty() {
        for (List<ItemStack> list : compartments) for (ItemStack stack : list) if (!stack.isEmpty()) return false;
        return true;
    }

    /** The compartment holding the slot index, with the index within it (null when out of range). */
    private NonNullList<ItemStack> compartment(int[] index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    /**
     * A negative slot gives EMPTY here, and setItem and the removals ignore it, unlike Minecraft,
     * where it reaches the first list and the list access throws.
     */
    @Override public ItemStack getItem(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(i);
        return list == null ? ItemStack.EMPTY : list.get(i[0]);
    }

    @Override public void setItem(int slot, ItemStack stack) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(i);
        if (list != null) list.set(i[0], stack);
    }

    @Override public ItemStack removeItem(int slot, int count) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(i);
        return list != null && !list.get(i[0]).isEmpty() ? list.get(i[0]).split(count) : ItemStack.EMPTY;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(i);
        if (list == null || list.get(i[0]).isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = list.get(i[0]);
        list.set(i[0], ItemStack.EMPTY);
        return stack;
    }

    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) if (list.get(i) == stack) { list.set(i, ItemStack.EMPTY); return; }
    }

    public ItemStack removeFromSelected(boolean all) {
        ItemStack stack = getSelected();
        return stack.isEmpty() ? ItemStack.EMPTY : removeItem(selected, all ? stack.getCount() : 1);
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return NOT_FOUND_INDEX;
    }


    private int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return NOT_FOUND_INDEX;
    }

    private boolean hasRemainingSpaceForItem(ItemStack held, ItemStack stack) {
        return !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.isStackable() && held.getCount() < getMaxStackSize(held);
    }

    /**
     * Merges the stack into matching stacks (selected, offhand, then the main slots), then into free slots; the given
     * stack shrinks by what went in. True when anything went in (a creative player takes it all).
     */
    public boolean add(ItemStack stack) {
        // Minecraft puts a damaged stack whole into a free slot without merging and sets the pop
        // animation time on each slot it fills; this stub does neither.
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot == NOT_FOUND_INDEX) slot = getFreeSlot();
            if (slot == NOT_FOUND_INDEX) break;
            ItemStack held = getItem(slot);
            if (held.isEmpty()) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(stack));
                setItem(slot, stack.split(moved));
            } else {
                int moved = Math.min(stack.getCount(), getMaxStackSize(held) - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        if (!stack.isEmpty() && player.getAbilities().instabuild) stack.setCount(0);
        return stack.getCount() < before;
    }


    /** Each item's inventoryTick, slot by slot over every compartment. */
    public void tick() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, selected == i);
    }

    /** Writes every non-empty slot of the three vanilla lists: main 0-35, armor 100-103, offhand 150. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < items.size(); i++) saveSlot(list, items.get(i), i);
        for (int i = 0; i < armor.size(); i++) saveSlot(list, armor.get(i), i + 100);
        for (int i = 0; i < offhand.size(); i++) saveSlot(list, offhand.get(i), i + 150);
        return list;
    }

    private void saveSlot(ListTag list, ItemStack stack, int slot) {
        if (stack.isEmpty()) return;
        CompoundTag tag = new CompoundTag();
        tag.putByte("Slot", (byte) slot);
        list.add(stack.save(player.registryAccess(), tag));
    }

    public void load(ListTag list) {
        items.clear();
        armor.clear();
        offhand.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parse(player.registryAccess(), tag).orElse(ItemStack.EMPTY);
            if (slot < items.size()) items.set(slot, stack);
            else if (slot >= 100 && slot < armor.size() + 100) armor.set(slot - 100, stack);
            else if (slot >= 150 && slot < offhand.size() + 150) offhand.set(slot - 150, stack);
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }

    /** Drops every non-empty slot of every compartment at the player and empties it. */
    public void dropAll() {
        for (List<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.isEmpty()) {
                    player.drop(stack, true, false);
                    list.set(i, ItemStack.EMPTY);
                }
            }
    }

    @Override public void clearContent() { for (List<ItemStack> list : compartments) list.clear(); }
    @Override public void setChanged() { timesChanged++; }
    public Component getName() { return Component.translatable("container.inventory"); }
    public Component getDisplayName() { return getName(); }
    @Override public boolean stillValid(Player player) { return this.player.isAlive() && player.distanceToSqr(this.player) <= 64.0; }
    public boolean contains(ItemStack stack) {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }
}
