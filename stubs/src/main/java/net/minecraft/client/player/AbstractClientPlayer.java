// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** A player as the client knows it: with a skin (the default one for its UUID unless one is set). */
public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;
    private PlayerSkin skin;

    public AbstractClientPlayer(ClientLevel clientLevel, GameProfile gameProfile) {
        super(clientLevel, BlockPos.ZERO, 0F, gameProfile);
        this.clientLevel = clientLevel;
    }

    public PlayerSkin getSkin() { return skin != null ? skin : DefaultPlayerSkin.get(getUUID()); }

    public void setSkin(PlayerSkin skin) { this.skin = skin; }
}
