// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.level.block.state;

public class StateDefinition<O,S> {
    public static class Builder<O,S> {
    }
}
