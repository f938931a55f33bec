// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

/** The one component implementation: literal text or a translation key with arguments. */
public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /** The translation key, or null for literal text. */
    public String getKey() { return key; }
    /** This component's own text, without siblings. */
    public String getOwnString() {
        if (key == null) return text;
        if (args.length == 0) return key;
        return key + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).collect(Collectors.joining(", ", "[", "]"));
    }
    @Override public String getString() { StringBuilder b = new StringBuilder(getOwnString()); for (Component c : siblings) b.append(c.getString()); return b.toString(); }
    @Override public Style getStyle() { return style; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(text, key, args); }
    @Override public MutableComponent copy() { MutableComponent c = plainCopy(); c.style = style; c.siblings.addAll(siblings); return c; }

    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent withStyle(Style s) { style = s; return this; }
    public MutableComponent withStyle(UnaryOperator<Style> op) { style = op.apply(style); return this; }
    public MutableComponent withStyle(ChatFormatting f) { style = style.applyFormat(f); return this; }

    @Override public String toString() { return getString(); }
}
