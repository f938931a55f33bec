/*
 * Draws the crate's storage menu: a framed panel with 27 container cells above the player's
 * inventory and hotbar, a title, and a notice when the case is empty.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.crm.CrmCrateMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class CrmCrateScreen extends AbstractContainerScreen<CrmCrateMenu> {
    public CrmCrateScreen(CrmCrateMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = 72;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Tooltips are drawn after the panel and slots so they appear on top.
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Cells step 18 pixels: the 3×9 container grid starts at y 17, the player grid at 83, and
        // the hotbar at 141, four pixels below the player grid's end at 83 + 54 = 137.
        PixelUi.frame(g, leftPos, topPos, imageWidth, imageHeight);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                PixelUi.inset(g, leftPos + 7 + col * 18, topPos + 17 + row * 18, 18, 18);
                PixelUi.inset(g, leftPos + 7 + col * 18, topPos + 83 + row * 18, 18, 18);
            }
        }
        for (int col = 0; col < 9; col++) PixelUi.inset(g, leftPos + 7 + col * 18, topPos + 141, 18, 18);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, "CRM // SUPPLY", 8, 6, 0xFFE1DAC3, false);
        g.fill(161, 7, 166, 12, 0xFF8C9B6F);
        boolean empty = true;
        // Only the first 27 menu slots, the container cells, are checked; the loop stops at the
        // first item it finds, so the notice appears only when all 27 are empty.
        for (int i = 0; i < 27; i++) if (menu.getSlot(i).hasItem()) {
            empty = false;
            break;
        }
        if (empty) {
            g.drawCenteredString(font, "EMPTY CASE", imageWidth / 2, 40, 0x889AA38A);
        }
        g.drawString(font, playerInventoryTitle, 8, 72, 0xFFAEB59D, false);
    }
}
