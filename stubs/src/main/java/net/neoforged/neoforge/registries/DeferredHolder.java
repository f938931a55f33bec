// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> implements net.minecraft.core.Holder<R>, java.util.function.Supplier<T> {
    public T get() { return null; }
}
