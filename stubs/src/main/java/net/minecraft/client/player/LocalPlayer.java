// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameType;

/**
 * The player this client controls. Its game mode is the one the game mode controller reports (the server's player's,
 * in the stand-in); closing its menu closes it on the server too.
 */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel clientLevel, GameProfile gameProfile) {
        super(clientLevel, gameProfile);
        this.minecraft = minecraft;
    }

    @Override public boolean isSpectator() { return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode() == GameType.SPECTATOR; }

    @Override public boolean isCreative() { return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode().isCreative(); }

    /** Closes the open menu here and, as the close packet would, on the server. */
    @Override public void closeContainer() {
        if (minecraft.gameMode != null) minecraft.gameMode.handleContainerClose(containerMenu.containerId);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
