package com.telvovex.rickgrimesbelt.platform;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * A registered entry with its id. {@link #get()} delegates to the supplied
 * value source.
 */
public final class RegistryObject<T> implements Supplier<T> {

    private final Supplier<T> value;
    private final ResourceLocation id;

    public RegistryObject(Supplier<T> value, ResourceLocation id) {
        this.value = value;
        this.id = id;
    }

    @Override
    public T get() {
        return value.get();
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isPresent() {
        // Calls get(), so a holder whose registry is not yet populated fails or throws rather than
        // reporting false.
        return get() != null;
    }
}
