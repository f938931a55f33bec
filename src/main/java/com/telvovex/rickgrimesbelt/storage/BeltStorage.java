/*
 * Keeps an 18-slot item handler in step with the inventory data stored on one belt or bag stack.
 * Each access first runs refreshFromOwner, which reloads the slots whenever the stack's stored tag
 * differs from the one last loaded or written. Each content change is written back by flush, so
 * the stack's data stays authoritative even when edited outside the handler. The static accepts
 * methods hold the placement rules, which BeltMenu's client handler reuses, and get hands out one
 * shared handler per stack object while it is cached.
 */
package com.telvovex.rickgrimesbelt.storage;

import com.telvovex.rickgrimesbelt.FoldingKnifeItem;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.SheriffBagAccess;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Belt inventory stored in the owning ItemStack's NBT data. */
public final class BeltStorage extends ItemStackHandler {
    public static final int SLOT_COUNT = 18;

    public static final String STORAGE_KEY = "BeltInventory";

    public static final TagKey<Item> DISALLOWED_ITEMS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "disallowed_pouch_items"));

    private final ItemStack owner;
    /**
     * Tag last loaded or written; equal data on the stack means the slots are current and no
     * reload is needed.
     */
    @Nullable private CompoundTag lastInventoryTag;
    /**
     * While set, flush and refreshFromOwner both do nothing, so a slot rebuild is never written
     * back or restarted halfway.
     */
    private boolean loading;

    private BeltStorage(ItemStack owner) {
        super(SLOT_COUNT);
        this.owner = owner;
        // Loads whatever contents the stack already carries.
        refreshFromOwner();
    }

    /**
     * The handler holds its owner strongly, so the value is only a weak reference; a strong value
     * would keep the key reachable and the entry would never leave the WeakHashMap. If the handler
     * has been collected, get builds a new one from the stack's data.
     */
    private static final Map<ItemStack, WeakReference<BeltStorage>> CACHE = new WeakHashMap<>();

    /** Returns the cached handler for this stack, creating one if needed. */
    public static synchronized IItemHandlerModifiable get(ItemStack owner) {
        WeakReference<BeltStorage> weak = CACHE.get(owner);
        BeltStorage value = weak == null ? null : weak.get();
        if (value == null) {
            value = new BeltStorage(owner);
            CACHE.put(owner, new WeakReference<>(value));
        }
        return value;
    }

    /** Reject nested portable inventories, knives and disallowed items. */
    public static boolean accepts(ItemStack stack) {
        // Empty stacks pass, so clearing a slot is allowed.
        if (stack.isEmpty()) {
            return true;
        }
        // Rejects the belt itself, knives, items that refuse nesting in containers, items in the
        // disallowed_pouch_items tag, and any item exposing an item-handler capability, that is
        // one carrying its own inventory.
        return !stack.is(RickGrimesBeltMod.BELT.get())
                && !FoldingKnifeItem.isKnife(stack)
                && stack.getItem().canFitInsideContainerItems()
                && !stack.is(DISALLOWED_ITEMS)
                && stack.getCapability(Capabilities.ItemHandler.ITEM) == null;
    }

    /** In the sheriff bag, gun slots take only guns. */
    public static boolean accepts(boolean bag, int slot, ItemStack stack) {
        // For example a non-gun stack fails in a bag gun slot; the same stack in a belt, or in a
        // non-gun bag slot, passes whenever the general rule does.
        return accepts(stack) && (!bag || !SheriffBagAccess.gunSlot(slot)
                || stack.isEmpty() || SheriffBagAccess.isGun(stack));
    }

    @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        // Bag mode is read from the owner's item on every call.
        return accepts(owner.is(RickGrimesBeltMod.SHERIFF_BAG.get()), slot, stack);
    }

    @Override @NotNull public ItemStack getStackInSlot(int slot) {
        // Each access path reloads first, so changes to the stack's stored data made outside this
        // handler are seen before a slot is read or modified.
        refreshFromOwner();
        return super.getStackInSlot(slot);
    }

    @Override @NotNull public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
        refreshFromOwner();
        return super.insertItem(slot, stack, simulate);
    }

    @Override @NotNull public ItemStack extractItem(int slot, int amount, boolean simulate) {
        refreshFromOwner();
        return super.extractItem(slot, amount, simulate);
    }

    @Override public void setStackInSlot(int slot, @NotNull ItemStack stack) {
        refreshFromOwner();
        // Direct sets skip the validity check that insertItem makes, so the rule is enforced here
        // by throwing.
        if (!stack.isEmpty() && !isItemValid(slot, stack)) {
            throw new IllegalArgumentException("Portable inventories cannot be nested inside a belt");
        }
        super.setStackInSlot(slot, stack);
    }

    @Override protected void onContentsChanged(int slot) {
        flush();
    }

    /** Writes the current contents into the owning ItemStack. */
    public void flush() {
        if (!loading && owner != null) {
            CompoundTag data = super.serializeNBT(StackData.registry());
            StackData.edit(owner).put(STORAGE_KEY, data);
            // Remembering the written tag stops the next refreshFromOwner from reloading what was
            // just saved.
            lastInventoryTag = data;
        }
    }

    /** Reloads the contents when the owner's stored data differs from the last seen tag. */
    private void refreshFromOwner() {
        if (loading || owner == null) {
            return;
        }
        CompoundTag data = StackData.child(owner, STORAGE_KEY);
        if (Objects.equals(data, lastInventoryTag)) {
            return;
        }
        loading = true;
        try {
            // The list is rebuilt, not merged, so slots absent from the stored Items list come
            // back empty.
            stacks = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
            if (data != null) {
                ListTag items = data.getList("Items", Tag.TAG_COMPOUND);
                for (int i = 0; i < items.size(); i++) {
                    CompoundTag entry = items.getCompound(i);
                    int slot = entry.getInt("Slot");
                    // Entries whose Slot number is outside 0 to 17 are dropped.
                    if (slot >= 0 && slot < SLOT_COUNT) {
                        stacks.set(slot, StackData.load(entry));
                    }
                }
            }
            lastInventoryTag = data;
        } finally {
            // Cleared in finally so a failing load does not leave flush and refresh disabled.
            loading = false;
        }
    }
}
