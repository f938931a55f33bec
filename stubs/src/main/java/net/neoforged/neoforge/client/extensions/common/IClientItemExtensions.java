// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientItemExtensions {
}
