/*
 * Draws pixel-art GUI pieces from solid GuiGraphics.fill rectangles: a framed panel with a header
 * strip, a recessed inset, an inventory-style background, an 18-pixel slot and a segmented bar.
 * Inside each method the fills paint back to front, so each later rectangle covers earlier ones.
 * That is how one-pixel highlight and shade edges are cut out of larger fills. The methods keep no
 * state and take the top-left corner and the size in GUI pixels.
 */
package com.telvovex.rickgrimesbelt.client;

import net.minecraft.client.gui.GuiGraphics;

public final class PixelUi {
    private PixelUi() {}

    /** Beveled frame with a drop shadow, corner studs and a header strip. */
    public static void frame(GuiGraphics g, int x, int y, int w, int h) {
        // The shadow is offset 3 pixels right and down and drawn first, so the body covers it
        // except along the right and bottom edges.
        g.fill(x + 3, y + 3, x + w + 3, y + h + 3, 0x90000000);
        g.fill(x, y, x + w, y + h, 0xFF191B16);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF78382D);
        // The light top and left strips and the dark right and bottom strips (next three lines)
        // form a raised bevel 2 pixels wide.
        g.fill(x + 1, y + 1, x + w - 1, y + 3, 0xFFB35D43);
        g.fill(x + 1, y + 3, x + 3, y + h - 1, 0xFF95503A);
        g.fill(x + w - 3, y + 3, x + w - 1, y + h - 1, 0xFF48261F);
        g.fill(x + 3, y + h - 3, x + w - 1, y + h - 1, 0xFF48261F);
        g.fill(x + 4, y + 4, x + w - 4, y + h - 4, 0xFF141B14);
        g.fill(x + 5, y + 5, x + w - 5, y + h - 5, 0xFF23291F);
        // Studs sit 2 pixels in from each corner; x + w - 5 plus the 2-pixel stud ends at x + w -
        // 3, where the right bevel begins.
        for (int xx : new int[]{x + 2, x + w - 5}) {
            for (int yy : new int[]{y + 2, y + h - 5}) {
                g.fill(xx, yy, xx + 2, yy + 2, 0xFF312E23);
                g.fill(xx, yy, xx + 1, yy + 1, 0xFFC7AD78);
            }
        }
        // The header has a fixed height of 15 pixels whatever h is, and the separator below
        // reaches y + 25, so h must be larger than that for any body to show.
        g.fill(x + 7, y + 7, x + w - 7, y + 22, 0xFF303627);
        g.fill(x + 7, y + 7, x + w - 7, y + 8, 0xFF4B513A);
        g.fill(x + w - 12, y + 10, x + w - 10, y + 19, 0xFF8A4B36);
        g.fill(x + 9, y + 23, x + w - 9, y + 24, 0xFF10140F);
        g.fill(x + 9, y + 24, x + w - 9, y + 25, 0xFF454B39);
    }

    public static void inset(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0xFF11160F);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF343B2B);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF1B2219);
        // This lighter bottom line is drawn last and runs to x + w, so it covers the outer
        // border's bottom-right corner.
        g.fill(x + 2, y + h - 2, x + w, y + h, 0xFF525844);
    }

    public static void inventory(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0xFF373737);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFC6C6C6);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFFFFFFFF);
        g.fill(x + 1, y + 2, x + 2, y + h - 1, 0xFFFFFFFF);
        g.fill(x + w - 2, y + 2, x + w - 1, y + h - 1, 0xFF555555);
        g.fill(x + 2, y + h - 2, x + w - 1, y + h - 1, 0xFF555555);
    }

    public static void slot(GuiGraphics g, int x, int y) {
        // The slot size is fixed at 18 by 18; the white bottom and right edges drawn last make it
        // look sunken.
        g.fill(x, y, x + 18, y + 18, 0xFF373737);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
        g.fill(x + 1, y + 17, x + 18, y + 18, 0xFFFFFFFF);
        g.fill(x + 17, y + 1, x + 18, y + 18, 0xFFFFFFFF);
    }

    /** The pixel condition bar: filled up to value, with a dark tick every 10 pixels and a highlight on top. */
    public static void condition(GuiGraphics g, int x, int y, int w, int value) {
        // The backing rectangle extends 1 pixel beyond the 5-pixel bar on every side.
        g.fill(x - 1, y - 1, x + w + 1, y + 6, 0xFF0B100A);
        for (int i = 0; i < w; i++) {
            // Column i is filled while its permille position is below value; for example w = 50
            // and value = 500 gives 20 * i < 500, so columns 0 to 24 fill. The last column reaches
            // only (w - 1) * 1000 / w, so a value of 1000 fills the whole bar and 0 or less fills
            // none.
            boolean filled = (i * 1000 / w) < value; // value is condition permille
            // Every tenth column stays dark whether filled or not, so ticks also show inside the
            // filled part.
            int c = i % 10 == 9 ? 0xFF10170F : filled ? 0xFFC2A260 : 0xFF4A4F38;
            g.fill(x + i, y, x + i + 1, y + 5, c);
            if (filled && i % 10 != 9) g.fill(x + i, y, x + i + 1, y + 1, 0xFFE0C182);
        }
    }
}
