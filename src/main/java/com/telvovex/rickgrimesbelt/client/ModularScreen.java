/*
 * Draws the modular pouch menu: a row of six mount boxes with the selected one highlighted, the
 * selected pouch's name, a hint limiting axe and holster pouches to one kind, the active extra
 * slots and the player inventory. Left clicks on a mount box in belt view are sent to the server
 * as inventory button clicks carrying the box index.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ModularScreen extends AbstractContainerScreen<ModularMenu> {
	public ModularScreen(ModularMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageWidth = ModularMenu.WIDTH;
		imageHeight = ModularMenu.HEIGHT;
		titleLabelX = 14;
		titleLabelY = 12;
		inventoryLabelX = 43;
		inventoryLabelY = 108;
	}

	@Override
	public void render(GuiGraphics g, int x, int y, float partialTick) {
		super.render(g, x, y, partialTick);
		renderTooltip(g, x, y);
	}

	@Override
	protected void renderBg(GuiGraphics g, float partialTick, int mx, int my) {
		int x = leftPos;
		int y = topPos;
		PixelUi.frame(g, x, y, imageWidth, imageHeight);
		PixelUi.inventory(g, x + inventoryLabelX - 8, y + 104, 178, 92);
		// The boxes are 24 px wide and placed every 36 px from x + 21. The selected box gets a
		// lighter top strip and a darker bottom strip.
		for (int i = 0; i < 6; i++) {
			int sx = x + 21 + i * 36;
			PixelUi.inset(g, sx, y + 30, 24, 24);
			if (menu.selection() == i) {
				g.fill(sx, y + 30, sx + 24, y + 32, 0xFFD2B377);
				g.fill(sx, y + 52, sx + 24, y + 54, 0xFF8A7043);
			}
		}
		// Slots 0 to 5 are the mounts drawn above. Only later slots that are active get a slot
		// frame.
		for (Slot slot : menu.slots)
			if (slot.index >= 6 && slot.isActive())
				PixelUi.slot(g, x + slot.x - 1, y + slot.y - 1);
	}

	@Override
	protected void renderLabels(GuiGraphics g, int mx, int my) {
		g.drawString(font, title, titleLabelX, titleLabelY, 0xFFE1D8BA, false);
		ItemStack pouch = menu.selectedPouch();
		Component name = pouch.isEmpty() ? Component.translatable("menu.rickgrimesbelt.empty_mount") :
				pouch.getHoverName();
		g.drawCenteredString(font, name, imageWidth / 2, 61, 0xFFD0C9A8);
		if (pouch.getItem() instanceof PouchItem item &&
				(item.type == PouchType.AXE || item.type == PouchType.HOLSTER))
			g.drawCenteredString(font,
					Component.translatable("tooltip.rickgrimesbelt." +
							(item.type == PouchType.AXE ? "hatchet_only" : "pistol_only")
					),
					imageWidth / 2,
					73,
					0xFFA8B196
			);
		g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
		g.drawCenteredString(font,
				Component.translatable(menu.beltView ? "menu.rickgrimesbelt.attach_hint" :
						"menu.rickgrimesbelt.detach_hint"
				),
				imageWidth / 2,
				202,
				0xFFA8B196
		);
		// Each empty mount is labelled 1 to 6 at 33 + i·36, the centre of its 24 px box.
		for (int i = 0; i < 6; i++)
			if (menu.getSlot(i).getItem().isEmpty())
				g.drawCenteredString(font, "" + (i + 1), 33 + i * 36, 38, 0xFF5A6A72);
	}

	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		// These bounds match the drawn boxes, 30 to 54 in y and 21 + i·36 to 45 + i·36 in x. A hit
		// consumes the click even when no game mode is available to send it.
		if (button == 0 && menu.beltView && my >= topPos + 30 && my < topPos + 54) {
			for (int i = 0; i < 6; i++) {
				if (mx >= leftPos + 21 + i * 36 && mx < leftPos + 45 + i * 36) {
					if (minecraft != null && minecraft.gameMode != null)
						minecraft.gameMode.handleInventoryButtonClick(menu.containerId, i);
					return true;
				}
			}
		}
		return super.mouseClicked(mx, my, button);
	}
}
