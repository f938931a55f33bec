// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

/**
 * Slot types and their assignment to entity types, read as Curios reads them from data on the
 * class path: {@code data/<ns>/curios/slots/<id>.json} ({@code "size"}, default 1) and
 * {@code data/<ns>/curios/entities/*.json} ({@code "entities"}, {@code "slots"}). Curios' own preset
 * slot types exist with size 1 and are used when an entities file names them. Each living entity
 * whose type has slots gets its own inventory the first time it is asked for.
 */
public final class CurioInventories {
    private static final Pattern FILE = Pattern.compile("data/[^/]+/curios/(slots|entities)/(.+)\\.json");
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final List<ResourceLocation> TAG = List.of(ResourceLocation.fromNamespaceAndPath("curios", "tag"));
    private static Map<String, Integer> sizes;
    private static Map<String, List<ResourceLocation>> validators;
    private static Map<String, Set<String>> assigned;

    private CurioInventories() {}

    public static Optional<ICuriosItemHandler> get(LivingEntity entity) {
        Set<String> slots = assigned().getOrDefault(typeId(entity), Set.of());
        if (slots.isEmpty()) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> inventory(e, slots)));
    }

    /**
     * What the Curios screen does when a player puts a stack into a free slot: one of the slot's
     * validators and then the item's curio (if any) must accept it, then the slot holds the stack and
     * the curio is told. True if it went in.
     */
    public static boolean equip(LivingEntity entity, String identifier, int index, ItemStack stack) {
        ICurioStacksHandler handler = get(entity).flatMap(inventory -> inventory.getStacksHandler(identifier)).orElse(null);
        if (handler == null || index >= handler.getStacks().getSlots() || !handler.getStacks().getStackInSlot(index).isEmpty()) return false;
        SlotContext context = new SlotContext(identifier, entity, index, false, handler.getRenders().get(index));
        // A slot file that names no validators has Curios' curios:tag.
        SlotResult result = new SlotResult(context, stack);
        if (validators.getOrDefault(identifier, TAG).stream().map(CuriosApi::predicate)
                .noneMatch(validator -> validator != null && validator.test(result))) return false;
        ICurioItem curio = CuriosApi.curio(stack.getItem());
        if (curio != null && !curio.canEquip(context, stack)) return false;
        // The slot's change applies the curio's attribute modifiers (CurioStacksHandler).
        handler.getStacks().setStackInSlot(index, stack);
        if (curio != null) curio.onEquip(context, ItemStack.EMPTY, stack);
        return true;
    }

    private static ICuriosItemHandler inventory(LivingEntity entity, Set<String> slots) {
        Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
        for (String slot : slots) {
            int size = sizes.getOrDefault(slot, 0);
            if (size > 0) curios.put(slot, new CurioStacksHandler(entity, slot, size));
        }
        Map<String, ICurioStacksHandler> view = Collections.unmodifiableMap(curios);
        return new ICuriosItemHandler() {
            @Override public Map<String, ICurioStacksHandler> getCurios() { return view; }
            @Override public Optional<ICurioStacksHandler> getStacksHandler(String id) { return Optional.ofNullable(view.get(id)); }
        };
    }

    private static String typeId(LivingEntity entity) {
        return entity instanceof Player ? "minecraft:player"
                : String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }

    private static synchronized Map<String, Set<String>> assigned() {
        if (assigned != null) return assigned;
        sizes = new TreeMap<>();
        for (String preset : new String[]{"back", "belt", "body", "bracelet", "charm", "curio", "feet", "hands", "head", "necklace", "ring"}) {
            sizes.put(preset, 1);
        }
        Map<String, Set<String>> byEntity = new TreeMap<>();
        Map<String, JsonObject> slotFiles = new TreeMap<>();
        Map<String, JsonObject> entityFiles = new TreeMap<>();
        // Slot and entity files are read once, from the class path, and cached for the whole run;
        // Curios itself loads them from data packs through reload listeners, so later changes and
        // data pack overrides never reach this stub.
        scan((path, json) -> {
            Matcher m = FILE.matcher(path);
            m.matches();
            if (m.group(1).equals("slots")) slotFiles.put(m.group(2), json);
            else entityFiles.put(path, json);
        });
        validators = new TreeMap<>();
        slotFiles.forEach((id, json) -> {
            // Only "size" and "validators" are read from a slot file here, while Curios also
            // honours keys such as "replace" and "operation". A file that sets size 2 therefore
            // gives that slot type exactly 2 slots, whatever other files say.
            sizes.put(id, json.has("size") ? json.get("size").getAsInt() : 1);
            if (json.has("validators")) validators.put(id, json.getAsJsonArray("validators").asList().stream()
                    .map(v -> ResourceLocation.parse(v.getAsString())).toList());
        });
        for (JsonObject json : entityFiles.values()) {
            if (!json.has("entities") || !json.has("slots")) continue;
            for (JsonElement entity : json.getAsJsonArray("entities")) {
                String id = entity.getAsString().contains(":") ? entity.getAsString() : "minecraft:" + entity.getAsString();
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    byEntity.computeIfAbsent(id, k -> new TreeSet<>()).add(slot.getAsString());
                }
            }
        }
        return assigned = byEntity;
    }

    private interface Visitor { void visit(String path, JsonObject json); }

    /** Every curios data file under the class path roots, directories and jars alike. */
    private static void scan(Visitor visitor) {
        try {
            Enumeration<URL> roots = CurioInventories.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                            try (InputStream in = Files.newInputStream(file)) {
                                read("data/" + dir.relativize(file).toString().replace('\\', '/'), in, visitor);
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            if (!entry.getName().startsWith("data/") || !entry.getName().endsWith(".json")) continue;
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(entry.getName(), in, visitor);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(String path, InputStream in, Visitor visitor) throws IOException {
        if (!FILE.matcher(path).matches()) return;
        JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        if (json.isJsonObject()) visitor.visit(path, json.getAsJsonObject());
    }
}
