// Stand-in for Minecraft (plain): a mob that holds a grudge for a while.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();
    void setRemainingPersistentAngerTime(int time);
    UUID getPersistentAngerTarget();
    void setPersistentAngerTarget(UUID target);
}
