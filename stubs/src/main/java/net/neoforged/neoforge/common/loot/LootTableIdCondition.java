// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Condition "neoforge:loot_table_id": true when the loot table being rolled has the given id. */
public class LootTableIdCondition implements LootItemCondition {
    public static final String TYPE = "neoforge:loot_table_id";
    public static final MapCodec<LootTableIdCondition> CODEC = ResourceLocation.CODEC.fieldOf("loot_table_id")
            .xmap(LootTableIdCondition::new, c -> c.targetLootTableId);
    /** The conditions the stand-in decodes (by their "condition" field): only this one. */
    static final Codec<LootItemCondition> ANY_CODEC = Codec.plain(json -> {
        JsonObject o = json.getAsJsonObject();
        String type = o.has("condition") ? o.get("condition").getAsString() : "";
        if (!TYPE.equals(type)) throw new IllegalArgumentException("Unknown loot condition type: " + type);
        return CODEC.decode(o);
    }, condition -> {
        JsonObject o = new JsonObject();
        o.addProperty("condition", TYPE);
        CODEC.encode((LootTableIdCondition) condition, o);
        return o;
    });

    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

    @Override
    public boolean test(LootContext context) { return targetLootTableId.equals(context.getQueriedLootTableId()); }
}
