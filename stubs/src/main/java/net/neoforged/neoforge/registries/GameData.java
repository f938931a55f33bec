// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;

/** What NeoForge does at registration time: one RegisterEvent per registry of the root registry. */
public final class GameData {
    /**
     * Vanilla's registry order (so blocks come before the items and block entity types built from
     * them), except that armour materials come before items, which read them while being built.
     * Registries not listed follow, in the root registry's order.
     */
    private static final List<String> ORDER = List.of("minecraft:sound_event", "minecraft:fluid", "minecraft:mob_effect",
            "minecraft:block", "minecraft:entity_type", "minecraft:armor_material", "minecraft:item", "minecraft:potion",
            "minecraft:particle_type", "minecraft:block_entity_type", "minecraft:menu", "minecraft:recipe_type",
            "minecraft:recipe_serializer", "minecraft:attribute", "minecraft:worldgen/structure_piece", "minecraft:worldgen/structure_type",
            "minecraft:creative_mode_tab", "minecraft:data_component_type");

    private GameData() {
    }

    /** The launcher calls this once with the mod bus; returns the registries in the order they were fired. */
    public static List<Registry<?>> postRegisterEvents(IEventBus modBus) {
        NeoForgeRegistries.init();
        List<Registry<?>> order = new ArrayList<>();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) order.add(registry);
        order.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        for (Registry<?> registry : order) modBus.post(new RegisterEvent(registry.key(), registry));
        return order;
    }

    private static int rank(Registry<?> registry) {
        int i = ORDER.indexOf(registry.key().location().toString());
        return i < 0 ? ORDER.size() : i;
    }
}
