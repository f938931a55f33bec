// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** A loose-ammo item; which ammo it is lives in the stack's custom data. */
public interface IAmmo {
    String AMMO_ID_TAG = "AmmoId";

    default ResourceLocation getAmmoId(ItemStack ammo) {
        var tag = ammo.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.contains(AMMO_ID_TAG) ? ResourceLocation.parse(tag.getString(AMMO_ID_TAG))
                : ResourceLocation.fromNamespaceAndPath("tacz", "empty");
    }

    default void setAmmoId(ItemStack ammo, ResourceLocation id) {
        CustomData.update(DataComponents.CUSTOM_DATA, ammo, tag -> tag.putString(AMMO_ID_TAG, id.toString()));
    }
}
