/*
 * Runs timed, server-side draw and stow actions that move a hatchet, machete or pistol between its
 * belt pouch and the drawn-weapon slot. A request checks the player and their gear, stores an
 * Action under the player's UUID in a shared map, and sends the start animation. Each post-tick
 * then advances the action: it moves the item at the contact tick and removes the entry once the
 * full duration has passed. A change of dimension, selected slot, open menu, equipped pouch or the
 * item itself cancels the action. While an entry exists, attacks and item or block use are
 * cancelled.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.TaczCompat;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class HatchetActions {
    // Total length of each animation in ticks.
    public static final int DRAW_TICKS = 22;
    public static final int STOW_TICKS = 26;
    // Tick at which the item moves between pouch and hand.
    public static final int DRAW_CONTACT = 7;
    /**
     * Each contact tick must stay below its total so the transfer happens before the entry is
     * removed; HatchetMotion.itemInHand divides them, e.g. 7 / 22 ≈ 0.318 of the draw.
     */
    public static final int STOW_CONTACT = 21;
    /**
     * Keyed by player UUID, so a player holds at most one action; busy() is just presence here,
     * and entries leave on completion, cancel, logout, dimension change or server stop.
     */
    private static final Map<UUID, Action> ACTIONS = new ConcurrentHashMap<>();

    /**
     * Snapshot of the request, so advance can detect changes by comparing the pouch and item stack
     * instances by identity rather than by content.
     */
    public static final class Action {
        public final boolean drawing, pistol, machete;
        public final long started;
        public final int selected;
        public final ItemStack pouch, hatchet;
        public final ResourceKey<Level> dimension;
        /**
         * Set once the item has moved at the contact tick; from then on advance only checks that
         * the result stays put until the duration ends.
         */
        public boolean committed;
        /**
         * On a draw, the exact stack extracted from the pouch, compared by identity after commit.
         */
        private ItemStack transferred = ItemStack.EMPTY;
        Action(ServerPlayer player, boolean draw, boolean pistol, boolean machete, ItemStack pouch, ItemStack hatchet) {
            drawing = draw; this.pistol = pistol; this.machete = machete; this.pouch = pouch; this.hatchet = hatchet;
            // Elapsed ticks are the current level game time minus started.
            started = player.level().getGameTime(); selected = player.getInventory().selected;
            dimension = player.level().dimension();
        }
        public int duration() { return drawing ? DRAW_TICKS : STOW_TICKS; }
        public int contact() { return drawing ? DRAW_CONTACT : STOW_CONTACT; }
    }

    private HatchetActions() {}
    public static boolean busy(Player p) { return ACTIONS.containsKey(p.getUUID()); }
    public static Action action(Player p) { return ACTIONS.get(p.getUUID()); }
    /**
     * TaczCompat is consulted only when the "tacz" mod is loaded; otherwise no stack counts as a
     * pistol.
     */
    public static boolean isPistol(ItemStack stack) { return ModList.get().isLoaded("tacz") && TaczCompat.isPistol(stack); }

    public static boolean request(ServerPlayer player) { return request(player, false, false); }
    public static boolean requestPistol(ServerPlayer player) { return request(player, true, false); }
    public static boolean requestMachete(ServerPlayer player) { return request(player, false, true); }

    /**
     * Checks run in order: player state, a different drawn weapon, missing pouch, worn gear, wrong
     * or missing item, then a full pouch. Each failure returns false, most with a status message,
     * and true is returned only after the action is registered.
     */
    private static boolean request(ServerPlayer player, boolean pistol, boolean machete) {
        // Rejects while an action is already running, or while the player is dead, spectating,
        // riding, using an item or has any menu other than their own inventory open.
        if (QuickSelection.caseDrawn(player) || Restraints.bound(player) || busy(player) || !player.isAlive() || player.isSpectator() || player.isPassenger() || player.isUsingItem() || player.containerMenu != player.inventoryMenu) return false;
        // A drawn weapon must match the requested kind to be stowed; e.g. requesting the machete
        // while a hatchet is drawn shows "stow_other".
        if (DrawnHatchetSlot.active(player) && (pistol ? !isPistol(DrawnHatchetSlot.get(player)) : !DrawnHatchetSlot.get(player).is(machete ? RickGrimesBeltMod.MACHETE.get() : RickGrimesBeltMod.HATCHET.get()))) { message(player, "stow_other"); return false; }
        // The equipped array is indexed by PouchType ordinal: HOLSTER for pistol, SHEATH for
        // machete, AXE otherwise.
        ItemStack pouch = PouchAccess.equipped(player, false)[(pistol ? PouchType.HOLSTER : machete ? PouchType.SHEATH : PouchType.AXE).ordinal()];
        if (pouch.isEmpty()) { message(player, pistol ? "no_holster" : machete ? "no_machete_sheath" : "no_husky"); return false; }

        // Wear is checked only when drawing, so stowing still works with worn-out gear.
        if (!DrawnHatchetSlot.active(player) && (!GearCondition.usable(pouch) || !GearCondition.usable(BeltAccess.findEquipped(player)))) {
            player.displayClientMessage(Component.literal("Repair your worn-out equipment with leather (O)."), true);
            return false;
        }
        // draw is true when the drawn slot is inactive; otherwise the request stows whatever is
        // drawn.
        PouchStorage storage = PouchStorage.get(pouch); boolean draw = !DrawnHatchetSlot.active(player);
        ItemStack axe = draw ? storage.getStackInSlot(0) : DrawnHatchetSlot.get(player);
        if (draw && (pistol ? !isPistol(axe) : !axe.is(machete ? RickGrimesBeltMod.MACHETE.get() : RickGrimesBeltMod.HATCHET.get()))) { message(player, pistol ? "no_pistol" : machete ? "no_machete" : "no_hatchet"); return false; }

        // Stowing needs pouch slot 0 empty.
        if (!draw && !storage.getStackInSlot(0).isEmpty()) { message(player, pistol ? "holster_full" : machete ? "sheath_full" : "husky_full"); return false; }
        Action state = new Action(player, draw, pistol, machete, pouch, axe); ACTIONS.put(player.getUUID(), state);
        // The false flag marks the start; the same call with true marks the end, whether finished
        // or cancelled.
        BeltNetwork.animation(player, state, false);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 0.38F, 0.88F);
        return true;
    }

    private static void message(ServerPlayer p, String key) { p.displayClientMessage(Component.translatable("message.rickgrimesbelt." + key), true); }

    /**
     * Called every server player tick. Any mismatch with the snapshot cancels; the pouch is
     * compared by reference, so a replaced but equal stack also cancels.
     */
    public static void advance(ServerPlayer player) {
        Action a = action(player); if (a == null) return;
        if (!player.isAlive() || player.isSpectator() || player.level().dimension() != a.dimension || player.getInventory().selected != a.selected || player.containerMenu != player.inventoryMenu || PouchAccess.equipped(player, false)[(a.pistol ? PouchType.HOLSTER : a.machete ? PouchType.SHEATH : PouchType.AXE).ordinal()] != a.pouch) { cancel(player); return; }
        if (!a.committed) {
            // Before commit, a draw needs the drawn slot inactive and empty and pouch slot 0 still
            // the same instance; a stow needs the drawn slot to hold that instance and the pouch
            // slot to be empty.
            PouchStorage storage = PouchStorage.get(a.pouch) ; boolean valid = a.drawing ? (!DrawnHatchetSlot.active(player) && DrawnHatchetSlot.get(player).isEmpty() && storage.getStackInSlot(0) == a.hatchet) : DrawnHatchetSlot.get(player) == a.hatchet && storage.getStackInSlot(0).isEmpty();
            if (!valid) { cancel(player); return; }
            // E.g. a draw started at game time 100 transfers on the first tick at or after 107.
            if (player.level().getGameTime() - a.started >= a.contact()) {
                // A draw extracts one item into the drawn slot. A stow simulates the insert first
                // and cancels if anything would be left over, then inserts for real and clears the
                // drawn slot.
                if (a.drawing) { a.transferred = storage.extractItem(0, 1, false); DrawnHatchetSlot.set(player, a.transferred, true); }
                else { if (!storage.insertItem(0, a.hatchet, true).isEmpty()) { cancel(player); return; } if (!storage.insertItem(0, a.hatchet, false).isEmpty()) { cancel(player); return; } DrawnHatchetSlot.set(player, ItemStack.EMPTY, false); }
                // After the move, inventory and drawn slot are synced so the client sees it at the
                // same tick as the second sound.
                a.committed = true; player.getInventory().setChanged(); player.inventoryMenu.broadcastChanges(); DrawnHatchetSlot.sync(player); player.level().playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 0.26F, 1.12F);
            }
        }
        // After commit, the drawn slot must still hold the extracted instance (draw) or stay
        // inactive (stow); otherwise the action ends early, without moving the item back.
        if (a.committed && (a.drawing ? DrawnHatchetSlot.get(player) != a.transferred : DrawnHatchetSlot.active(player))) { cancel(player); return; }
        // E.g. a stow started at 100 ends at 126, and only then is the end animation sent.
        if (player.level().getGameTime() - a.started >= a.duration()) { ACTIONS.remove(player.getUUID()); BeltNetwork.animation(player, a, true); }
    }

    /**
     * Sends the end animation only when an entry existed, so calling it with no action does
     * nothing; items are not moved back.
     */
    public static void cancel(ServerPlayer p) { Action a = ACTIONS.remove(p.getUUID()); if (a != null) BeltNetwork.animation(p, a, true); }
    @SubscribeEvent public static void tick(PlayerTickEvent.Post e) { if (e.getEntity() instanceof ServerPlayer p) advance(p); }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) cancel(p); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { if (e.getEntity() instanceof ServerPlayer p) cancel(p); }
    /**
     * A player who starts tracking someone mid-action gets that action sent, so they see the
     * animation already in progress.
     */
    @SubscribeEvent public static void track(PlayerEvent.StartTracking e) { if (e.getEntity() instanceof ServerPlayer watcher && e.getTarget() instanceof ServerPlayer target) { Action a = action(target); if (a != null) BeltNetwork.animationTo(watcher, target, a); } }
    @SubscribeEvent public static void stop(ServerStoppedEvent e) { ACTIONS.clear(); }
    /**
     * This and the next three handlers block attacks, block hits and right-click use while any
     * action is registered.
     */
    @SubscribeEvent public static void attack(AttackEntityEvent e) { if (busy(e.getEntity())) e.setCanceled(true); }
    @SubscribeEvent public static void block(PlayerInteractEvent.LeftClickBlock e) { if (busy(e.getEntity())) e.setCanceled(true); }
    @SubscribeEvent public static void use(PlayerInteractEvent.RightClickItem e) { if (busy(e.getEntity())) e.setCanceled(true); }
    @SubscribeEvent public static void useBlock(PlayerInteractEvent.RightClickBlock e) { if (busy(e.getEntity())) e.setCanceled(true); }
}
