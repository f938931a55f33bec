// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.model.geom;

/** The baked entity model layers; the stand-in's renderers bake their models themselves, so it holds none. */
public class EntityModelSet {
}
