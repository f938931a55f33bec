// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.client.gameplay;

import com.tacz.guns.network.message.ClientMessagePlayerDrawGun;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** What the local player does with guns on the client. */
public interface IClientPlayerGunOperator {
    /** The local player's operator: a draw tells the server to draw what is now held. */
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        return lastItem -> PacketDistributor.sendToServer(new ClientMessagePlayerDrawGun());
    }

    /** Puts lastItem away and draws what the player now holds. */
    void draw(ItemStack lastItem);
}
