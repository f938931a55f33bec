// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.index;

/** A loaded ammo type: how many rounds stack in one slot. */
public class CommonAmmoIndex {
    private final int stackSize;

    public CommonAmmoIndex(int stackSize) { this.stackSize = stackSize; }

    public int getStackSize() { return this.stackSize; }
}
