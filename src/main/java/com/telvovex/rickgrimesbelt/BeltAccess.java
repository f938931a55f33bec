/*
 * Finds a belt stack for a player and opens the matching menu on the server. Modular belts, the
 * bare belt and CRM belts, go to PouchAccess. Other BeltItem stacks open a BeltMenu that is given
 * a check the player is alive, not spectating and still holds that exact stack. openPreferred
 * picks the belt in order: Curios-equipped, main hand, off hand, then the first belt in the main
 * inventory.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.CuriosCompat;
import com.telvovex.rickgrimesbelt.crm.CrmBeltItem;
import com.telvovex.rickgrimesbelt.platform.NetworkHooks;
import com.telvovex.rickgrimesbelt.storage.BeltMenu;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class BeltAccess {
    private BeltAccess() {
    }

    public static boolean modular(ItemStack stack) {
        return stack.is(RickGrimesBeltMod.BARE_BELT.get()) || stack.getItem() instanceof CrmBeltItem;
    }

    public static boolean isBelt(ItemStack stack) {
        return stack.getItem() instanceof BeltItem;
    }

    public static ItemStack findEquipped(LivingEntity entity) {
        // Without Curios there is no equipped slot, so these return EMPTY and callers fall back to
        // hands and inventory.
        return ModList.get().isLoaded("curios") ? CuriosCompat.find(entity, false) : ItemStack.EMPTY;
    }

    public static ItemStack findVisible(LivingEntity entity) {
        return ModList.get().isLoaded("curios") ? CuriosCompat.find(entity, true) : ItemStack.EMPTY;
    }

    /**
     * Uses reference equality, so it proves the player holds this very stack rather than an equal
     * copy, checking inventory first and Curios slots second.
     */
    public static boolean owns(Player player, ItemStack belt) {
        for (int i = 0; i < player.getInventory().getContainerSize(); ++i)
            if (player.getInventory().getItem(i) == belt)
                return true;
        return ModList.get().isLoaded("curios") && CuriosCompat.contains(player, belt);
    }

    public static void open(ServerPlayer player, ItemStack belt) {
        // Restraint and hatchet checks come first and so also block modular belts; the alive,
        // spectator and ownership checks below apply only to the non-modular path.
        if (Restraints.bound(player) || HatchetActions.busy(player))
            return;
        if (modular(belt)) {
            PouchAccess.open(player, belt);
            return;
        }
        if (!player.isAlive() || player.isSpectator() || !isBelt(belt) || !owns(player, belt))
            return;
        // The lambda re-tests the same alive, spectator and ownership conditions for the menu
        // after opening; the extra-data buffer carries a single false boolean.
        NetworkHooks.openScreen(player, new SimpleMenuProvider((windowId, inventory,
                                                                ignored) -> new BeltMenu(windowId, inventory, belt,
                () -> player.isAlive() && !player.isSpectator() && owns(player, belt)),
                Component.translatable("menu.rickgrimesbelt.title")),
                buffer -> buffer.writeBoolean(false));
    }

    public static void openPreferred(ServerPlayer player) {
        // Returns early while a belt or modular menu is already open, so no second screen is
        // opened over it.
        if (player.containerMenu instanceof BeltMenu || player.containerMenu instanceof ModularMenu)
            return;
        ItemStack belt = findEquipped(player);
        if (belt.isEmpty() && isBelt(player.getMainHandItem()))
            belt = player.getMainHandItem();
        if (belt.isEmpty() && isBelt(player.getOffhandItem()))
            belt = player.getOffhandItem();
        if (belt.isEmpty())
            for (ItemStack stack : player.getInventory().items)
                if (isBelt(stack)) {
                    belt = stack;
                    break;
                }
        // With no belt found, a pouch in the main hand is opened instead; otherwise an action-bar
        // message reports that there is no belt.
        if (belt.isEmpty() && player.getMainHandItem().getItem() instanceof PouchItem)
            PouchAccess.open(player, player.getMainHandItem());
        else if (belt.isEmpty())
            player.displayClientMessage(Component.translatable(
                    "message.rickgrimesbelt.no_belt"), true);
        else
            open(player, belt);
    }

}
