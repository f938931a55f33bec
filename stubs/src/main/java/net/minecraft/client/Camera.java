// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Where the view is: at the client player's eyes when there is one, else at the origin. */
public class Camera {
    /**
     * Always the eyes here; vanilla moves the camera back in third-person view.
     */
    public Vec3 getPosition() {
        var player = Minecraft.getInstance().player;
        return player == null ? Vec3.ZERO : player.getEyePosition();
    }
}
