// Stand-in for Minecraft (plain): the advancements read from data/<namespace>/advancement/<path>.json on the classpath (id and criteria).
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Advancements are read once, when the manager is made, from the context class loader's
     * resources, whereas Minecraft loads them from the data packs on each resource reload.
     */
    public ServerAdvancementManager() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String name : resourceNames(loader)) {
            String[] parts = name.substring("data/".length()).split("/advancement/", 2);
            if (parts.length != 2 || !name.endsWith(".json")) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0], parts[1].substring(0, parts[1].length() - 5));
            try (InputStream in = loader.getResourceAsStream(name)) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                Map<String, JsonObject> criteria = new LinkedHashMap<>();
                if (json.has("criteria")) json.getAsJsonObject("criteria").entrySet().forEach(e -> criteria.put(e.getKey(), e.getValue().getAsJsonObject()));
                // Only the criteria and the display object are kept here; the parent, rewards and
                // requirements in the JSON are ignored, unlike Minecraft, which decodes the whole
                // advancement.
                advancements.put(id, new AdvancementHolder(id, new Advancement(criteria, java.util.Optional.ofNullable(json.getAsJsonObject("display")))));
            } catch (IOException | RuntimeException e) {
                System.err.println("Couldn't load advancement " + id + ": " + e);
            }
        }
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }

    /** The names of the classpath resources under data/ whose path has an advancement folder (directories and jars). */
    private static List<String> resourceNames(ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                        files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/'))
                                .filter(n -> n.contains("/advancement/")).forEach(names::add);
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String n = entries.nextElement().getName();
                        if (n.startsWith("data/") && n.contains("/advancement/")) names.add(n);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            System.err.println("Couldn't list advancements: " + e);
        }
        return names;
    }
}
