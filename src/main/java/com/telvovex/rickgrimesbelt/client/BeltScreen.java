/*
 * Container screen for BeltMenu that takes its size and inventory label x from the menu's
 * constants. The background draws a frame, three inset pouch panels, an inventory panel and a well
 * under every menu slot. The labels switch between bag and belt names depending on
 * menu.isBagMenu().
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.storage.BeltMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Compact practical pouch screen.
 */
public final class BeltScreen extends AbstractContainerScreen<BeltMenu> {
    /**
     * Colors are 0xAARRGGBB with a fully opaque alpha byte.
     */
    private static final int BRASS = 0xFFBBC3C7;
    private static final int TEXT = 0xFFE5D8BA;
    private static final int MUTED = 0xFFB6AB92;
    private static final String[] POUCHES = {"left_hip", "rear_pouch", "holster"};

    public BeltScreen(BeltMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = BeltMenu.WIDTH;
        imageHeight = BeltMenu.HEIGHT;
        titleLabelX = 16;
        titleLabelY = 12;
        inventoryLabelX = BeltMenu.INVENTORY_X;
        // This places the inventory label just inside the inventory panel, which renderBg draws
        // from y 104.
        inventoryLabelY = 109;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render so they sit on top of the slots and labels.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        PixelUi.frame(graphics, x, y, imageWidth, imageHeight);
        for (int i = 0; i < 3; i++) {
            // Each panel spans 62 pixels from 5 left of the pouch origin, so its center is origin
            // + 26, the same x renderLabels uses to center the pouch titles.
            PixelUi.inset(graphics, x + BeltMenu.POUCH_X + i * BeltMenu.POUCH_SPACING - 5, y + 30, 62, 61);
        }
        PixelUi.inventory(graphics, x + BeltMenu.INVENTORY_X - 8, y + 104, 178, 94);
        for (Slot slot : menu.slots) {
            // The well starts one pixel up and left of the slot's item position so it frames the
            // item.
            PixelUi.slot(graphics, x + slot.x - 1, y + slot.y - 1);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        boolean bag = menu.isBagMenu();
        graphics.drawString(font, title, titleLabelX, titleLabelY, TEXT, false);
        for (int i = 0; i < 3; i++) {
            int centerX = BeltMenu.POUCH_X + i * BeltMenu.POUCH_SPACING + 26;
            // Bag menus name the columns supplies, guns and tools, while belt menus use the
            // POUCHES keys. Either way the key is appended to "menu.rickgrimesbelt.".
            Component label = Component.translatable("menu.rickgrimesbelt." + (bag
                    ? new String[]{"supplies", "guns", "tools"}[i] : POUCHES[i]));
            graphics.drawCenteredString(font, label, centerX, 32, BRASS);
        }
        // Label coordinates here are relative to the screen's top-left corner, so imageWidth / 2
        // centers the text on the panel.
        graphics.drawCenteredString(font, Component.translatable(bag
                ? "menu.rickgrimesbelt.bag_help" : "menu.rickgrimesbelt.subtitle"), imageWidth / 2, 94, MUTED);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
        graphics.drawCenteredString(font, Component.translatable("menu.rickgrimesbelt.transfer"), imageWidth / 2, 201, MUTED);
    }

    private static void leatherPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFF0E1110);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF47483B);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, 0xFF242923);
        graphics.fill(x + 3, y + 11, x + width - 3, y + 12, 0xFF5D5C43);
        for (int sx = 4; sx < width - 4; sx += 5) {
            graphics.fill(x + sx, y + height - 4, x + sx + 2, y + height - 3, 0xFF858167);
        }
    }

    private static void slotWell(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, 0xFF111713);
        graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFF373E31);
        graphics.fill(x + 1, y + 1, x + 17, y + 2, 0xFF22281F);
        graphics.fill(x + 1, y + 1, x + 2, y + 17, 0xFF22281F);
        graphics.fill(x + 1, y + 17, x + 18, y + 18, 0xFF636850);
        graphics.fill(x + 17, y + 1, x + 18, y + 18, 0xFF636850);
    }

    private static void rivet(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 3, y + 3, 0xFF8D743D);
        graphics.fill(x, y, x + 2, y + 2, BRASS);
        graphics.fill(x, y, x + 1, y + 1, 0xFFE2CB91);
    }
}
