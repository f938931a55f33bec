/*
 * Draws the armory locker's container screen: a framed panel with an inset well for the locker
 * slots above the player inventory. Every menu slot gets a backing square, and tooltips are shown.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.station.StationArmoryMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class StationArmoryScreen extends AbstractContainerScreen<StationArmoryMenu> {
    public StationArmoryScreen(StationArmoryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 168;
        // Matches the y used when the inventory title is drawn below.
        inventoryLabelY = 74;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Runs after super.render so the tooltip sits above the slots and items.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        PixelUi.frame(graphics, leftPos, topPos, imageWidth, imageHeight);
        PixelUi.inset(graphics, leftPos + 6, topPos + 16, 164, 56);
        PixelUi.inventory(graphics, leftPos + 5, topPos + 72, 166, 92);
        // Each backing starts one pixel up and left of the slot's position, framing the item drawn
        // there.
        for (Slot slot : menu.slots) PixelUi.slot(graphics, leftPos + slot.x - 1, topPos + slot.y - 1);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel's top-left corner, not the screen.
        graphics.drawString(font, title, 8, 6, 0xffe1d8ba, false);
        graphics.drawString(font, playerInventoryTitle, 8, 74, 0xff404040, false);
    }
}
