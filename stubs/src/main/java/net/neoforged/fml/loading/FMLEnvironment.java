// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The start is one process with an integrated client and server, so the physical side is the client. */
public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
