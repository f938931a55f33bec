// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Plain registry: entries in registration order, looked up by id, key, value or numeric id. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Adds (or replaces) the entry under {@code key}; the returned holder is the registry's own. */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        // A key already present has its value replaced, and registering never fails after setup.
        // The host throws on a duplicate key and on registering into a frozen registry.
        Holder.Reference<T> ref = byLocation.get(key.location());
        if (ref == null) { ref = new Holder.Reference<>(key, value); byLocation.put(key.location(), ref); byId.add(ref); }
        else { if (ref.isBound()) { byValue.remove(ref.value()); toId.remove(ref.value()); } ref.bindValue(value); }
        toId.put(value, byId.indexOf(ref));
        byValue.put(value, ref);
        return ref;
    }

    /** Puts {@code values} into {@code tag} (tags are plain sets of entries). */
    public void bindTag(TagKey<T> tag, List<Holder<T>> values) {
        // Each listed Reference gains this tag on top of those it had, and Direct holders are
        // skipped. The host rebinds all tags at once, replacing earlier ones.
        for (Holder<T> h : values) if (h instanceof Holder.Reference<T> r) r.bindTags(List.of(tag));
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public int getId(T value) { return toId.getOrDefault(value, -1); }
    @Override public T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }
    @Override public T get(ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byLocation.get(id); return r == null || !r.isBound() ? null : r.value(); }
    @Override public Optional<Holder.Reference<T>> getHolder(int id) { return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.stream().map(r -> Map.entry(r.key(), r.value())).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public boolean containsKey(ResourceKey<T> key) { return containsKey(key.location()); }
    @Override public Stream<Holder.Reference<T>> holders() { return byId.stream(); }
    @Override public int size() { return byId.size(); }
    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
