// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** The default font measured plainly: every character is 6 pixels wide (5 of glyph, 1 of spacing), lines 9 high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    public int width(Component text) { return width(text.getString()); }

    /** The longest start of the text that fits in maxWidth pixels. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
        return text.substring(0, chars);
    }
}
