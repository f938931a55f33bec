// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.particle;

/** How a particle's sheet is drawn; the stand-in only tells them apart by name. */
public interface ParticleRenderType {
    ParticleRenderType TERRAIN_SHEET = () -> "TERRAIN_SHEET";
    ParticleRenderType PARTICLE_SHEET_OPAQUE = () -> "PARTICLE_SHEET_OPAQUE";
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = () -> "PARTICLE_SHEET_TRANSLUCENT";
    ParticleRenderType NO_RENDER = () -> "NO_RENDER";

    String name();
}
