// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/** NeoForge's own providers for vanilla objects, registered before the mods' ones. */
public final class CapabilityHooks {
    private CapabilityHooks() {
    }

    /**
     * NeoForge also registers vanilla containers here.
     */
    public static void registerVanillaProviders(RegisterCapabilitiesEvent event) {
        // A player's item handler is its whole inventory (main, armour, offhand).
        event.registerEntity(Capabilities.ItemHandler.ENTITY, EntityType.PLAYER, (player, ctx) -> new InvWrapper(player.getInventory()));
    }
}
