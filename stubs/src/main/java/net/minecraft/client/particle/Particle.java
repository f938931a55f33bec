// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * A client-side particle: position, motion, age and colour. Each tick it ages, falls by its gravity, moves and slows
 * by its friction (no collision with blocks in the stand-in), and is removed once its lifetime is over.
 */
public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1F, gCol = 1F, bCol = 1F, alpha = 1F;
    protected float roll, oRoll;
    protected float friction = 0.98F;
    protected final RandomSource random = RandomSource.create();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        lifetime = (int) (4F / (random.nextFloat() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        xd = xSpeed + (Math.random() * 2 - 1) * 0.4F;
        yd = ySpeed + (Math.random() * 2 - 1) * 0.4F;
        zd = zSpeed + (Math.random() * 2 - 1) * 0.4F;
        double speed = (Math.random() + Math.random() + 1) * 0.15F;
        double length = Math.sqrt(xd * xd + yd * yd + zd * zd);
        xd = xd / length * speed * 0.4F;
        yd = yd / length * speed * 0.4F + 0.1F;
        zd = zd / length * speed * 0.4F;
    }

    /**
     * Returns the particle unchanged; Minecraft's Particle also resizes its bounding box by the
     * scale, and this stub has no bounding box.
     */
    public Particle scale(float scale) { return this; }

    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }

    protected void setAlpha(float alpha) { this.alpha = alpha; }

    public void setLifetime(int lifetime) { this.lifetime = lifetime; }

    public int getLifetime() { return lifetime; }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        // Here move only shifts the position and never sets onGround, so the 0.7 ground slowdown
        // below never runs; Minecraft's move collides with blocks when hasPhysics is set and sets
        // onGround.
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) { xd *= 0.7F; zd *= 0.7F; }
    }

    public abstract void render(VertexConsumer buffer, Camera renderInfo, float partialTicks);

    public abstract ParticleRenderType getRenderType();

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void move(double x, double y, double z) { setPos(this.x + x, this.y + y, this.z + z); }

    @Override public String toString() { return getClass().getSimpleName() + ", Pos (" + x + "," + y + "," + z + "), Age " + age + "/" + lifetime; }
}
