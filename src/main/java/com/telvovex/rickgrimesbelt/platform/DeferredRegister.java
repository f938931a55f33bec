/*
 * Wraps a NeoForge deferred register so that each registration returns a RegistryObject carrying
 * the entry's id and reading through the NeoForge holder. register(IEventBus) hooks the delegate
 * onto the bus. The entries list records every wrapper in call order, and getEntries hands out a
 * snapshot of it.
 */
package com.telvovex.rickgrimesbelt.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Wrapper around NeoForge's DeferredRegister that hands out {@link RegistryObject}s. */
@SuppressWarnings("unchecked")
public final class DeferredRegister<T> {

    private final net.neoforged.neoforge.registries.DeferredRegister<T> delegate;
    /**
     * Grows by one with each register(name, supplier) call and is read only through getEntries.
     */
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(net.neoforged.neoforge.registries.DeferredRegister<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String modId) {
        return new DeferredRegister<>(net.neoforged.neoforge.registries.DeferredRegister.create(registry, modId));
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String modId) {
        return new DeferredRegister<>(net.neoforged.neoforge.registries.DeferredRegister.create(registry, modId));
    }

    public <U extends T> RegistryObject<U> register(String name, Supplier<? extends U> supplier) {
        DeferredHolder<T, ? extends U> holder = delegate.register(name, supplier);
        // Reads go through the holder.
        RegistryObject<U> obj = new RegistryObject<>(holder::get, holder.getId());
        entries.add(obj);
        return obj;
    }

    public void register(IEventBus bus) {
        delegate.register(bus);
    }

    public List<RegistryObject<? extends T>> getEntries() {
        // Unmodifiable copy, so a list that was already returned does not show later
        // registrations.
        return List.copyOf(entries);
    }
}
