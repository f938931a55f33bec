// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

/** A shooter's gun state: the drawn gun, its attachment-modified properties, the reload state. */
public class ShooterDataHolder {
    /** Reads the drawn gun where it is held; null before anything was drawn. */
    public Supplier<ItemStack> currentGunItem;
    /** Null while no gun is drawn. */
    public AttachmentCacheProperty cacheProperty;
    public ReloadState.StateType reloadStateType = ReloadState.StateType.NOT_RELOADING;
}
