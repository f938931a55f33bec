// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** The built-in skins a player without a custom skin gets, chosen from the UUID. */
public class DefaultPlayerSkin {
    /**
     * Only two skins here; Minecraft chooses among more, so get can differ.
     */
    private static final PlayerSkin[] SKINS = {
        create("textures/entity/player/wide/steve.png", PlayerSkin.Model.WIDE),
        create("textures/entity/player/slim/alex.png", PlayerSkin.Model.SLIM)
    };

    private static PlayerSkin create(String texture, PlayerSkin.Model model) {
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(texture), null, null, null, model, true);
    }

    public static PlayerSkin getDefaultSkin() { return SKINS[0]; }

    public static PlayerSkin get(UUID uuid) { return SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)]; }
}
