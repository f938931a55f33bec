/*
 * Reads and writes the extra drawn-weapon slot stored on each player's inventory, and keeps
 * clients up to date on it. Every server player tick tidies up the slot state and compares it with
 * the last state sent, held in SENT, and resends it only when something differs. Login, respawn
 * and dimension change force a resend, a new watcher gets the state directly, and logout and
 * server stop clear the cache. Swapping hands is cancelled while the slot is active or an action
 * is running.
 */
package com.telvovex.rickgrimesbelt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingSwapItemsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class DrawnHatchetSlot {
    public static final int INDEX = 41;

    private static final class Snapshot {
        ItemStack stack;
        boolean active;
        Snapshot(ItemStack stack, boolean active) {
            this.stack = stack;
            this.active = active;
        }
    }

    /**
     * SENT is keyed by player UUID and holds the last state sent for each player. Logout removes a
     * player's entry and server stop clears the whole map.
     */
    private static final Map<UUID, Snapshot> SENT = new HashMap<>();

    private DrawnHatchetSlot() {
    }

    private static DrawnHatchetAccess access(Player player) {
        // This cast needs the player's inventory to implement DrawnHatchetAccess, otherwise it
        // throws ClassCastException.
        return (DrawnHatchetAccess) player.getInventory();
    }

    public static ItemStack get(Player player) {
        return access(player).belt$getHatchet();
    }

    public static boolean active(Player player) {
        return access(player).belt$isActive();
    }

    public static void set(Player player, ItemStack stack, boolean active) {
        access(player).belt$setHatchet(stack, active);
        player.getInventory().setChanged();
    }

    public static void sync(ServerPlayer player) {
        BeltNetwork.slot(player, get(player), active(player));
        // The stack is copied, so a later change to the live stack in place still shows up as a
        // mismatch in tick.
        SENT.put(player.getUUID(), new Snapshot(get(player).copy(), active(player)));
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Clear the active flag once the slot is empty and no action is running.
        if (active(player) && get(player).isEmpty() && !HatchetActions.busy(player))
            set(player, ItemStack.EMPTY, false);
        // RgbQuickOrigin is removed from persistent data on every tick while the slot is inactive.
        if (!active(player))
            player.getPersistentData().remove("RgbQuickOrigin");
        Snapshot previous = SENT.get(player.getUUID());
        // A resend happens when there is no snapshot, such as on the first tick after a cache
        // clear, when the active flag changed, or when ItemStack.matches finds a different item,
        // count or components.
        if (previous == null
                || previous.active != active(player)
                || !ItemStack.matches(previous.stack, get(player)))
            sync(player);
    }

    @SubscribeEvent
    public static void track(PlayerEvent.StartTracking event) {
        // target is the player who starts watching and source is the player being watched, so only
        // the new watcher receives source's state.
        if (event.getEntity() instanceof ServerPlayer target
                && event.getTarget() instanceof Player source)
            BeltNetwork.slotTo(target, source, get(source), active(source));
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // These handlers call sync directly, so the state is sent even if the snapshot already
        // matches.
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        SENT.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void swap(LivingSwapItemsEvent.Hands event) {
        // The swap is blocked while the slot is active or HatchetActions reports the player busy.
        if (event.getEntity() instanceof Player player
                && (active(player) || HatchetActions.busy(player)))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        SENT.clear();
    }
}
