// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.util;

/** A value (usually an enum constant) with a lower-case serialized name. */
public interface StringRepresentable {
    String getSerializedName();
}
