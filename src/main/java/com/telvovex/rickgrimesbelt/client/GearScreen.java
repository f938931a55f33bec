/*
 * Client screen for customizing and repairing the gear item the menu holds as its owner. Buttons
 * send numeric ids through the inventory button-click channel, and the screen never edits the item
 * itself: labels, the enlarged preview and button states are rebuilt each frame from menu.value
 * slots. The owner decides the layout. Hat and badge get only toggle buttons, other gear gets the
 * maintenance column, and the bare belt adds a carrier and mount grid below it.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.MolleLayout;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.SpeedloaderItem;
import com.telvovex.rickgrimesbelt.crm.CrmBeltItem;
import com.telvovex.rickgrimesbelt.crm.CrmPouchItem;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.storage.GearMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class GearScreen extends AbstractContainerScreen<GearMenu> {
    /**
     * Kept so render can relabel and re-enable it every frame; it stays null for hat and badge,
     * which skips that update.
     */
    private Button repairButton;

    public GearScreen(GearMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The bare belt needs 80 extra pixels for the carrier row at y 191, the two mount rows at
        // 218 and 242, and the hint line at 270.
        imageWidth = 356; imageHeight = menu.owner.is(RickGrimesBeltMod.BARE_BELT.get()) ? 282 : 202;
    }

    /**
     * gameMode can be null when no level is loaded; the server menu decides what each id does.
     */
    private void send(int id) { if (minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id); }

    @Override protected void init() {
        super.init();
        // Hat and badge return early, so no repair button is created for them.
        if (menu.owner.is(RickGrimesBeltMod.SHERIFF_HAT.get()) || menu.owner.is(RickGrimesBeltMod.BADGE.get())) {
            boolean hat = menu.owner.is(RickGrimesBeltMod.SHERIFF_HAT.get());
            if (hat) {
                addRenderableWidget(Button.builder(Component.literal("Brush off dirt"), b -> send(30)).bounds(leftPos + 192, topPos + 42, 150, 20).build());
                addRenderableWidget(Button.builder(Component.literal("Attach / detach badge"), b -> send(31)).bounds(leftPos + 192, topPos + 72, 150, 20).build());
            } else addRenderableWidget(Button.builder(Component.literal("Hat / shirt / belt"), b -> send(32)).bounds(leftPos + 192, topPos + 42, 150, 20).build());
            return;
        }
        boolean loader = menu.owner.getItem() instanceof SpeedloaderItem, belt = menu.owner.getItem() instanceof BeltItem, molle = menu.owner.is(RickGrimesBeltMod.BARE_BELT.get());
        boolean crm = menu.owner.getItem() instanceof CrmBeltItem || menu.owner.getItem() instanceof CrmPouchItem;
        String[] actions = {loader ? "Maintain · 1 iron nugget" : "Repair · 1 leather", "Season / finish", "Leather colour", "Insignia", "MOLLE layout"};
        // Ids pair with the action labels by position, so reordering one array requires reordering
        // the other.
        int[] ids = {1, 10, 11, 12, 13};
        for (int i = 0; i < actions.length; i++) {
            // Copied into a final local because the lambda cannot capture the changing loop index.
            final int id = ids[i];
            Button button = Button.builder(Component.literal(actions[i]), b -> send(id)).bounds(leftPos + 192, topPos + 36 + i * 25, 150, 20).build();
            // Repair starts enabled for every item; CRM gear gets nothing else, speedloaders lose
            // season and colour, insignia needs a BeltItem and layout needs the bare belt. For a
            // non-CRM BeltItem that is not the bare belt, buttons 0 to 3 are active and 4 is not.
            button.active = i == 0 || (!crm && (i <= 2 && !loader || i == 3 && belt || i == 4 && molle));
            addRenderableWidget(button);
            if (i == 0) repairButton = button;
        }
        if (!molle) return;
        // Carrier picks send 20 to 25; six 53-wide buttons 56 apart span x 12 to 345, inside the
        // 356 width.
        for (int i = 0; i < 6; i++) { final int t = i; addRenderableWidget(Button.builder(Component.literal(new String[]{"Husky", "HKS case", "Cuffs", "Utility", "Holster", "Sheath"}[i]), b -> send(20 + t)).bounds(leftPos + 12 + i * 56, topPos + 191, 53, 20).build()); }
        // Mount picks send 100 to 107, four per row: index 5 lands in column 1 of row 1, at x 96
        // and y 242.
        for (int i = 0; i < 8; i++) { final int m = i; addRenderableWidget(Button.builder(Component.literal(MolleLayout.NAMES[i]), b -> send(100 + m)).bounds(leftPos + 12 + (i % 4) * 84, topPos + 218 + (i / 4) * 24, 80, 20).build()); }
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        if (repairButton != null) {
            // value(12) of 1 switches to the set-repair wording, and value(13) counts worn pieces,
            // so the button is clickable only while something is worn; this overrides the state
            // set in init.
            boolean set = menu.value(12) == 1, loader = menu.owner.getItem() instanceof SpeedloaderItem;
            repairButton.setMessage(Component.literal(set ? "Repair set · 1 leather" : loader ? "Maintain · 1 iron nugget" : "Repair · 1 leather"));
            repairButton.active = menu.value(13) > 0;
            repairButton.setTooltip(Tooltip.create(Component.literal(set
                    ? "Restore up to 30% condition to your belt and every equipped leather carrier, including the bag. Total cost: one leather."
                    : loader ? "Restore up to 30% condition with one iron nugget." : "Restore up to 30% condition with one leather. Equip the belt to repair its carriers together.")));
        }
        super.render(graphics, mouseX, mouseY, partial);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override protected void renderBg(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        PixelUi.frame(graphics, leftPos, topPos, imageWidth, imageHeight); PixelUi.inset(graphics, leftPos + 10, topPos + 28, 170, 154);
        // Works on a copy so the synced style, colour, insignia and wear show in the preview
        // without changing the owner stack.
        ItemStack preview = menu.owner.copy();
        StackData.edit(preview).putInt("GearStyle", menu.value(0));
        StackData.edit(preview).putInt("GearColor", menu.value(1));
        StackData.edit(preview).putInt("GearInsignia", menu.value(2));
        StackData.edit(preview).putInt("GearWear", menu.value(3));
        // The hat flags are only written when value(17) is 1.
        if (menu.value(17) == 1) {
            StackData.edit(preview).putBoolean("HatBadge", menu.value(15) == 1);
            StackData.edit(preview).putBoolean("HatDirty", menu.value(14) == 1);
        }
        // Items draw at 16 px, so scale 7 makes the preview about 112 px inside the 170 by 154
        // inset.
        graphics.pose().pushPose(); graphics.pose().translate(leftPos + 35, topPos + 37, 0f); graphics.pose().scale(7f, 7f, 7f); graphics.renderItem(preview, 0, 0); graphics.pose().popPose();
        // The condition bar is shown only for ordinary gear and receives 1000 minus wear, so wear
        // 250 draws 750.
        if (menu.value(17) == 0) PixelUi.condition(graphics, leftPos + 16, topPos + 162, 153, 1000 - menu.value(3));
    }

    @Override protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 12, 10, 0xFFE1DAC3, false);
        if (menu.value(12) == 1) graphics.drawString(font, "Worn pieces: " + menu.value(13), 192, 26, 0xFFAEB59D, false);
        if (menu.value(17) > 0) {
            // Mode 1 shows the hat's dirt state; any other positive mode shows the mount, with
            // value(16) wrapped by 3.
            graphics.drawString(font, menu.value(17) == 1 ? (menu.value(14) == 1 ? "Dusty · brush to clean" : "Clean felt") : "Mount: " + new String[]{"hat", "shirt", "belt"}[menu.value(16) % 3], 16, 146, 0xFFE1DAC3, false);
            if (menu.value(17) == 1) {
                graphics.drawString(font, menu.value(15) == 1 ? "Badge attached" : "Badge removed", 192, 108, 0xFFAEB59D, false);
                graphics.drawString(font, "Use a loose badge to reattach.", 16, 186, 0xFFAEB59D, false);
            }
            return;
        }
        // Wear counts tenths of a percent with integer division: wear 255 gives 100 - 25 = 75%.
        graphics.drawString(font, "Condition: " + (100 - menu.value(3) / 10) + "%", 16, 146, 0xFFE1DAC3, false);
        boolean crm = menu.owner.getItem() instanceof CrmBeltItem || menu.owner.getItem() instanceof CrmPouchItem;
        if (crm) {
            graphics.drawString(font, "CRM military webbing", 16, 172, 0xFFAEB59D, false);
            graphics.drawString(font, "Use a livery kit to recolour.", 192, 166, 0xFFAEB59D, false);
            return;
        }
        boolean loader = menu.owner.getItem() instanceof SpeedloaderItem;
        // Modulo keeps non-negative synced indexes inside each name array.
        graphics.drawString(font, loader ? "Magnum loader · metal wear" : new String[]{"S1 · polished", "Later seasons · worn", "Road-worn · distressed"}[menu.value(0) % 3], 16, 172, 0xFFAEB59D, false);
        graphics.drawString(font, loader ? "Restores 30% condition" : new String[]{"Black", "Brown", "Olive", "Charcoal"}[menu.value(1) % 4] + " · " + new String[]{"No insignia", "Sheriff", "Alexandria", "Kingdom"}[menu.value(2) % 4], 192, 166, 0xFFAEB59D, false);
        if (menu.owner.is(RickGrimesBeltMod.BARE_BELT.get())) {
            graphics.drawString(font, "MOLLE: " + (menu.value(4) == 1 ? "enabled" : "classic layout"), 192, 179, 0xFFAEB59D, false);
            // Shows the selected carrier and its current mount: value(5) of 2 picks Cuffs and
            // reads its mount from value(8).
            graphics.drawCenteredString(font, new String[]{"Husky", "HKS", "Cuffs", "Utility", "Holster", "Sheath"}[menu.value(5) % 6] + " → " + MolleLayout.NAMES[menu.value(6 + menu.value(5) % 6) % 8] + " · choose an empty mount", imageWidth / 2, 270, 0xFFAEB59D);
        }
    }
}
