// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
