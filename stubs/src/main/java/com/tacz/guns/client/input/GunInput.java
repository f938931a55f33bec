// Stand-in for TaCZ (plain): its client input: the held gun shoots on the attack key and reloads on its reload key.
package com.tacz.guns.client.input;

import com.mojang.blaze3d.platform.InputConstants;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.item.IGun;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** The reload key (R), the attack key taken over while a gun is held, and a draw whenever another hotbar slot is selected. */
public final class GunInput {
    public static final KeyMapping RELOAD_KEY = new KeyMapping("key.tacz.reload", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, InputConstants.KEY_R, "key.category.tacz");
    private static int lastSelected = -1;

    private GunInput() {}

    public static void registerKeys(RegisterKeyMappingsEvent event) { event.register(RELOAD_KEY); }

    /** With a gun in hand the attack key shoots instead of attacking, and the hand does not swing. */
    public static void attack(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (!event.isAttack() || player == null || !(player.getMainHandItem().getItem() instanceof IGun)) return;
        event.setCanceled(true);
        event.setSwingHand(false);
        IClientPlayerGunOperator.fromLocalPlayer(player).shoot();
    }

    public static void tick(ClientTickEvent.Pre event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        IClientPlayerGunOperator operator = IClientPlayerGunOperator.fromLocalPlayer(player);
        int selected = player.getInventory().selected;
        if (selected != lastSelected) {
            operator.draw(lastSelected < 0 ? ItemStack.EMPTY : player.getInventory().getItem(lastSelected));
            lastSelected = selected;
        }
        while (RELOAD_KEY.consumeClick()) operator.reload();
    }
}
