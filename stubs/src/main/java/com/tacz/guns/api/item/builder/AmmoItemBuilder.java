// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.init.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Builds a stack of loose rounds of one ammo type. */
public final class AmmoItemBuilder {
    private ResourceLocation ammoId = ResourceLocation.fromNamespaceAndPath("tacz", "empty");
    private int count = 1;

    private AmmoItemBuilder() {}

    public static AmmoItemBuilder create() { return new AmmoItemBuilder(); }

    public AmmoItemBuilder setId(ResourceLocation id) { this.ammoId = id; return this; }
    public AmmoItemBuilder setCount(int count) { this.count = Math.max(1, count); return this; }

    public ItemStack build() {
        ItemStack ammo = new ItemStack(ModItems.AMMO, this.count);
        ModItems.AMMO.setAmmoId(ammo, this.ammoId);
        return ammo;
    }
}
