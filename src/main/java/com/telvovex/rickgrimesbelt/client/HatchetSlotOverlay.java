/*
 * Draws a 22-pixel slot box to the right of the hotbar after each GUI render, with a key label
 * above it. The border is gold and shows the drawn item when DrawnHatchetSlot is active, and grey
 * otherwise. Nothing is drawn without a player, when the GUI is hidden, for spectators, or when
 * the slot is inactive and the pouch entries at index 0, HOLSTER and SHEATH are all empty.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.DrawnHatchetSlot;
import com.telvovex.rickgrimesbelt.HatchetActions;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Shows the drawn quick-slot and the currently bound draw key. */
@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class HatchetSlotOverlay {
    @SubscribeEvent
    public static void render(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.getInstance(); LocalPlayer p = mc.player;
        if (p == null || mc.options.hideGui || p.isSpectator()) return;
        boolean active = DrawnHatchetSlot.active(p);
        ItemStack[] pouches = PouchAccess.equipped(p, false);
        if (!active && pouches[0].isEmpty()
                && pouches[PouchType.HOLSTER.ordinal()].isEmpty()
                && pouches[PouchType.SHEATH.ordinal()].isEmpty()) return;
        GuiGraphics g = e.getGuiGraphics();
        // The box is anchored 103 pixels right of screen centre and 24 pixels above the bottom
        // edge.
        int x = g.guiWidth() / 2 + 103, y = g.guiHeight() - 24;
        g.fill(x - 1, y - 1, x + 23, y + 23, active ? 0xffebd59b : 0xff555555);
        g.fill(x + 1, y + 1, x + 21, y + 21, 0xdd171717);
        if (active) g.renderItem(DrawnHatchetSlot.get(p), x + 3, y + 3);
        // When active, the label is PISTOL if the drawn item is a pistol, otherwise HATCHET; when
        // inactive, it is PISTOL if entry 0 is empty, otherwise HATCHET.
        KeyMapping key = active ? (HatchetActions.isPistol(DrawnHatchetSlot.get(p)) ? ClientEvents.PISTOL : ClientEvents.HATCHET)
                : (pouches[0].isEmpty() ? ClientEvents.PISTOL : ClientEvents.HATCHET);
        // Because && binds tighter than ||, this switches the label to MACHETE for a drawn
        // machete, or when inactive with entry 0 and the holster both empty, which leaves only the
        // sheath.
        if (active && DrawnHatchetSlot.get(p).is(RickGrimesBeltMod.MACHETE.get())
                || !active && pouches[0].isEmpty()
                && pouches[PouchType.HOLSTER.ordinal()].isEmpty()) key = ClientEvents.MACHETE;
        g.drawString(mc.font, key.getTranslatedKeyMessage(), x + 8, y - 10,
                active ? 0xffebd59b : 0xffcccccc, true);
    }
}
