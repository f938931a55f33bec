// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/** An entity's synced values by accessor id; client and server share them in the stand-in. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
    private final SyncedDataHolder entity;
    private final Object[] values;

    private SynchedEntityData(SyncedDataHolder entity, Object[] values) { this.entity = entity; this.values = values; }

    /** Gives the next free id for {@code type}, after the ids its super classes already handed out. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> type, EntityDataSerializer<T> serializer) {
        // No upper bound here; Minecraft throws once an id passes 254.
        int id = nextId(type);
        COUNTS.put(type, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }
    private static int nextId(Class<?> type) {
        if (COUNTS.containsKey(type)) return COUNTS.get(type);
        Class<?> parent = type.getSuperclass();
        return parent == null || !SyncedDataHolder.class.isAssignableFrom(parent) ? 0 : nextId(parent);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values[key.id()]; }
    public <T> void set(EntityDataAccessor<T> key, T value) { values[key.id()] = value; }
    public SyncedDataHolder getEntity() { return entity; }

    /** Collects the defaults an entity defines in defineSynchedData. */
    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder entity) { this.entity = entity; }
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            values.put(key.id(), value);
            return this;
        }
        public SynchedEntityData build() {
            // Ids never defined stay null; Minecraft throws on any gap.
            Object[] out = new Object[values.keySet().stream().mapToInt(i -> i + 1).max().orElse(0)];
            values.forEach((k, v) -> out[k] = v);
            return new SynchedEntityData(entity, out);
        }
    }
}
