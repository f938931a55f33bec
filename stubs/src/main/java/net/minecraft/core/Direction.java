// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

public enum Direction implements net.minecraft.util.StringRepresentable {
    ;
    public enum Axis {
        ;
    }
    public enum Plane {
        ;
    }
}
