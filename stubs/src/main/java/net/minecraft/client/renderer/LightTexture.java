// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer;

/** Packed light values: block light in the low 16 bits, sky light in the high 16 bits. */
public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    public static int pack(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }
}
