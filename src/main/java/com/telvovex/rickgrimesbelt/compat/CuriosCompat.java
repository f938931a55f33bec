/*
 * Ties the mod's wearable items into Curios slots and reads them back out. register() installs
 * slot rules for the sheriff bag, the three belts and every pouch, and it calls the hat, badge and
 * mask registrations. The rules keep gear in its own named slot, block equipping by use, and
 * refuse removal while a belt screen is open or a drawn weapon depends on the item. The remaining
 * static methods look up what is worn: the sheriff bag, the pouch in each type's slot, the first
 * belt, or whether a given stack is equipped. For the visibleOnly lookups, showOnEquip turns on
 * the render flag whenever a different item lands in a slot.
 */
package com.telvovex.rickgrimesbelt.compat;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.DrawnHatchetSlot;
import com.telvovex.rickgrimesbelt.FoldingKnifeItem;
import com.telvovex.rickgrimesbelt.HatchetActions;
import com.telvovex.rickgrimesbelt.MolleLayout;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.QuickSelection;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.crm.CrmBeltItem;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.telvovex.rickgrimesbelt.crm.CrmPouchItem;
import com.telvovex.rickgrimesbelt.storage.BeltMenu;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;

import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosCompat {
    private CuriosCompat() {
    }

    public static void register() {
        CuriosApi.registerCurio(RickGrimesBeltMod.SHERIFF_BAG.get(), new ICurioItem() {
            @Override
            public boolean canEquip(SlotContext context, ItemStack stack) {
                // The bag goes only in its own slot, identified by name.
                return context.identifier().equals("rgb_sheriff_bag");
            }

            @Override
            public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
                return false;
            }

            @Override
            public boolean canUnequip(SlotContext context, ItemStack stack) {
                // The bag stays put while a BeltMenu is open. Any other entity, or a player with a
                // different menu, may remove it.
                return !(context.entity() instanceof Player player && player.containerMenu instanceof BeltMenu);
            }

            @Override
            public void onEquip(SlotContext context, ItemStack previous, ItemStack current) {
                // isSameItem skips re-equips of the same item, so a player who hid the slot keeps
                // it hidden when the stack is only updated.
                if (!ItemStack.isSameItem(previous, current)) {
                    CuriosCompat.showOnEquip(context);
                }
            }
        });
        SheriffHatCompat.register();
        SheriffBadgeCompat.register();
        WalkerMaskCompat.register();

        // One instance is shared by all three belt items registered below, so they follow
        // identical slot rules.
        ICurioItem beltCurio = new ICurioItem() {
            @Override
            public boolean canEquip(SlotContext context, ItemStack stack) {
                // Only belts that BeltAccess reports as modular may go in the "belt" slot.
                return context.identifier().equals("belt") && BeltAccess.modular(stack);
            }

            @Override
            public void onEquip(SlotContext context, ItemStack previous, ItemStack current) {
                if (!ItemStack.isSameItem(previous, current)) {
                    CuriosCompat.showOnEquip(context);
                }
            }

            @Override
            public boolean canUnequip(SlotContext context, ItemStack stack) {
                // The belt holds the weapons, so it is locked while a hatchet action is running or
                // the drawn-weapon slot is in use.
                if (context.entity() instanceof Player player && HatchetActions.busy(player)) {
                    return false;
                }
                if (context.entity() instanceof Player player && DrawnHatchetSlot.active(player)) {
                    return false;
                }
                // Both belt screens also lock the belt. Non-player entities reach only this check
                // and may always unequip.
                return !(context.entity() instanceof Player player
                        && (player.containerMenu instanceof BeltMenu
                        || player.containerMenu instanceof ModularMenu));
            }

            @Override
            public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
                return false;
            }
        };
        CuriosApi.registerCurio(RickGrimesBeltMod.BELT.get(), beltCurio);
        CuriosApi.registerCurio(RickGrimesBeltMod.BARE_BELT.get(), beltCurio);
        CuriosApi.registerCurio(CrmContent.BELT.get(), beltCurio);

        // One slot per pouch type, identified by PouchType.slot().
        for (PouchType type : PouchType.values()) {
            // Every pouch type gets its main item registered against its own slot.
            registerPouch(type, RickGrimesBeltMod.POUCHES.get(type).get());
        }
        // The CRM items reuse the slots of existing pouch types. The CRM grenade pouch is
        // registered under the HANDCUFF type and its slot.
        registerPouch(PouchType.HOLSTER, CrmContent.HOLSTER.get());
        registerPouch(PouchType.UTILITY, CrmContent.UTILITY.get());
        registerPouch(PouchType.HANDCUFF, CrmContent.GRENADE_POUCH.get());
    }

    private static void registerPouch(PouchType type, Item item) {
        CuriosApi.registerCurio(item, new ICurioItem() {
                    @Override
                    public void onEquip(SlotContext context, ItemStack previous, ItemStack current) {
                        if (!ItemStack.isSameItem(previous, current)) {
                            CuriosCompat.showOnEquip(context);
                        }
                    }
                    @Override
                    public boolean canEquip(SlotContext context, ItemStack stack) {
                        // The conditions are: the slot must match the type's slot, the worn belt
                        // must be modular, and the pouch family must match the belt family. The ==
                        // compares two booleans, so a CRM pouch needs a CRM belt and a plain pouch
                        // needs a plain belt. For example, a CRM pouch on a plain belt gives true
                        // == false, which refuses it. The MOLLE and hatchet rules come last.
                        boolean rightSlot = context.identifier().equals(type.slot())
                                && BeltAccess.modular(BeltAccess.findEquipped(context.entity()))
                                && (stack.getItem() instanceof CrmPouchItem)
                                        == (BeltAccess.findEquipped(context.entity()).getItem() instanceof CrmBeltItem)
                                && canEquipPouch(context.entity(), type);
                        // no swapping pouches/gear while the belt storage screen is open
                        return rightSlot && !(context.entity() instanceof Player player
                                && player.containerMenu instanceof ModularMenu);
                    }

                    @Override
                    public boolean canUnequip(SlotContext context, ItemStack stack) {
                        if (context.entity() instanceof Player player && HatchetActions.busy(player)) {
                            return false;
                        }
                        if (context.entity() instanceof Player player && DrawnHatchetSlot.active(player)) {
                            ItemStack drawn = DrawnHatchetSlot.get(player);
                            // A pouch that the current quick selection was drawn from stays locked
                            // for any drawn item.
                            if (QuickSelection.drawnFrom(player, type)) {
                                return false;
                            }
                            // the drawn knife lives in the utility pouch, the
                            // hatchet or machete in their pouch, the pistol in
                            // the holster: no swapping any of those away
                            if (type == PouchType.UTILITY && FoldingKnifeItem.isKnife(drawn)) {
                                return false;
                            }
                            if (type == PouchType.SHEATH && drawn.is(RickGrimesBeltMod.MACHETE.get())) {
                                return false;
                            }
                            // Because && binds tighter than ||, this reads as (AXE and hatchet
                            // drawn) or (HOLSTER and pistol drawn).
                            if (type == PouchType.AXE && drawn.is(RickGrimesBeltMod.HATCHET.get())
                                    || type == PouchType.HOLSTER && HatchetActions.isPistol(drawn)) {
                                return false;
                            }
                        }
                        // no taking pouches/gear off the belt while the belt storage screen is open
                        return !(context.entity() instanceof Player player
                                && player.containerMenu instanceof ModularMenu);
                    }

                    @Override
                    public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
                        return false;
                    }
                });
    }

    /** MOLLE keeps pouches off each other, and only one hatchet variant is
        carried at a time regardless of MOLLE mode. */
    public static boolean canEquipPouch(LivingEntity entity, PouchType type) {
        // Both rules read pouches without visibleOnly, so a hidden pouch still takes up its
        // position and its hatchet variant.
        ItemStack belt = BeltAccess.findEquipped(entity);
        if (MolleLayout.enabled(belt)) {
            ItemStack[] pouches = pouches(entity, false);
            for (PouchType other : PouchType.values()) {
                // other != type lets a pouch replace one of its own type at the same MOLLE
                // position. For example, if the axe and sheath share a position and an axe pouch
                // is worn, a sheath is refused but another axe pouch is not.
                if (other != type && !pouches[other.ordinal()].isEmpty()
                        && MolleLayout.position(belt, other) == MolleLayout.position(belt, type)) {
                    return false;
                }
            }
        }
        // only one hatchet variant is carried at a time, hatchet pouch or sheath
        if ((type == PouchType.AXE || type == PouchType.SHEATH)) {
            // The axe pouch and the sheath exclude each other whether or not MOLLE is on.
            PouchType other = type == PouchType.AXE ? PouchType.SHEATH : PouchType.AXE;
            if (!pouches(entity, false)[other.ordinal()].isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Turn the slot's "show on model" flag on when something is equipped,
        server side only. */
    private static void showOnEquip(SlotContext context) {
        // The flag lives in the slot handler, and only the server copy sets it.
        if (context.entity().level().isClientSide) return;
        CuriosApi.getCuriosInventory(context.entity()).ifPresent(inventory ->
                inventory.getStacksHandler(context.identifier()).ifPresent(handler ->
                        handler.getRenders().set(context.index(), true)));
    }

    /** The sheriff bag, if its slot exists and holds one; with visibleOnly,
        only when the slot is rendered. */
    public static ItemStack sheriffBag(LivingEntity entity, boolean visibleOnly) {
        // Only the first slot of the bag handler is read. The getSlots() check comes before
        // getRenders().get(0), so a handler with zero slots is never indexed.
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inventory -> inventory.getStacksHandler("rgb_sheriff_bag"))
                .filter(handler -> handler.getStacks().getSlots() != 0
                        && (!visibleOnly || handler.getRenders().get(0)))
                .map(handler -> handler.getStacks().getStackInSlot(0))
                .filter(stack -> stack.is(RickGrimesBeltMod.SHERIFF_BAG.get()))
                .orElse(ItemStack.EMPTY);
    }

    public static ItemStack[] pouches(LivingEntity entity, boolean visibleOnly) {
        // The result is indexed by PouchType ordinal. Any type whose slot is missing, empty,
        // hidden or holding a mismatched item keeps the entry from PouchAccess.empty().
        ItemStack[] result = PouchAccess.empty();
        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(entity);
        if (inventory.isEmpty()) return result;
        for (PouchType type : PouchType.values()) {
            Optional<ICurioStacksHandler> handler = inventory.get().getStacksHandler(type.slot());
            // Each type uses only slot 0 of its handler. The zero-slot check guards both
            // getRenders().get(0) and getStackInSlot(0).
            if (handler.isEmpty() || handler.get().getStacks().getSlots() == 0) continue;
            ICurioStacksHandler stacks = handler.get();
            if (visibleOnly && !stacks.getRenders().get(0)) continue;
            ItemStack stack = stacks.getStacks().getStackInSlot(0);
            // The item's own type must match the slot's type, so a pouch item of another type in
            // this slot is ignored.
            if (stack.getItem() instanceof PouchItem pouch && pouch.type == type) {
                result[type.ordinal()] = stack;
            }
        }
        return result;
    }

    /**
     * The first belt in a "belt" curio slot, optionally only from slots that
     * are rendered, or empty.
     */
    public static ItemStack find(LivingEntity entity, boolean visibleOnly) {
        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(entity);
        if (inventory.isEmpty()) return ItemStack.EMPTY;
        // Map keys are unique, so the filter yields at most one "belt" handler.
        for (ICurioStacksHandler handler : inventory.get().getCurios().entrySet().stream()
                .filter(entry -> entry.getKey().equals("belt"))
                .map(Map.Entry::getValue)
                .toList()) {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                // Hidden slots are skipped, so the first rendered belt wins and later slots are
                // not checked once one is found.
                if (visibleOnly && !handler.getRenders().get(i)) continue;
                ItemStack stack = stacks.getStackInSlot(i);
                if (BeltAccess.isBelt(stack)) {
                    return stack;
                }
            }
        }
        return ItemStack.EMPTY;
    }

    /** Whether `target` itself currently sits in any curios slot. */
    public static boolean contains(LivingEntity entity, ItemStack target) {
        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(entity);
        if (inventory.isEmpty()) return false;
        for (var handler : inventory.get().getCurios().values()) {
            for (int i = 0; i < handler.getStacks().getSlots(); i++) {
                // This compares references, so a separate stack equal in content does not count;
                // only the very instance in a slot does.
                if (handler.getStacks().getStackInSlot(i) == target) return true;
            }
        }
        return false;
    }
}
