// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The client's side of the player's actions. The stand-in's server runs in the same process, so what the real one
 * sends as a packet is handed straight to the server's player (NetworkRegistry.localServerPlayer), as the server's
 * packet handler would.
 */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    private ServerPlayer server() { return NetworkRegistry.localServerPlayer.get(); }

    public GameType getPlayerMode() {
        ServerPlayer player = server();
        return player == null ? GameType.SURVIVAL : player.gameMode();
    }

    /** A button of the open menu was pressed: the server's menu with that id handles it. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = server();
        if (player == null) return;
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && !player.isSpectator() && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    /** The player attacks an entity: the server's player attacks it, as the server does for the attack packet. */
    public void attack(net.minecraft.world.entity.player.Player player, net.minecraft.world.entity.Entity target) {
        ServerPlayer server = server();
        // Minecraft resets the attack strength only outside spectator mode; here it is reset even
        // for a spectator.
        if (server != null && !server.isSpectator()) server.attack(target);
        player.resetAttackStrengthTicker();
    }

    /** The client closed the menu with that id: the server's player closes it too. */
    public void handleContainerClose(int containerId) {
        ServerPlayer player = server();
        if (player != null && player.containerMenu != player.inventoryMenu && player.containerMenu.containerId == containerId) player.closeContainer();
    }
}
