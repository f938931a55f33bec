// Stand-in for Minecraft (plain): where a mob was told to walk to (no path finding or movement runs).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 targetPos;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * Always true; Minecraft returns false when no path is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) { targetPos = new Vec3(x, y, z); speedModifier = speed; return true; }
    public void stop() { targetPos = null; }
    public boolean isDone() { return targetPos == null; }
}
