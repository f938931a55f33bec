// Stand-in for Minecraft (plain): an advancement as read from its JSON: its criteria by name (each with "trigger" and "conditions") and its display, if any.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;

/**
 * Criteria and display stay raw JSON here, unlike vanilla, which parses them.
 */
public record Advancement(Map<String, JsonObject> criteria, Optional<JsonObject> display) {
    /** The display's title: a translation key ("translate") or plain text. */
    public Optional<Component> title() {
        return display.map(d -> d.get("title")).map(t -> t.isJsonObject() && t.getAsJsonObject().has("translate")
                ? Component.translatable(t.getAsJsonObject().get("translate").getAsString())
                : Component.literal(t.isJsonObject() ? t.getAsJsonObject().get("text").getAsString() : t.getAsString()));
    }

    /** Shown in chat when done, unless its display says "announce_to_chat": false (no display: never). */
    public boolean announced() { return display.map(d -> !d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean()).orElse(false); }
}
