// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.model.geom;

public class ModelPart {
}
