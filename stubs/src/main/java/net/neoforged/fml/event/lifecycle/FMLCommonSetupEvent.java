// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml.event.lifecycle;

/** Common setup, fired on the mod bus after registration. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
