// Stand-in for Minecraft (plain): the properties of an owner (a block) and its interned states, one per combination of values.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    /** Builds one state of this definition from its owner and its property values. */
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, Map<Property<?>, Comparable<?>> values);
    }

    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S any;

    protected StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(new TreeMap<>(properties));
        this.factory = factory;
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> property : propertiesByName.values()) first.put(property, property.getPossibleValues().iterator().next());
        this.any = state(first);
    }

    public O getOwner() { return owner; }
    /** The state whose properties all take their first possible value. */
    public S any() { return any; }
    public Collection<Property<?>> getProperties() { return propertiesByName.values(); }
    public Property<?> getProperty(String name) { return propertiesByName.get(name); }

    /** The one state holding exactly these values (every property of this definition must be given). */
    public S state(Map<Property<?>, Comparable<?>> values) {
        S state = states.get(values);
        if (state == null) {
            Map<Property<?>, Comparable<?>> ordered = new LinkedHashMap<>();
            for (Property<?> property : propertiesByName.values()) {
                Comparable<?> value = values.get(property);
                if (value == null) throw new IllegalArgumentException("Missing value for " + property.getName() + " of " + owner);
                ordered.put(property, value);
            }
            Map<Property<?>, Comparable<?>> key = Collections.unmodifiableMap(ordered);
            state = factory.create(owner, this, key);
            states.put(key, state);
        }
        return state;
    }

    @Override public String toString() { return "StateDefinition{owner=" + owner + ", properties=" + propertiesByName.keySet() + "}"; }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // Minecraft's builder also rejects property and value names that are not lowercase
                // letters, digits and underscores; this stub checks only for duplicate names.
                if (properties.containsKey(property.getName())) throw new IllegalArgumentException(owner + " has duplicate property " + property.getName());
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
