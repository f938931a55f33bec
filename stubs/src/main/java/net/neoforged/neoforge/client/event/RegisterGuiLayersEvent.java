// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Fired on the mod bus to add HUD layers; the layers are kept in drawing order. */
public class RegisterGuiLayersEvent extends Event {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public RegisterGuiLayersEvent() {}

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalArgumentException("GUI layer already registered: " + id);
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.containsKey(id)) throw new IllegalArgumentException("GUI layer already registered: " + id);
        Map<ResourceLocation, LayeredDraw.Layer> rest = new LinkedHashMap<>(layers);
        layers.clear();
        layers.put(id, layer);
        layers.putAll(rest);
    }

    /** The registered layers, bottom first. */
    public Map<ResourceLocation, LayeredDraw.Layer> getLayers() { return Collections.unmodifiableMap(layers); }
}
