// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.items.wrapper;

public class InvWrapper implements net.neoforged.neoforge.items.IItemHandlerModifiable {
}
