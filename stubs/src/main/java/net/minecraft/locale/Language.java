// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiConsumer;

/** The translations in force, key to text: none until the client's are injected, once its lang files are read. */
public abstract class Language {
    /**
     * No translations at first; Minecraft's starts from its bundled en_us table.
     */
    private static volatile Language instance = of(Map.of());

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    /** Reads a lang file: one JSON object of keys to texts. */
    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject()
                .entrySet().forEach(e -> output.accept(e.getKey(), e.getValue().getAsString()));
    }

    /** Stand-in only: the language of a table read from lang files (the client's ClientLanguage). */
    public static Language of(Map<String, String> table) {
        Map<String, String> copy = Map.copyOf(table);
        return new Language() {
            @Override public String getOrDefault(String key, String defaultValue) { return copy.getOrDefault(key, defaultValue); }
        };
    }

    /** The text for the key, or the key itself when there is none. */
    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public abstract String getOrDefault(String key, String defaultValue);
}
