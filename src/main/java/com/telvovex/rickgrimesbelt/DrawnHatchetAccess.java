package com.telvovex.rickgrimesbelt;

import net.minecraft.world.item.ItemStack;

/** Extra drawn-weapon slot carried by the player inventory. */
public interface DrawnHatchetAccess {
    /**
     * The belt$ prefix keeps these methods apart from other inventory methods on the implementing
     * class.
     */
    ItemStack belt$getHatchet();
    boolean belt$isActive();
    void belt$setHatchet(ItemStack stack, boolean active);
}
