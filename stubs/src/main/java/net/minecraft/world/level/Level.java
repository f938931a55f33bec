// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
    public enum ExplosionInteraction {
        ;
    }
}
