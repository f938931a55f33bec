package com.telvovex.rickgrimesbelt.client;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/** Tells TACZ's client gun operator to draw after the held stack changed. */
public final class TaczHandClient {
    /**
     * previous is the stack held before the change, which is passed on to the gun operator's draw.
     */
    public static void changed(net.minecraft.client.player.LocalPlayer player, net.minecraft.world.item.ItemStack previous) {
        IClientPlayerGunOperator.fromLocalPlayer(player).draw(previous);
    }
}
