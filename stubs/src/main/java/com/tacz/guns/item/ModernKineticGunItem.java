// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.world.item.Item;

/** The item of every gun; the gun's id, ammo and fire mode are in the stack's data. */
public class ModernKineticGunItem extends Item implements IGun {
    public ModernKineticGunItem() { super(new Item.Properties().stacksTo(1)); }
}
