// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;

/** Keys and their names; which keys are held is kept here in place of the window system's key state. */
public class InputConstants {
    public static final int KEY_R = 82;
    public static final int KEY_GRAVE = 96;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /**
     * Held keys live in this set rather than in GLFW as in Minecraft, so isKeyDown ignores its
     * window argument.
     */
    private static final Set<Integer> HELD = new HashSet<>();

    /** Whether the key with this key code is held in the window (the stand-in's window is the handle 0). */
    public static boolean isKeyDown(long window, int key) { return HELD.contains(key); }

    /** Called by the host when a key goes down or up, as the window system would report it. */
    public static void setKeyDown(int key, boolean down) { if (down) HELD.add(key); else HELD.remove(key); }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) { this.name = name; this.type = type; this.value = value; }

        public Type getType() { return type; }

        public int getValue() { return value; }

        public String getName() { return name; }

        public Component getDisplayName() { return Component.translatable(name); }

        @Override public boolean equals(Object o) { return o instanceof Key k && k.type == type && k.value == value; }

        @Override public int hashCode() { return type.hashCode() * 31 + value; }

        @Override public String toString() { return name; }
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) { this.prefix = prefix; }

        public Key getOrCreate(int value) { return keys.computeIfAbsent(value, v -> new Key(prefix + "." + keyName(v), this, v)); }

        private String keyName(int v) {
            if (v == -1) return "unknown";
            if (this == MOUSE) return v == 0 ? "left" : v == 1 ? "right" : v == 2 ? "middle" : String.valueOf(v + 1);
            if (this == SCANCODE) return String.valueOf(v);
            if (v >= 65 && v <= 90 || v >= 48 && v <= 57) return String.valueOf((char) Character.toLowerCase(v));
            // Other keys get unknown here; Minecraft names every GLFW key.
            return switch (v) {
                case 32 -> "space";
                case KEY_GRAVE -> "grave.accent";
                case 256 -> "escape";
                case 340 -> "left.shift";
                default -> "unknown";
            };
        }
    }
}
