// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.resources;

public class PlayerSkin {
    public enum Model {
        ;
    }
}
