// Stand-in for Minecraft (plain): structures sharing one placement rule; the worldgen registries are read from the JSON on the classpath.
package net.minecraft.world.level.levelgen.structure;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSet.StructureSelectionEntry> structures, StructurePlacement placement) {
    public StructureSet(Holder<Structure> structure, StructurePlacement placement) {
        this(List.of(new StructureSelectionEntry(structure, 1)), placement);
    }

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}

    /**
     * Reads data/<ns>/worldgen/structure/*.json (structures of a registered StructureType), worldgen/structure_set/*.json
     * (random_spread placements) and tags/worldgen/structure/*.json from the classpath. Returns the structure registry
     * (Registries.STRUCTURE) and the structure set registry (Registries.STRUCTURE_SET), in that order.
     */
    public static List<MappedRegistry<?>> loadWorldgenRegistries() {
        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.STRUCTURE);
        MappedRegistry<StructureSet> sets = new MappedRegistry<>(Registries.STRUCTURE_SET);
        readAll("worldgen/structure").forEach((id, json) -> {
            JsonObject object = json.getAsJsonObject();
            StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(object.get("type").getAsString()));
            // A structure whose type is not registered is skipped silently, where Minecraft would
            // report an error.
            if (type != null) structures.register(ResourceKey.create(Registries.STRUCTURE, id), type.codec().decode(object));
        });
        readAll("tags/worldgen/structure").forEach((id, json) -> {
            List<Holder<Structure>> values = new ArrayList<>();
            for (JsonElement value : json.getAsJsonObject().getAsJsonArray("values")) {
                String name = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                // References to other tags (names starting with #) are skipped rather than
                // expanded, and unknown ids are left out without an error.
                if (!name.startsWith("#")) structures.getHolder(ResourceLocation.parse(name)).ifPresent(values::add);
            }
            structures.bindTag(TagKey.create(Registries.STRUCTURE, id), values);
        });
        readAll("worldgen/structure_set").forEach((id, json) -> {
            JsonObject object = json.getAsJsonObject();
            List<StructureSelectionEntry> entries = new ArrayList<>();
            for (JsonElement element : object.getAsJsonArray("structures")) {
                JsonObject entry = element.getAsJsonObject();
                structures.getHolder(ResourceLocation.parse(entry.get("structure").getAsString())).ifPresent(holder ->
                    entries.add(new StructureSelectionEntry(holder, entry.has("weight") ? entry.get("weight").getAsInt() : 1)));
            }
            JsonObject placement = object.getAsJsonObject("placement");
            // Sets that use any placement other than random_spread, such as concentric rings, are
            // dropped, as are sets whose structures all failed to resolve.
            if (entries.isEmpty() || !placement.get("type").getAsString().endsWith("random_spread")) return;
            RandomSpreadType spread = placement.has("spread_type") && placement.get("spread_type").getAsString().equals("triangular")
                ? RandomSpreadType.TRIANGULAR : RandomSpreadType.LINEAR;
            // Only spacing, separation, spread_type and salt are read; other placement fields such
            // as frequency and exclusion_zone are ignored.
            sets.register(ResourceKey.create(Registries.STRUCTURE_SET, id), new StructureSet(entries, new RandomSpreadStructurePlacement(
                placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), spread, placement.get("salt").getAsInt())));
        });
        return List.of(structures, sets);
    }

    /** Every data/<ns>/<dir>/<path>.json on the classpath, by <ns>:<path>. */
    public static Map<ResourceLocation, JsonElement> readAll(String dir) {
        Map<ResourceLocation, JsonElement> found = new TreeMap<>(java.util.Comparator.comparing(ResourceLocation::toString));
        try {
            Enumeration<URL> roots = StructureSet.class.getClassLoader().getResources("data");
            for (URL url : Collections.list(roots)) {
                URI uri = url.toURI();
                Path data;
                if ("jar".equals(uri.getScheme())) {
                    FileSystem fs;
                    try { fs = FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) { fs = FileSystems.getFileSystem(uri); }
                    data = fs.getPath("data");
                } else data = Path.of(uri);
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        Path base = namespace.resolve(dir);
                        if (!Files.isDirectory(base)) continue;
                        try (Stream<Path> files = Files.walk(base)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                                String path = base.relativize(file).toString().replace('\\', '/');
                                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                    found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                                        path.substring(0, path.length() - 5)), JsonParser.parseReader(reader));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Couldn't read data/*/" + dir, e);
        }
        return found;
    }
}
