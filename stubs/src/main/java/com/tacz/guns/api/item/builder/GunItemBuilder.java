// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.init.ModItems;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Builds a gun stack: which gun, its loaded rounds, a chambered round, its fire mode. */
public final class GunItemBuilder {
    private ResourceLocation gunId = ResourceLocation.fromNamespaceAndPath("tacz", "empty");
    private int ammoCount;
    private boolean ammoInBarrel;
    private FireMode fireMode = FireMode.UNKNOWN;

    private GunItemBuilder() {}

    public static GunItemBuilder create() { return new GunItemBuilder(); }

    public GunItemBuilder setId(ResourceLocation id) { this.gunId = id; return this; }
    public GunItemBuilder setAmmoCount(int count) { this.ammoCount = Math.max(0, count); return this; }
    public GunItemBuilder setAmmoInBarrel(boolean ammoInBarrel) { this.ammoInBarrel = ammoInBarrel; return this; }
    public GunItemBuilder setFireMode(FireMode fireMode) { this.fireMode = fireMode; return this; }

    public ItemStack build(HolderLookup.Provider provider) {
        ItemStack gun = new ItemStack(ModItems.MODERN_KINETIC_GUN);
        ModItems.MODERN_KINETIC_GUN.setGunId(gun, this.gunId);
        ModItems.MODERN_KINETIC_GUN.setFireMode(gun, this.fireMode);
        ModItems.MODERN_KINETIC_GUN.setCurrentAmmoCount(gun, this.ammoCount);
        ModItems.MODERN_KINETIC_GUN.setBulletInBarrel(gun, this.ammoInBarrel);
        return gun;
    }
}
