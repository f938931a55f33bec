// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;


/** A set of holders (a parameter type of the host here). */
public interface HolderSet<T> extends Iterable<Holder<T>> {
}
