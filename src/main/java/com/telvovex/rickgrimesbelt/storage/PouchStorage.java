/*
 * Keeps six item stacks inside a carrier stack's custom data under PouchInventory, with one cached
 * handler per carrier stack. Each read and write first reloads from that data when it differs from
 * the tag last loaded or written. Each content change bumps the carrier's gear condition and
 * writes the list back. The static accepts and capacity rules decide, per carrier kind and slot,
 * which items fit and how many, and ModularMenu applies them to its slots as well.
 */
package com.telvovex.rickgrimesbelt.storage;

import com.telvovex.rickgrimesbelt.AmmoRules;
import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.FoldingKnifeItem;
import com.telvovex.rickgrimesbelt.GearCondition;
import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.SpeedloaderItem;
import com.telvovex.rickgrimesbelt.compat.TaczCompat;
import com.telvovex.rickgrimesbelt.crm.CrmPouchItem;
import com.telvovex.rickgrimesbelt.crm.GrenadeItem;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class PouchStorage extends ItemStackHandler {
    public static final int SIZE = 6;
    public static final String KEY = "PouchInventory";

    private final ItemStack owner;
    /**
     * The tag last written or loaded. refresh skips reloading while the stored data still equals
     * it.
     */
    private CompoundTag lastTag;

    private PouchStorage(ItemStack owner) {
        super(SIZE);
        this.owner = owner;
        // Loads existing contents. Because lastTag starts null, any stored data differs from it
        // and is read.
        refresh();
    }

    /**
     * Values are weak, so a handler lives only while something else holds it. A later get then
     * builds a new one from the stored data.
     */
    private static final Map<ItemStack, WeakReference<PouchStorage>> CACHE = new WeakHashMap<>();

    public static synchronized PouchStorage get(ItemStack owner) {
        WeakReference<PouchStorage> weak = CACHE.get(owner);
        PouchStorage value = weak == null ? null : weak.get();
        if (value == null) {
            value = new PouchStorage(owner);
            CACHE.put(owner, new WeakReference<>(value));
        }
        return value;
    }

    public static boolean accepts(ItemStack stack) {
        // An empty stack always passes. Otherwise belts, pouches, items that cannot go inside
        // containers and items in the disallowed tag are refused.
        return stack.isEmpty()
                || !(stack.getItem() instanceof BeltItem)
                && !(stack.getItem() instanceof PouchItem)
                && stack.getItem().canFitInsideContainerItems()
                && !stack.is(BeltStorage.DISALLOWED_ITEMS);
    }

    public static boolean accepts(ItemStack pouch, int slot, ItemStack stack) {
        if (stack.isEmpty()) return true;
        // A speedloader item as carrier takes magnum ammo in slot 0 only, checked before the
        // general filter.
        if (pouch.getItem() instanceof SpeedloaderItem) {
            return slot == 0 && AmmoRules.magnum(stack);
        }
        // Any other carrier that is not a pouch accepts nothing.
        if (!(pouch.getItem() instanceof PouchItem item) || !accepts(stack)) return false;
        if (item instanceof CrmPouchItem && item.type == PouchType.HANDCUFF) {
            return slot < 2 && stack.getItem() instanceof GrenadeItem;
        }
        if (item.type == PouchType.SPEEDLOADER) {
            return slot < 2 && stack.getItem() instanceof SpeedloaderItem;
        }
        if (item.type == PouchType.UTILITY) {
            // A knife fits only when closed and not in motion. Any other item must be ammo.
            return slot == 0 && (FoldingKnifeItem.isKnife(stack)
                    ? !FoldingKnifeItem.open(stack) && !FoldingKnifeItem.moving(stack)
                    : AmmoRules.any(stack));
        }
        // From here on knives and speedloaders are refused, and after the axe and sheath checks
        // the hatchet is refused as well.
        if (FoldingKnifeItem.isKnife(stack) || stack.getItem() instanceof SpeedloaderItem) return false;
        if (item.type == PouchType.AXE) return slot == 0 && stack.is(RickGrimesBeltMod.HATCHET.get());
        if (item.type == PouchType.SHEATH) return slot == 0 && stack.is(RickGrimesBeltMod.MACHETE.get());
        if (stack.is(RickGrimesBeltMod.HATCHET.get())) return false;
        if (item.type == PouchType.HOLSTER) return slot == 0 && ModList.get().isLoaded("tacz")
                && TaczCompat.isPistol(stack);
        // The remaining pouch types take anything that passed the general filter, in all six
        // slots.
        return true;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) { return accepts(owner, slot, stack); }

    @Override
    public int getSlotLimit(int slot) { return capacity(owner, slot); }

    public static int capacity(ItemStack owner, int slot) {
        // Per-slot limits by example: a handcuff CRM pouch gives 4,4,0,0,0,0 and an axe pouch
        // gives 1,0,0,0,0,0. Empty or unrecognised carriers fall through to 64 in every slot.
        if (owner.getItem() instanceof SpeedloaderItem) return slot == 0 ? 6 : 0;
        if (owner.getItem() instanceof CrmPouchItem p && p.type == PouchType.HANDCUFF) return slot < 2 ? 4 : 0;
        if (owner.getItem() instanceof PouchItem pouch) {
            if (pouch.type == PouchType.SPEEDLOADER) return slot < 2 ? 1 : 0;
            if (pouch.type == PouchType.UTILITY) return slot == 0 ? 64 : 0;
        }
        if (owner.getItem() instanceof PouchItem item
                && (item.type == PouchType.AXE || item.type == PouchType.HOLSTER || item.type == PouchType.SHEATH))
            return slot == 0 ? 1 : 0;
        return 64;
    }

    /**
     * Every access reloads first, so changes that other code writes to the carrier's data are
     * seen.
     */
    @Override public ItemStack getStackInSlot(int slot) { refresh(); return super.getStackInSlot(slot); }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { refresh(); return super.insertItem(slot, stack, simulate); }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { refresh(); return super.extractItem(slot, amount, simulate); }
    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        refresh();
        // Direct sets that break the carrier's rules fail loudly instead of being stored.
        if (!stack.isEmpty() && !isItemValid(slot, stack)) throw new IllegalArgumentException("Item does not fit this carrier");
        super.setStackInSlot(slot, stack);
    }
    /**
     * Each slot change adds 1 to the carrier's gear condition and saves at once.
     */
    @Override protected void onContentsChanged(int slot) { GearCondition.add(owner, 1); flush(); }

    public void flush() {
        if (owner == null) return;
        CompoundTag data = super.serializeNBT(StackData.registry());
        StackData.edit(owner).put(KEY, data);
        // Recording the written tag keeps the next refresh from reloading what was just saved.
        lastTag = data;
    }

    // Reloads the contents from the owner's data when it was changed elsewhere
    private void refresh() {
        if (owner == null) return;
        CompoundTag data = StackData.child(owner, KEY);
        // Objects.equals compares tag contents, so equal data causes no reload. Both being null
        // also counts as equal.
        if (Objects.equals(data, lastTag)) return;
        // Rebuilt from scratch so that slots missing from the list end up empty.
        stacks = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        if (data != null) {
            ListTag list = data.getList("Items", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                int slot = entry.getInt("Slot");
                // Entries whose slot lies outside 0-5 are dropped.
                if (slot >= 0 && slot < SIZE) stacks.set(slot, StackData.load(entry));
            }
        }
        lastTag = data;
    }
}
