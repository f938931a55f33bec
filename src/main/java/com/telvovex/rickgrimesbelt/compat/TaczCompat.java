package com.telvovex.rickgrimesbelt.compat;

import com.telvovex.rickgrimesbelt.AmmoRules;
import com.telvovex.rickgrimesbelt.DrawnHatchetSlot;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IGun;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The few bits of knowledge the mod needs from TACZ: what a gun or loose
 * ammo is, what kind of gun it is, and the server-side draw call.
 */
public final class TaczCompat {
    private TaczCompat() {
    }

    public static boolean isGun(ItemStack stack) {
        // The empty check comes first, so an empty stack never counts as a gun.
        return !stack.isEmpty() && stack.getItem() instanceof IGun;
    }

    public static boolean isLooseAmmo(ItemStack stack) {
        return stack.getItem() instanceof IAmmo;
    }

    /**
     * Has TACZ draw the stack held in inventory slot 41.
     */
    public static void drawExtra(ServerPlayer player) {
        // Slot 41 is passed as a supplier, so TACZ reads whatever is in it when it asks.
        IGunOperator.fromLivingEntity(player).draw(() -> player.getInventory().getItem(DrawnHatchetSlot.INDEX));
    }

    /**
     * Whether the ammo named by the gun's own definition is a known ammo type
     * with a magnum path.
     */
    public static boolean isMagnumGun(ItemStack stack) {
        if (!(stack.getItem() instanceof IGun iGun)) return false;
        return TimelessAPI.getCommonGunIndex(iGun.getGunId(stack))
                .map(index -> {
                    ResourceLocation ammo = index.getGunData().getAmmoId();
                    // Both conditions are needed: the ammo must be a registered ammo type, and its
                    // path must pass the magnum rule. A gun with no index returns false.
                    return TimelessAPI.getCommonAmmoIndex(ammo).isPresent()
                            && AmmoRules.magnumPath(ammo.getPath());
                })
                .orElse(false);
    }

    /** A sidearm, by the weapon definition - not by what it happens to hold. */
    public static boolean isPistol(ItemStack stack) {
        if (!(stack.getItem() instanceof IGun iGun)) return false;
        return TimelessAPI.getCommonGunIndex(iGun.getGunId(stack))
                .map(index -> "pistol".equalsIgnoreCase(index.getType()))
                .orElse(false);
    }
}
