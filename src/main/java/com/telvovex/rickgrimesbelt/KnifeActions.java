/*
 * Instantly toggles a folding knife between utility pouch slot 0 and the drawn slot, with no timed
 * action: it stows if the slot is active and draws otherwise. The event handlers block attacks
 * with a closed or moving knife. They also strip the BladeStarted and BladeTarget data from knives
 * that are tossed, dropped on death or carried at logout.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class KnifeActions {
    private KnifeActions() {}
    public static void toggle(ServerPlayer p) {
        // Requests are ignored without a message while a hatchet action runs, as well as for the
        // menu and player-state cases.
        if (QuickSelection.caseDrawn(p) || Restraints.bound(p) || HatchetActions.busy(p) || p.containerMenu != p.inventoryMenu || !p.isAlive() || p.isSpectator()) return;
        ItemStack pouch = PouchAccess.equipped(p, false)[PouchType.UTILITY.ordinal()]; if (pouch.isEmpty()) return;
        PouchStorage storage = PouchStorage.get(pouch);
        // Only a closed, still knife is stowed; the simulated insert comes first, so the drawn
        // slot is cleared only once the pouch has taken it.
        if (DrawnHatchetSlot.active(p)) { ItemStack blade = DrawnHatchetSlot.get(p); if (!FoldingKnifeItem.isKnife(blade) || FoldingKnifeItem.open(blade) || FoldingKnifeItem.moving(blade)) { p.displayClientMessage(Component.literal("Fold the knife or stow your other weapon first."), true); return; } if (!storage.insertItem(0, blade, true).isEmpty()) return; storage.insertItem(0, blade, false); DrawnHatchetSlot.set(p, ItemStack.EMPTY, false); }
        else { ItemStack blade = storage.getStackInSlot(0); if (!FoldingKnifeItem.isKnife(blade) || !GearCondition.usable(BeltAccess.findEquipped(p)) || !GearCondition.usable(pouch)) return; DrawnHatchetSlot.set(p, storage.extractItem(0, 1, false), true); }
        // Reached only after a transfer; each rejected case returns earlier.
        DrawnHatchetSlot.sync(p); p.inventoryMenu.broadcastChanges();
    }
    /**
     * A main-hand knife may attack only when fully open and not moving.
     */
    @SubscribeEvent public static void attack(AttackEntityEvent e) { ItemStack s = e.getEntity().getMainHandItem(); if (FoldingKnifeItem.isKnife(s) && (!FoldingKnifeItem.open(s) || FoldingKnifeItem.moving(s))) e.setCanceled(true); }
    private static void interrupt(ItemStack s) { if (FoldingKnifeItem.isKnife(s) && StackData.get(s) != null) { StackData.get(s).remove("BladeStarted"); StackData.get(s).remove("BladeTarget"); } }
    @SubscribeEvent public static void toss(ItemTossEvent e) { interrupt(e.getEntity().getItem()); }
    @SubscribeEvent public static void drops(LivingDropsEvent e) { for (ItemEntity drop : e.getDrops()) interrupt(drop.getItem()); }
    /**
     * Covers the main inventory items and the drawn slot.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { for (ItemStack s : e.getEntity().getInventory().items) interrupt(s); interrupt(DrawnHatchetSlot.get(e.getEntity())); }
}
