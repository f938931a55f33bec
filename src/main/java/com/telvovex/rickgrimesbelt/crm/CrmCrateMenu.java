package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public final class CrmCrateMenu extends ChestMenu {
    /**
     * The given container must have at least 27 slots.
     */
    public CrmCrateMenu(int id, Inventory inv, Container crate) {
        // Three rows of nine, matching the crate's 27 slots.
        super(CrmContent.CRATE_MENU.get(), id, inv, crate, 3);
    }
}
