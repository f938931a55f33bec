/*
 * A hold-to-open radial selector for belt gear. `init` collects one Choice per usable item from
 * the worn carriers, the handcuff pouch, the utility and speedloader pouches and the sheriff bag;
 * while an item is drawn, the only choice is to stow it. Each frame, `render` maps the cursor's
 * angle to a sector and draws the ring, icons and label. `commit` sends the chosen kind and slot
 * through `SurvivorNetwork.quick` at most once, then closes the screen; it runs when the wheel key
 * is released (`tick`) or on a left click. `onClose` (for example Esc) closes without sending.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.DrawnHatchetSlot;
import com.telvovex.rickgrimesbelt.FoldingKnifeItem;
import com.telvovex.rickgrimesbelt.HatchetActions;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.SheriffBagAccess;
import com.telvovex.rickgrimesbelt.SurvivorNetwork;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class RadialScreen extends Screen {
    /**
     * `kind` and `slot` go to the server as they are. The kinds built here are: 0 knife, 1
     * hatchet, 2 machete, 3 sidearm (carrier slot 0), 4 sheriff bag, 5 handcuff pouch slot, 6
     * utility pouch slot, 7 speedloader slot, 8 stow drawn item.
     */
    public record Choice(int kind, int slot, ItemStack icon, String label) {}

    /**
     * List order is sector order, starting at the top and going clockwise; `selected` is an index
     * into this list, or -1 for none.
     */
    private final List<Choice> choices = new ArrayList<>();
    private int selected = -1;
    private boolean used;

    public RadialScreen() {
        super(Component.literal("Belt quick selection"));
    }

    public List<Choice> choices() {
        return List.copyOf(choices);
    }

    protected void init() {
        // Clearing first keeps a second `init` call from duplicating entries; with no player the
        // list stays empty, and `render` shows the equip hint.
        choices.clear();
        LocalPlayer p = minecraft.player;
        if (p == null) return;
        ItemStack[] worn = PouchAccess.equipped(p, false);
        if (DrawnHatchetSlot.active(p)) {
            ItemStack held = DrawnHatchetSlot.get(p);
            int kind = FoldingKnifeItem.isKnife(held) ? 0
                    : held.is(RickGrimesBeltMod.HATCHET.get()) ? 1
                    : held.is(RickGrimesBeltMod.MACHETE.get()) ? 2
                    : HatchetActions.isPistol(held) ? 3
                    : 5;
            choices.add(new Choice(8, 0, held.copy(), "Stow drawn item"));
            return;
        }
        // These fixed carrier entries are added first, so they take the first sectors clockwise
        // from the top.
        add(worn, PouchType.UTILITY, 0, "Knife");
        add(worn, PouchType.AXE, 1, "Hatchet");
        add(worn, PouchType.SHEATH, 2, "Machete");
        add(worn, PouchType.HOLSTER, 3, "Sidearm");
        ItemStack c = worn[PouchType.HANDCUFF.ordinal()];
        if (!c.isEmpty()) {
            PouchStorage s = PouchStorage.get(c);
            for (int i = 0; i < s.getSlots(); i++)
                if (!s.getStackInSlot(i).isEmpty())
                    choices.add(new Choice(5, i, s.getStackInSlot(i).copy(),
                            s.getStackInSlot(i).getHoverName().getString()));
        }
        // Knives are skipped in every slot here; a knife in utility slot 0 is already offered by
        // `add` as kind 0.
        for (PouchType type : new PouchType[]{PouchType.UTILITY, PouchType.SPEEDLOADER}) {
            ItemStack pouch = worn[type.ordinal()];
            if (pouch.isEmpty()) continue;
            PouchStorage contents = PouchStorage.get(pouch);
            for (int slot = 0; slot < contents.getSlots(); slot++) {
                ItemStack item = contents.getStackInSlot(slot);
                if (!item.isEmpty() && !FoldingKnifeItem.isKnife(item))
                    choices.add(new Choice(type == PouchType.UTILITY ? 6 : 7, slot, item.copy(),
                            item.getHoverName().getString()));
            }
        }
        ItemStack bag = SheriffBagAccess.equipped(p, false);
        if (!bag.isEmpty()) choices.add(new Choice(4, 0, bag.copy(), "Open sheriff bag"));
    }

    /**
     * Only slot 0 of the carrier is read. For kind 0 the item must be a knife, while the other
     * kinds accept any non-empty stack.
     */
    private void add(ItemStack[] worn, PouchType type, int kind, String label) {
        ItemStack pouch = worn[type.ordinal()];
        if (pouch.isEmpty()) return;
        ItemStack item = PouchStorage.get(pouch).getStackInSlot(0);
        if (!item.isEmpty() && (kind != 0 || FoldingKnifeItem.isKnife(item)))
            choices.add(new Choice(kind, 0, item.copy(), label));
    }
    /**
     * Fits the ring and the 52-pixel caption below it, clamped to 24..85. For example, a 427x240
     * screen gives min(213 - 10, 120 - 72) = 48, so icons stay unscaled and the centre label is
     * hidden.
     */
    private int radius() {
        return Math.min(85, Math.max(24, Math.min(width / 2 - 10, height / 2 - 72)));
    }

    private void choose(double x, double y) {
        double dx = x - width / 2.0, dy = y - height / 2.0;
        // A centre dead zone of max(12, 0.33 * radius) clears the selection, so releasing there
        // sends nothing.
        if (Math.hypot(dx, dy) < Math.max(12, radius() * .33) || choices.isEmpty()) selected = -1;
        else {
            // angle measured clockwise from straight up, mapped to the nearest sector
            double angle = (Math.atan2(dy, dx) + Math.PI / 2 + Math.PI * 2) % (Math.PI * 2);
            // The +0.5 centres sector i on i/n of a turn. With 4 choices, pointing right gives
            // 0.25 * 4 + 0.5 = 1.5, so choice 1; just left of straight up gives about 3.96 + 0.5,
            // floored to 4, which % 4 wraps to 0.
            selected = (int) Math.floor(angle / (Math.PI * 2) * choices.size() + 0.5) % choices.size();
        }
    }
    public void render(GuiGraphics g, int mx, int my, float partial) {
        g.fill(0, 0, width, height, 0x60060805);
        // Selection is recomputed from the cursor every frame, so `commit` from `tick` uses the
        // last hovered sector.
        choose(mx, my);
        int cx = width / 2, cy = height / 2, radius = radius();
        for (int y = -radius; y <= radius; y += 3)
            for (int x = -radius; x <= radius; x += 3) {
                double distance = Math.hypot(x, y);
                if (distance < radius * .46 || distance > radius) continue;
                // This uses the same angle-to-sector formula as `choose`, so the highlighted cells
                // always match `selected`.
                double a = (Math.atan2(y, x) + Math.PI / 2 + Math.PI * 2) % (Math.PI * 2);
                int sector = choices.isEmpty() ? -1
                        : (int) Math.floor(a / (Math.PI * 2) * choices.size() + .5) % choices.size();
                // Cells within 4 pixels of the inner (0.46 * radius) or outer edge form the
                // border; the rest are highlighted or plain.
                g.fill(cx + x, cy + y, cx + x + 3, cy + y + 3,
                        distance > radius - 4 || distance < radius * .46 + 4 ? 0xFF713C2B
                                : sector == selected ? 0xFF666C43 : 0xEE212B1D);
            }
        for (int i = 0; i < choices.size(); i++) {
            // Icon i sits at the centre angle of sector i, at 0.73 * radius; the -8 centres a
            // 16-pixel item.
            double a = Math.PI * 2 * i / choices.size() - Math.PI / 2;
            int x = cx + (int) (Math.cos(a) * radius * .73) - 8;
            int y = cy + (int) (Math.sin(a) * radius * .73) - 8;
            g.pose().pushPose();
            float scale = radius < 60 ? 1 : 1.5F;
            // At scale 1.5 the item is 24 pixels wide, so shifting by a further 4 ((scale - 1) *
            // 8) keeps it centred.
            g.pose().translate(x - (scale - 1) * 8, y - (scale - 1) * 8, 0);
            g.pose().scale(scale, scale, scale);
            g.renderItem(choices.get(i).icon, 0, 0);
            g.pose().popPose();
        }
        if (radius >= 50) {
            PixelUi.inset(g, cx - 28, cy - 17, 56, 34);
            g.drawCenteredString(font, "BELT", cx, cy - 8, 0xFFE1DAC3);
            g.drawCenteredString(font, "GEAR", cx, cy + 3, 0xFFAEB59D);
        }
        String line = choices.isEmpty() ? "Equip a belt and fill its carriers"
                : selected < 0 ? "Point at an item" : choices.get(selected).label;
        // The caption frame is at least 212 wide, or the text plus 24, but never wider than the
        // screen minus 16; below 210 the shorter hint is used.
        int w = Math.min(width - 16, Math.max(212, font.width(line) + 24));
        PixelUi.frame(g, cx - w / 2, cy + radius + 14, w, 52);
        g.drawCenteredString(font, font.plainSubstrByWidth(line, w - 20), cx, cy + radius + 22, 0xFFE1DAC3);
        g.drawCenteredString(font, w < 210 ? "Release \u00b7 Esc cancels" : "Release to select \u00b7 Esc to cancel",
                cx, cy + radius + 47, 0xFFAEB59D);
    }

    protected boolean holding() {
        return SurvivorClient.wheelDown();
    }

    /**
     * Releasing the wheel key commits whatever is selected, including nothing.
     */
    public void tick() {
        if (!holding()) commit();
    }

    public void commit() {
        // `used` makes the send one-shot, so a click followed by a tick, or a close, cannot send
        // twice.
        if (used) return;
        used = true;
        if (selected >= 0 && selected < choices.size()) {
            Choice c = choices.get(selected);
            SurvivorNetwork.quick(c.kind, c.slot);
        }
        minecraft.setScreen(null);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        if (button == 0) {
            choose(x, y);
            commit();
            return true;
        }
        return super.mouseClicked(x, y, button);
    }

    @Override
    public void onClose() {
        // Setting `used` cancels: no later `commit` can send a choice.
        used = true;
        minecraft.setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
