// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.gun.FireMode;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** A gun item; what gun it is, its loaded rounds and fire mode live in the stack's custom data. */
public interface IGun {
    String GUN_ID_TAG = "GunId";
    String AMMO_COUNT_TAG = "GunCurrentAmmoCount";
    String BULLET_IN_BARREL_TAG = "HasBulletInBarrel";
    String FIRE_MODE_TAG = "GunFireMode";

    default ResourceLocation getGunId(ItemStack gun) {
        var tag = gun.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.contains(GUN_ID_TAG) ? ResourceLocation.parse(tag.getString(GUN_ID_TAG))
                : ResourceLocation.fromNamespaceAndPath("tacz", "empty");
    }

    default void setGunId(ItemStack gun, ResourceLocation id) {
        CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> tag.putString(GUN_ID_TAG, id.toString()));
    }

    default int getCurrentAmmoCount(ItemStack gun) {
        return gun.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(AMMO_COUNT_TAG);
    }

    default void setCurrentAmmoCount(ItemStack gun, int count) {
        CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> tag.putInt(AMMO_COUNT_TAG, Math.max(0, count)));
    }

    default void setBulletInBarrel(ItemStack gun, boolean bullet) {
        CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> tag.putBoolean(BULLET_IN_BARREL_TAG, bullet));
    }

    default void setFireMode(ItemStack gun, FireMode mode) {
        CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> tag.putString(FIRE_MODE_TAG, mode.name()));
    }
}
