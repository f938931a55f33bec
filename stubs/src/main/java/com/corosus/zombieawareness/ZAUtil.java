// Stand-in for ZombieAwareness (plain): only what the mod calls.
package com.corosus.zombieawareness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

import org.joml.Vector3d;

/**
 * Senses zombies are drawn to: per level, the last positions where something was sensed, each with
 * the range it carries. A new sense near one of the same type buffs that one instead.
 */
public final class ZAUtil {
    /** A sensed position; strength is the range in blocks it draws zombies from. */
    public record Sense(EnumSenseType type, Vector3d pos, int strength) {}

    private static final int KEPT = 64;
    private static final double MERGE_DISTANCE = 4.0;
    private static final Map<Level, List<Sense>> SENSES = Collections.synchronizedMap(new WeakHashMap<>());

    private ZAUtil() {}

    /** Records a sense at pos or, with buff, moves one of the same type close by there, keeping the larger range. */
    public static void spawnOrBuffSenseAtPos(Level level, Vector3d pos, EnumSenseType type, int strength, boolean buff) {
        List<Sense> senses = SENSES.computeIfAbsent(level, l -> new ArrayList<>());
        synchronized (senses) {
            for (int i = 0; buff && i < senses.size(); i++) {
                Sense near = senses.get(i);
                if (near.type() == type && near.pos().distance(pos) <= MERGE_DISTANCE) {
                    senses.remove(i);
                    senses.add(new Sense(type, new Vector3d(pos), Math.max(near.strength(), strength)));
                    return;
                }
            }
            senses.add(new Sense(type, new Vector3d(pos), strength));
            if (senses.size() > KEPT) senses.remove(0);
        }
    }

    /** The level's senses, oldest first. */
    public static List<Sense> senses(Level level) {
        List<Sense> senses = SENSES.getOrDefault(level, List.of());
        synchronized (senses) {
            return List.copyOf(senses);
        }
    }
}
