// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmo;

import net.minecraft.world.item.Item;

/** The item of every loose round; the ammo id is in the stack's data. */
public class AmmoItem extends Item implements IAmmo {
    public AmmoItem() { super(new Item.Properties()); }
}
