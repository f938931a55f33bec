// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A registry entry by key: the value is looked up in its registry (found in the root registry)
 * once something has registered it; before that, get() throws.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> delegate;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        bind();
        if (delegate == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) delegate.value();
    }

    @Override public T value() { return get(); }

    public ResourceLocation getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }

    @Override public boolean isBound() { bind(); return delegate != null; }

    public Optional<T> asOptional() { return isBound() ? Optional.of(get()) : Optional.empty(); }

    @Override public boolean is(ResourceLocation id) { return id.equals(key.location()); }

    @Override public boolean is(ResourceKey<R> other) { return other.equals(key); }

    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    /** The tags of the registered entry (none while unbound). */
    @Override public Stream<TagKey<R>> tags() { return isBound() ? delegate.tags() : Stream.empty(); }

    @SuppressWarnings("unchecked")
    private void bind() {
        if (delegate != null) return;
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
        // When the root registry lacks this registry, delegate stays null and get() throws the
        // unbound-value NullPointerException; NeoForge instead throws an IllegalStateException
        // saying the registry is not present.
        if (registry != null) delegate = registry.getHolder(key.location()).filter(Holder::isBound).orElse(null);
    }

    @Override public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key.equals(key); }

    @Override public int hashCode() { return key.hashCode(); }

    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
