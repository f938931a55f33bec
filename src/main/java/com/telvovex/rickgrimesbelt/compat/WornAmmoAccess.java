/*
 * Extends an entity's item-handler capability so that ammo searches also see loose ammo carried in
 * worn pouches, the belt and the sheriff bag. Rounds held inside speedloaders stored in those
 * containers are seen as well. append gathers the worn containers and puts an extract-only
 * one-slot view in front for each speedloader. It combines these and hides everything that is not
 * loose ammo. The entity's own handler follows after that filtered view. capability applies the
 * wrapping only to the entity item-handler capability. The worn side refuses insertion, so only
 * extraction reaches worn items.
 */
package com.telvovex.rickgrimesbelt.compat;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.SheriffBagAccess;
import com.telvovex.rickgrimesbelt.SpeedloaderItem;
import com.telvovex.rickgrimesbelt.storage.BeltStorage;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.wrapper.CombinedInvWrapper;

public final class WornAmmoAccess {
    private WornAmmoAccess() {}

    /**
     * Returns source untouched when nothing is worn. Otherwise it returns a new combined view,
     * built on each call.
     */
    public static IItemHandler append(LivingEntity entity, IItemHandler source) {
        List<IItemHandler> handlers = new ArrayList<>();
        ItemStack[] pouches = PouchAccess.equipped(entity, false);
        // The equipped array is indexed by PouchType ordinal. Only the speedloader, handcuff and
        // utility pouches are scanned, in that order.
        for (PouchType type : new PouchType[]{PouchType.SPEEDLOADER, PouchType.HANDCUFF, PouchType.UTILITY}) {
            ItemStack pouch = pouches[type.ordinal()];
            if (!pouch.isEmpty()) handlers.add(PouchStorage.get(pouch));
        }
        ItemStack equippedBelt = BeltAccess.findEquipped(entity);
        // The belt slot counts only when it holds the mod's BELT item.
        if (equippedBelt.is(RickGrimesBeltMod.BELT.get())) handlers.add(BeltStorage.get(equippedBelt));
        ItemStack bag = SheriffBagAccess.equipped(entity, false);
        if (!bag.isEmpty()) handlers.add(BeltStorage.get(bag));
        if (handlers.isEmpty()) return source;
        // Speedloaders stored in worn containers expose their rounds through an extract-only view placed first
        for (IItemHandler handler : List.copyOf(handlers)) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack loader = handler.getStackInSlot(i);
                if (loader.getItem() instanceof SpeedloaderItem) {
                    // The slot index and the exact loader instance are captured so the view can
                    // later confirm that the slot still holds this same stack.
                    int index = i;
                    PouchStorage contents = PouchStorage.get(loader);
                    handlers.add(0, new IItemHandlerModifiable() {
                        @Override public int getSlots() { return 1; }
                        // The check is by identity (==). If the loader was moved or replaced, the
                        // view reads empty and stops exposing its rounds.
                        @Override public ItemStack getStackInSlot(int ignored) { return handler.getStackInSlot(index) == loader ? contents.getStackInSlot(0) : ItemStack.EMPTY; }
                        @Override public ItemStack extractItem(int ignored, int amount, boolean simulate) {
                            // Extraction is refused whenever the identity check above reads empty.
                            if (getStackInSlot(0).isEmpty()) return ItemStack.EMPTY;
                            ItemStack result = contents.extractItem(0, amount, simulate);
                            // Only a real extraction flushes the owning PouchStorage or
                            // BeltStorage; a simulated one changes nothing.
                            if (!simulate) {
                                if (handler instanceof PouchStorage pouch) pouch.flush();
                                if (handler instanceof BeltStorage belt) belt.flush();
                            }
                            return result;
                        }
                        @Override public ItemStack insertItem(int ignored, ItemStack stack, boolean simulate) { return stack; }
                        // Reports a limit of 6 whatever the loader holds.
                        @Override public int getSlotLimit(int ignored) { return 6; }
                        @Override public boolean isItemValid(int ignored, ItemStack stack) { return false; }
                        @Override public void setStackInSlot(int ignored, ItemStack stack) { throw new UnsupportedOperationException(); }
                    });
                }
            }
        }
        // Slots are numbered across handlers in list order: speedloader views first, then the
        // pouches, the belt and the bag.
        CombinedInvWrapper combined = new CombinedInvWrapper(handlers.toArray(IItemHandlerModifiable[]::new));
        // Only loose ammo is visible from the worn containers
        IItemHandler ammo = new IItemHandler() {
            @Override public int getSlots() { return combined.getSlots(); }
            // Stacks that TaczCompat does not count as loose ammo read as EMPTY.
            @Override public ItemStack getStackInSlot(int slot) { ItemStack stack = combined.getStackInSlot(slot); return TaczCompat.isLooseAmmo(stack) ? stack : ItemStack.EMPTY; }
            @Override public ItemStack insertItem(int ignored, ItemStack stack, boolean simulate) { return stack; }
            // Extraction is passed through only where the filtered read shows ammo, so hidden
            // items cannot be pulled out.
            @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return getStackInSlot(slot).isEmpty() ? ItemStack.EMPTY : combined.extractItem(slot, amount, simulate); }
            @Override public int getSlotLimit(int slot) { return combined.getSlotLimit(slot); }
            @Override public boolean isItemValid(int ignored, ItemStack stack) { return false; }
        };
        // The filtered worn view comes first, so its slots keep their numbers and the source slots
        // follow. For example, with 5 worn slots, source slot 0 becomes slot 5. Both parts are
        // wrapped in Delegating because CombinedInvWrapper takes modifiable handlers.
        return new CombinedInvWrapper(new Delegating(ammo), new Delegating(source));
    }

    public static <T, C> T capability(LivingEntity entity, EntityCapability<T, C> capability, C context) {
        T handler = entity.getCapability(capability, context);
        // Only a non-null handler for Capabilities.ItemHandler.ENTITY is wrapped. Other
        // capabilities and null results pass through unchanged. The cast back to T relies on that
        // capability's type being IItemHandler.
        return capability == Capabilities.ItemHandler.ENTITY && handler != null
                ? (T) append(entity, (IItemHandler) handler)
                : handler;
    }

    /**
     * Adapts a plain IItemHandler to IItemHandlerModifiable by forwarding every call except
     * setStackInSlot, which always throws.
     */
    private record Delegating(IItemHandler source) implements IItemHandlerModifiable {
        @Override public int getSlots() { return source.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return source.getStackInSlot(slot); }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return source.insertItem(slot, stack, simulate); }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return source.extractItem(slot, amount, simulate); }
        @Override public int getSlotLimit(int slot) { return source.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return source.isItemValid(slot, stack); }
        @Override public void setStackInSlot(int ignored, ItemStack stack) { throw new UnsupportedOperationException("TaCZ ammo view supports extraction only"); }
    }
}
