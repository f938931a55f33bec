// Stand-in for Minecraft (plain): a loot table read from the mod's JSON (pools with rolls; item/empty/loot_table entries with weights;
// set_count; random_chance and block_state_property conditions) and rolled with a loot context.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.CommonHooks;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(null, List.of());
    private static final Map<ResourceLocation, LootTable> LOADED = new HashMap<>();

    private final ResourceLocation id;
    private final List<JsonObject> pools;

    private LootTable(ResourceLocation id, List<JsonObject> pools) { this.id = id; this.pools = pools; }

    /** The table data/<ns>/loot_table/<path>.json on the classpath, read once; an empty table (with that id) when there is none. */
    public static LootTable fromClasspath(ResourceKey<LootTable> key) {
        return LOADED.computeIfAbsent(key.location(), id -> {
            String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
            ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : LootTable.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in == null) return new LootTable(id, List.of());
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                List<JsonObject> pools = new ArrayList<>();
                if (json.has("pools")) for (JsonElement pool : json.getAsJsonArray("pools")) pools.add(pool.getAsJsonObject());
                return new LootTable(id, pools);
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't read loot table " + path, e);
            }
        });
    }

    /** The table's id (NeoForge); null for EMPTY. */
    public ResourceLocation getLootTableId() { return id; }

    /** Rolls every pool and hands each resulting stack to the output. */
    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        RandomSource random = context.getRandom();
        for (JsonObject pool : pools) {
            if (!conditionsPass(pool, context)) continue;
            // Bonus rolls and entry quality, which Minecraft scales by the context's luck, are not
            // read here. Rolls come from the pool's rolls alone, and each entry uses its plain
            // weight.
            int rolls = intValue(pool.get("rolls"), random, 1);
            List<JsonObject> entries = new ArrayList<>();
            if (pool.has("entries")) for (JsonElement entry : pool.getAsJsonArray("entries")) entries.add(entry.getAsJsonObject());
            for (int roll = 0; roll < rolls; roll++) {
                List<JsonObject> usable = entries.stream().filter(entry -> conditionsPass(entry, context)).toList();
                int total = usable.stream().mapToInt(LootTable::weight).sum();
                if (total <= 0) continue;
                int pick = random.nextInt(total);
                for (JsonObject entry : usable) {
                    pick -= weight(entry);
                    if (pick < 0) { expand(entry, context, output); break; }
                }
            }
        }
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        return getRandomItems(new LootContext.Builder(params).withOptionalRandomSeed(seed).create(Optional.empty()));
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        return getRandomItems(new LootContext.Builder(params).create(Optional.empty()));
    }

    /** Rolls the table, then lets the global loot modifiers (NeoForge) change the result. */
    private ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        // Minecraft routes this output through a splitter that breaks stacks above the item's
        // maximum stack size into several. Here each stack keeps the count that set_count gave it.
        getRandomItemsRaw(context, items::add);
        return CommonHooks.modifyLoot(id, items, context);
    }

    /** Rolls the table into the container's empty slots, in an order shuffled by the roll's random source. */
    public void fill(Container container, LootParams params, long seed) {
        LootContext context = new LootContext.Builder(params).withOptionalRandomSeed(seed).create(Optional.empty());
        ObjectArrayList<ItemStack> items = getRandomItems(context);
        RandomSource random = context.getRandom();
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) if (container.getItem(slot).isEmpty()) slots.add(slot);
        for (int i = slots.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            Integer swap = slots.get(i); slots.set(i, slots.get(j)); slots.set(j, swap);
        }
        // Each stack fills one slot whole. Minecraft's fill instead splits stacks across the free
        // slots before placing them, and logs a warning when items are left over.
        for (ItemStack stack : items) {
            if (slots.isEmpty()) break;
            if (!stack.isEmpty()) container.setItem(slots.remove(slots.size() - 1), stack);
        }
    }

    private static void expand(JsonObject entry, LootContext context, Consumer<ItemStack> output) {
        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        RandomSource random = context.getRandom();
        // Only item, loot_table and empty entries are known here. Tag, group, alternatives,
        // sequence and dynamic entries, which Minecraft expands, give nothing.
        switch (type.startsWith("minecraft:") ? type.substring(10) : type) {
            case "item" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                if (item == null) return;
                int count = 1;
                // Functions other than set_count are skipped, unlike Minecraft, which applies each
                // listed function, such as enchanting or naming.
                if (entry.has("functions")) for (JsonElement function : entry.getAsJsonArray("functions")) {
                    JsonObject f = function.getAsJsonObject();
                    String name = f.get("function").getAsString();
                    if (!name.endsWith("set_count") || !conditionsPass(f, context)) continue;
                    int value = intValue(f.get("count"), random, 1);
                    count = f.has("add") && f.get("add").getAsBoolean() ? count + value : value;
                }
                ItemStack stack = new ItemStack(item, count);
                if (count > 0 && !stack.isEmpty()) output.accept(stack);
            }
            case "loot_table" -> {
                JsonElement value = entry.has("value") ? entry.get("value") : entry.get("name");
                // Minecraft records visited tables in the context and logs an infinite loop
                // instead of rolling a table that reaches itself. This stub has no such check, so
                // a cycle recurses until the stack overflows.
                fromClasspath(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(value.getAsString()))).getRandomItemsRaw(context, output);
            }
            default -> { } // "empty" and anything else give nothing
        }
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    /** Only random_chance and block_state_property (the block and exact property values) are tested; other conditions pass. */
    private static boolean conditionsPass(JsonObject holder, LootContext context) {
        if (!holder.has("conditions")) return true;
        JsonArray conditions = holder.getAsJsonArray("conditions");
        RandomSource random = context.getRandom();
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            String name = condition.get("condition").getAsString();
            if (name.endsWith("random_chance") && random.nextFloat() >= floatValue(condition.get("chance"), random, 1)) return false;
            if (name.endsWith("block_state_property") && !stateMatches(condition, context.getParam(LootContextParams.BLOCK_STATE))) return false;
        }
        return true;
    }

    private static boolean stateMatches(JsonObject condition, BlockState state) {
        if (!BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(ResourceLocation.parse(condition.get("block").getAsString()))) return false;
        if (condition.has("properties")) for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet()) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(wanted.getKey());
            if (property == null || !valueName(property, state).equals(wanted.getValue().getAsString())) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(Property<T> property, BlockState state) { return property.getName(state.getValue(property)); }

    /** A number provider: a plain number, or {type: constant|uniform|binomial, ...}. */
    private static float floatValue(JsonElement value, RandomSource random, float fallback) {
        if (value == null) return fallback;
        if (value.isJsonPrimitive()) return value.getAsFloat();
        JsonObject object = value.getAsJsonObject();
        String type = object.has("type") ? object.get("type").getAsString() : "minecraft:uniform";
        if (type.endsWith("constant")) return object.get("value").getAsFloat();
        if (type.endsWith("binomial")) {
            int n = intValue(object.get("n"), random, 0), hits = 0;
            float p = floatValue(object.get("p"), random, 0);
            for (int i = 0; i < n; i++) if (random.nextFloat() < p) hits++;
            return hits;
        }
        float min = floatValue(object.get("min"), random, 0), max = floatValue(object.get("max"), random, min);
        return min >= max ? min : min + random.nextFloat() * (max - min);
    }

    private static int intValue(JsonElement value, RandomSource random, int fallback) {
        if (value == null) return fallback;
        if (value.isJsonObject() && !value.getAsJsonObject().has("type") || value.isJsonObject() && value.getAsJsonObject().get("type").getAsString().endsWith("uniform")) {
            JsonObject object = value.getAsJsonObject();
            int min = intValue(object.get("min"), random, 0), max = intValue(object.get("max"), random, min);
            return min >= max ? min : min + random.nextInt(max - min + 1);
        }
        return (int) Math.floor(floatValue(value, random, fallback));
    }
}
