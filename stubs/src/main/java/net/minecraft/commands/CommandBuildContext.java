// Stand-in for Minecraft (plain): what argument types may look up while commands are built (unused by the stand-in's types).
package net.minecraft.commands;

public interface CommandBuildContext {
}
