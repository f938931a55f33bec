// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.common.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The global loot modifiers, read once from the classpath: the lists
 * data/neoforge/loot_modifiers/global_loot_modifiers.json ("replace", "entries"), then each entry
 * data/<ns>/loot_modifiers/<path>.json, decoded by the codec its "type" names in
 * NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS. A modifier that fails to load is reported
 * and skipped.
 */
public class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    /**
     * Loaded on the first call and kept for good, so data packs and reloads never change it,
     * unlike NeoForge, which rebuilds the list from the server's data packs on each reload.
     */
    public static synchronized List<IGlobalLootModifier> getAllLootMods() {
        if (modifiers == null) modifiers = load();
        return modifiers;
    }

    private static List<IGlobalLootModifier> load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = LootModifierManager.class.getClassLoader();
        List<ResourceLocation> ids = new ArrayList<>();
        try {
            Enumeration<URL> lists = loader.getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                JsonObject list;
                try (InputStream in = lists.nextElement().openStream()) { list = read(in).getAsJsonObject(); }
                // Here "replace" drops what lists found earlier on the classpath added, in
                // classloader order rather than data pack order as in NeoForge.
                if (list.has("replace") && list.get("replace").getAsBoolean()) ids.clear();
                for (JsonElement entry : list.getAsJsonArray("entries")) {
                    ResourceLocation id = ResourceLocation.parse(entry.getAsString());
                    if (!ids.contains(id)) ids.add(id);
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[NeoForge] Could not read global_loot_modifiers.json: " + e);
        }
        List<IGlobalLootModifier> out = new ArrayList<>();
        for (ResourceLocation id : ids) {
            String path = "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in == null) throw new IllegalArgumentException("missing " + path);
                JsonObject json = read(in).getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
                if (codec == null) throw new IllegalArgumentException("unknown loot modifier type " + type);
                out.add(codec.decode(json));
            } catch (IOException | RuntimeException e) {
                System.err.println("[NeoForge] Could not decode loot modifier " + id + ": " + e);
            }
        }
        return List.copyOf(out);
    }

    private static JsonElement read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(reader); }
    }
}
