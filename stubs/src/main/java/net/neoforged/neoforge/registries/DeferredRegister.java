// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
}
