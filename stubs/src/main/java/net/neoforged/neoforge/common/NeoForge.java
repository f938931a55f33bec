// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus: gameplay events (ticks, interactions, damage, commands...). */
    public static final IEventBus EVENT_BUS = new EventBus("neoforge");
}
