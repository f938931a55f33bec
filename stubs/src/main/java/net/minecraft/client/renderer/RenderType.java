// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How geometry is drawn: a name and, for entity types, the texture. The stand-in only tells them apart. */
public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

    public String name() { return name; }

    public ResourceLocation texture() { return texture; }

    @Override public boolean equals(Object o) { return o instanceof RenderType r && r.name.equals(name) && java.util.Objects.equals(r.texture, texture); }

    @Override public int hashCode() { return name.hashCode() * 31 + java.util.Objects.hashCode(texture); }

    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
