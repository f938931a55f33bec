package com.telvovex.rickgrimesbelt.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A drop of blood shed by a bloody Lucille or a dripping entity: it falls and shrinks away. */
public final class LucilleBloodParticle extends TextureSheetParticle {
    private LucilleBloodParticle(ClientLevel level, double x, double y, double z,
            double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz);
        // Dark red, a little darker or brighter per drop.
        float shade = 0.8F + this.random.nextFloat() * 0.2F;
        // shade ranges from 0.8 to 1.0, so red runs from 0.44 to 0.55, with green and blue kept
        // near zero.
        this.setColor(0.55F * shade, 0.03F * shade, 0.03F * shade);
        // 0.8 makes drops fall almost at full particle gravity.
        this.gravity = 0.8F;
        // One to one and a half seconds.
        this.lifetime = 20 + this.random.nextInt(10);
        // Drops start at 60% of the default particle size.
        this.quadSize *= 0.6F;
        this.pickSprite(sprites);
    }

    /**
     * An opaque sheet: drops are drawn without blending.
     */
    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_OPAQUE; }

    /** Down to half its size by the end of its life. */
    @Override
    public float getQuadSize(float partialTick) {
        // At half its life a drop is at 0.75 of its size. The min clamps partial ticks past the
        // last tick at half size.
        return this.quadSize * (1.0F - 0.5F * Math.min(1.0F, (this.age + partialTick) / this.lifetime));
    }

    /** Registered for the lucille_blood particle type with its sprite set. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double dx, double dy, double dz) {
            return new LucilleBloodParticle(level, x, y, z, dx, dy, dz, this.sprites);
        }
    }
}
