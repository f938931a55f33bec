// Stand-in for Minecraft (plain): grants "minecraft:consume_item" criteria whose item condition (if any) names the consumed item.
package net.minecraft.advancements.critereon;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ConsumeItemTrigger {
    public static final String ID = "minecraft:consume_item";

    public void trigger(ServerPlayer player, ItemStack stack) {
        String item = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (AdvancementHolder holder : player.server.getAdvancements().getAllAdvancements())
            for (Map.Entry<String, JsonObject> criterion : holder.value().criteria().entrySet())
                if (ID.equals(string(criterion.getValue().get("trigger"))) && matches(criterion.getValue().getAsJsonObject("conditions"), item))
                    player.getAdvancements().award(holder, criterion.getKey());
    }

    /** No condition, no item condition, or an item condition listing the item ("items" as one id or a list). */
    private static boolean matches(JsonObject conditions, String item) {
        // Only "items" ids count here; vanilla also tests count, components, tags and the player
        // condition.
        if (conditions == null || !conditions.has("item")) return true;
        JsonElement items = conditions.getAsJsonObject("item").get("items");
        if (items == null) return true;
        if (items.isJsonArray()) { for (JsonElement e : items.getAsJsonArray()) if (item.equals(e.getAsString())) return true; return false; }
        return item.equals(items.getAsString());
    }

    private static String string(JsonElement e) { return e == null ? null : e.getAsString(); }
}
