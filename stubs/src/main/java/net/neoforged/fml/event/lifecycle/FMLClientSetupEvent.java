// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml.event.lifecycle;

/** Client setup, fired on the mod bus after common setup. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
