/*
 * Handles quick-select requests by index: 0–3 draw or toggle the knife, hatchet, machete and
 * pistol, 4 opens the sheriff bag, 5–7 draw an item from a case pouch slot or put the drawn one
 * back, and 8 repeats the selection for whatever is drawn. A case draw records its origin slot and
 * pouch type in persistent data as value + 1, so 0 means none. The clone handler copies both when
 * the drawn item survives the copy.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class QuickSelection {
    /**
     * Stores the case slot a drawn item came from, plus one.
     */
    private static final String ORIGIN = "RgbQuickOrigin";

    public static void select(ServerPlayer p, int idx, int slot) {
        // Requests are ignored while restrained, busy, dead, spectating, using an item, or with
        // any menu other than the player inventory open.
        if (Restraints.bound(p) || HatchetActions.busy(p) || !p.isAlive() || p.isSpectator() || p.isUsingItem()
                || p.containerMenu != p.inventoryMenu) return;

        if (idx == 8) {
            // A drawn case item is handled as idx 5, slot 0, which takes the return branch because
            // a drawn item is active.
            if (caseDrawn(p)) { select(p, 5, 0); return; }
            ItemStack drawn = DrawnHatchetSlot.get(p);
            if (!DrawnHatchetSlot.active(p)) return;
            // Maps the drawn item to its own index: knife 0, hatchet 1, machete 2, pistol 3;
            // anything else gives -1 and nothing happens.
            int drawnIndex = FoldingKnifeItem.isKnife(drawn) ? 0 : drawn.is(RickGrimesBeltMod.HATCHET.get()) ? 1 : drawn.is(RickGrimesBeltMod.MACHETE.get()) ? 2 : HatchetActions.isPistol(drawn) ? 3 : -1;
            if (drawnIndex >= 0) select(p, drawnIndex, 0);
            return;
        }
        // Weapon and bag selections (0–4) are refused while a case item is drawn.
        if (idx < 5 && caseDrawn(p)) {
            p.displayClientMessage(Component.literal("Return the drawn case item using the wheel first."), true);
            return;
        }

        if (idx == 0) KnifeActions.toggle(p);
        else if (idx == 1) HatchetActions.request(p);
        else if (idx == 2) HatchetActions.requestMachete(p);
        else if (idx == 3) HatchetActions.requestPistol(p);
        else if (idx == 4) SheriffBagAccess.openPreferred(p);
        else if (idx >= 5 && idx <= 7 && slot >= 0 && slot < PouchStorage.SIZE) {
            // idx 5 is the handcuff pouch, 6 utility, 7 speedloader; the type is only used when
            // drawing.
            PouchType type = idx == 6 ? PouchType.UTILITY : idx == 7 ? PouchType.SPEEDLOADER : PouchType.HANDCUFF;
            if (DrawnHatchetSlot.active(p)) {
                // A missing key reads as 0, so from becomes -1, meaning the drawn weapon did not
                // come from a case.
                int from = p.getPersistentData().getInt(ORIGIN) - 1;
                if (from < 0 || from >= PouchStorage.SIZE) {
                    p.displayClientMessage(Component.literal("Stow your drawn weapon before selecting a case item."), true);
                    return;
                }
                // The item goes back to the pouch it came from, whichever case index was pressed.
                int boundType = p.getPersistentData().getInt("RgbQuickType") - 1;
                if (boundType < 0 || boundType >= PouchType.values().length) return;
                ItemStack pouch = PouchAccess.equipped(p, false)[boundType];
                if (pouch.isEmpty()) return;
                PouchStorage inv = PouchStorage.get(pouch);
                ItemStack stack = DrawnHatchetSlot.get(p);
                // A simulated insert runs first; the real insert and clearing of the drawn slot
                // happen only when the whole stack fits.
                if (!inv.insertItem(from, stack, true).isEmpty()) {
                    p.displayClientMessage(Component.literal("The item's case slot is occupied."), true);
                    return;
                }
                inv.insertItem(from, stack, false);
                DrawnHatchetSlot.set(p, ItemStack.EMPTY, false);
                // Only ORIGIN is removed; caseDrawn and drawnFrom both need it, so the remaining
                // RgbQuickType no longer counts.
                p.getPersistentData().remove(ORIGIN);
            } else {
                ItemStack pouch = PouchAccess.equipped(p, false)[(type).ordinal()];
                // Drawing needs both the pouch and the equipped belt to be usable.
                if (pouch.isEmpty() || !GearCondition.usable(pouch) || !GearCondition.usable(BeltAccess.findEquipped(p))) return;
                PouchStorage inv = PouchStorage.get(pouch);
                if (slot >= inv.getSlots() || inv.getStackInSlot(slot).isEmpty()) return;
                // Takes the slot's whole stack into the drawn slot and records slot + 1 and type
                // ordinal + 1.
                DrawnHatchetSlot.set(p, inv.extractItem(slot, inv.getStackInSlot(slot).getCount(), false), true);
                p.getPersistentData().putInt(ORIGIN, slot + 1);
                p.getPersistentData().putInt("RgbQuickType", type.ordinal() + 1);
            }
            // Both branches end by syncing the drawn slot and the inventory menu.
            DrawnHatchetSlot.sync(p);
            p.inventoryMenu.broadcastChanges();
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone e) {
        // Copies the markers only when a drawn item was active and the clone is not a death, or
        // keepInventory is on.
        if (DrawnHatchetSlot.active(e.getOriginal()) && (!e.isWasDeath() || e.getOriginal().level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY))) {
            e.getEntity().getPersistentData().putInt(ORIGIN, e.getOriginal().getPersistentData().getInt(ORIGIN));
            e.getEntity().getPersistentData().putInt("RgbQuickType", e.getOriginal().getPersistentData().getInt("RgbQuickType"));
        }
    }

    /**
     * Compares the stored type with ordinal + 1, matching how select writes it.
     */
    public static boolean drawnFrom(Player p, PouchType t) { return caseDrawn(p) && p.getPersistentData().getInt("RgbQuickType") == t.ordinal() + 1; }
    public static boolean caseDrawn(Player p) { return DrawnHatchetSlot.active(p) && p.getPersistentData().getInt(ORIGIN) > 0; }
}
