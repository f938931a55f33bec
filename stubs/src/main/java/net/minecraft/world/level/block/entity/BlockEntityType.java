// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    public static class Builder<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    }
}
