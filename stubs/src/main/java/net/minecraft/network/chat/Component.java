// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.chat;


/** Chat text: literal or translatable contents, a style and appended siblings. */
public interface Component extends com.mojang.brigadier.Message {
    /** The plain text: literal text, or for a translatable its text in the language in force with its arguments; then the siblings. */
    @Override String getString();
    Style getStyle();
    MutableComponent copy();
    MutableComponent plainCopy();

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
