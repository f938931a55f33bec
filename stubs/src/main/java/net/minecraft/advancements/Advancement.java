// Stand-in for Minecraft (plain): an advancement as read from its JSON: its criteria by name (each with "trigger" and "conditions").
package net.minecraft.advancements;

import java.util.Map;

import com.google.gson.JsonObject;

public record Advancement(Map<String, JsonObject> criteria) {
}
