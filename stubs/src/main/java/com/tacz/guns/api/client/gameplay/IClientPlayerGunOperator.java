// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.client.gameplay;

import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.network.message.ClientMessagePlayerDrawGun;
import com.tacz.guns.network.message.ClientMessagePlayerReloadGun;
import com.tacz.guns.network.message.ClientMessagePlayerShoot;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/** What the local player does with guns on the client; the server is told through TaCZ's messages. */
public interface IClientPlayerGunOperator {
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        return new IClientPlayerGunOperator() {
            @Override public void draw(ItemStack lastItem) { PacketDistributor.sendToServer(new ClientMessagePlayerDrawGun()); }

            @Override public void shoot() {
                ItemStack gun = player.getMainHandItem();
                if (!(gun.getItem() instanceof IGun iGun) || iGun.getCurrentAmmoCount(gun) <= 0) return;
                if (NeoForge.EVENT_BUS.post(new GunFireEvent(player, gun, LogicalSide.CLIENT)).isCanceled()) return;
                PacketDistributor.sendToServer(new ClientMessagePlayerShoot());
            }

            @Override public void reload() {
                if (player.getMainHandItem().getItem() instanceof IGun) PacketDistributor.sendToServer(new ClientMessagePlayerReloadGun());
            }
        };
    }

    /** Puts lastItem away and draws what the player now holds. */
    void draw(ItemStack lastItem);

    /** Fires the held gun if it has a round: GunFireEvent on the client's side, then the server shoots. */
    void shoot();

    /** Reloads the held gun: the server's operator loads it. */
    void reload();
}
