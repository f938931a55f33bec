// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** The one component implementation: literal text or a translation key with arguments. */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /** The translation key, or null for literal text. */
    public String getKey() { return key; }
    /**
     * This component's own text, without siblings: a translation key's text in the language in force (the key itself
     * when it has none), its %s and %1$s filled with the arguments in turn or by number, %% a percent sign. A text whose
     * placeholders don't fit the arguments is shown as it is.
     */
    public String getOwnString() {
        if (key == null) return text;
        String format = Language.getInstance().getOrDefault(key);
        Matcher m = FORMAT.matcher(format);
        StringBuilder b = new StringBuilder();
        int next = 0, end = 0;
        while (m.find()) {
            b.append(format, end, m.start());
            end = m.end();
            if (m.group(2).equals("%")) { b.append('%'); continue; }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (!m.group(2).equals("s") || index < 0 || index >= args.length) return format;
            b.append(args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]));
        }
        return b.append(format, end, format.length()).toString();
    }
    @Override public String getString() { StringBuilder b = new StringBuilder(getOwnString()); for (Component c : siblings) b.append(c.getString()); return b.toString(); }
    @Override public Style getStyle() { return style; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(text, key, args); }
    @Override public MutableComponent copy() { MutableComponent c = plainCopy(); c.style = style; c.siblings.addAll(siblings); return c; }

    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    /**
     * Replaces the whole style; Minecraft merges, keeping fields the given style leaves unset.
     */
    public MutableComponent withStyle(Style s) { style = s; return this; }
    public MutableComponent withStyle(UnaryOperator<Style> op) { style = op.apply(style); return this; }
    public MutableComponent withStyle(ChatFormatting f) { style = style.applyFormat(f); return this; }

    @Override public String toString() { return getString(); }
}
