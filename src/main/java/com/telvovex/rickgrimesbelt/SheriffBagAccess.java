/*
 * Finds, counts and opens the sheriff bag for a player. The worn bag comes from the curios
 * integration, and openPreferred falls back to the first bag in the player's inventory. Every
 * route to the menu passes through open, which checks the item type, the player's state and
 * ownership before sending the screen. Gun checks, and so the gun count, need the tacz mod;
 * without it no stack counts as a gun.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.CuriosCompat;
import com.telvovex.rickgrimesbelt.compat.TaczCompat;
import com.telvovex.rickgrimesbelt.platform.NetworkHooks;
import com.telvovex.rickgrimesbelt.storage.BeltMenu;
import com.telvovex.rickgrimesbelt.storage.BeltStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public final class SheriffBagAccess {
    public static final String SLOT = "rgb_sheriff_bag";
    private SheriffBagAccess() {}

    public static ItemStack equipped(LivingEntity entity, boolean showCosmetic) {
        // Without curios loaded, no bag is ever reported as worn, so callers such as openPreferred
        // fall back to the inventory.
        return ModList.get().isLoaded("curios") ? CuriosCompat.sheriffBag(entity, showCosmetic) : ItemStack.EMPTY;
    }

    /** Slots 6 to 11 of the bag hold guns. */
    public static boolean gunSlot(int slot) { return slot >= 6 && slot < 12; }

    public static int visibleGuns(ItemStack bag) {
        // Any other item, including an empty stack, counts as zero guns.
        if (!bag.is(RickGrimesBeltMod.SHERIFF_BAG.get())) return 0;
        int count = 0;
        IItemHandlerModifiable stash = BeltStorage.get(bag);
        // Checks the same range as gunSlot, slots 6 through 11, so the result is between 0 and 6.
        for (int slot = 6; slot < 12; slot++) if (isGun(stash.getStackInSlot(slot))) count++;
        return count;
    }

    public static boolean isGun(ItemStack wanted) {
        // The loaded check runs first, so TaczCompat is only reached when tacz is present.
        return ModList.get().isLoaded("tacz") && TaczCompat.isGun(wanted);
    }

    public static void open(ServerPlayer player, ItemStack bag) {
        // Returns without any message when a check fails, unlike openPreferred's no-bag case.
        if (!bag.is(RickGrimesBeltMod.SHERIFF_BAG.get()) || !player.isAlive() || player.isSpectator()
                || Restraints.bound(player) || HatchetActions.busy(player)
                || !BeltAccess.owns(player, bag)) return;
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider((id, inventory, ignored) -> new BeltMenu(id, inventory, bag,
                        () -> player.isAlive() && BeltAccess.owns(player, bag)),
                        Component.translatable("menu.rickgrimesbelt.sheriff_bag")),
                buffer -> buffer.writeBoolean(true));
    }

    /** Opens the worn bag, else the first bag in the inventory; tells the player
     *  when there is none. */
    public static void openPreferred(ServerPlayer player) {
        // Passes false for showCosmetic.
        ItemStack bag = equipped(player, false);
        // Scans slots in index order and takes the first bag found.
        if (bag.isEmpty()) for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(RickGrimesBeltMod.SHERIFF_BAG.get())) { bag = stack; break; }
        }
        // The true flag shows the message on the action bar rather than in chat.
        if (bag.isEmpty()) player.displayClientMessage(
                Component.translatable("message.rickgrimesbelt.no_bag"), true);
        else open(player, bag);
    }
}
