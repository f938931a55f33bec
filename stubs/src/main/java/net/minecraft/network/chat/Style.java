// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** Immutable text style: a colour, formats (bold, ...) and a click event. */
public class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null);
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent) { this.color = color; this.formats = formats; this.clickEvent = clickEvent; }

    /**
     * Returns a ChatFormatting, where Minecraft's getColor gives a TextColor.
     */
    public ChatFormatting getColor() { return color; }
    public boolean isEmpty() { return this == EMPTY || color == null && formats.isEmpty() && clickEvent == null; }
    public Style withColor(ChatFormatting c) { return new Style(c, formats, clickEvent); }
    public Style withClickEvent(ClickEvent e) { return new Style(color, formats, e); }
    private Style with(ChatFormatting f, Boolean on) { Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class); s.addAll(formats); if (Boolean.TRUE.equals(on)) s.add(f); else s.remove(f); return new Style(color, s, clickEvent); }
    /** A colour replaces the colour, RESET clears everything, a format is added. */
    public Style applyFormat(ChatFormatting f) { return f == ChatFormatting.RESET ? EMPTY : f.isColor() ? withColor(f) : with(f, true); }
    @Override public String toString() { return "Style{color=" + (color == null ? null : color.getName()) + ", formats=" + formats + ", clickEvent=" + clickEvent + "}"; }
}
