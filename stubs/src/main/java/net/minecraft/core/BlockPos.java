// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

public class BlockPos extends net.minecraft.core.Vec3i {
    public static class MutableBlockPos extends BlockPos {
    }
}
