/*
 * Lays out 24 crates on a 4-by-6 grid of slots using a seeded java.util.Random, then picks tank
 * spots that sit close to the crates but clear of them, so one seed always gives the same plan.
 * Each slot draws jittered candidates until one fits inside the site and keeps away from earlier
 * crates. The tank scan then tests every footprint on a grid against the finished crate list. The
 * legacy methods use their own slot positions, jitter and margins. Both halves keep a middle band
 * of x, roughly 49 to 80, free.
 */
package com.telvovex.rickgrimesbelt.site;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Deterministic shipping-crate and tank-cluster plan derived from a seed. */
public final class CrmSitePlan {
    /**
     * Angle counts 5-degree steps from 0 to 71. Role is index % 3, or -1 or -2 in containers.
     */
    public record Cargo(int x, int z, int angle, int color, int role) {
        /**
         * halfX and halfZ give the half-extents of the axis-aligned box around a 4-by-12 footprint
         * turned by angle: at angle 0 halfX is 2 and halfZ is 6, and at 18 (90 degrees) they swap.
         */
        public double halfX() { double a = Math.toRadians(angle * 5); return 2.0 * Math.abs(Math.cos(a)) + 6.0 * Math.abs(Math.sin(a)); }
        public double halfZ() { double a = Math.toRadians(angle * 5); return 2.0 * Math.abs(Math.sin(a)) + 6.0 * Math.abs(Math.cos(a)); }
    }

    /**
     * Older layout with rows 15 to 69, x jitter of ±3, z jitter of ±2, angle jitter of ±7 steps
     * and 80 attempts; roles are always index % 3.
     */
    public static List<Cargo> legacyContainers(long seed) {
        Random rng = new Random(seed); List<Cargo> list = new ArrayList<>(); int index = 0;
        for (int row : new int[]{15, 33, 51, 69}) for (int column : new int[]{12, 27, 42, 87, 102, 117}) {
            Cargo container = null;
            for (int attempt = 0; attempt < 80; attempt++) {
                // Left-hand columns face angle 0 and right-hand ones face 36, which is 180
                // degrees.
                int baseAngle = column > 60 ? 36 : 0;
                // The angle is drawn before the position offsets.
                int angle = Math.floorMod(baseAngle + rng.nextInt(15) - 7, 72);
                // Each attempt makes four draws, in the order angle, x, z, color; reordering them
                // changes every crate for a given seed.
                Cargo candidate = new Cargo(column + rng.nextInt(7) - 3, row + rng.nextInt(5) - 2,
                        angle, rng.nextInt(4), index % 3);
                // A candidate's box must stay inside the site and on its own side of the middle
                // band: left crates end before x 50 and right ones start after 79.
                boolean valid = candidate.x - candidate.halfX() > 2 && candidate.x + candidate.halfX() < 126
                        && candidate.z - candidate.halfZ() > 5 && candidate.z + candidate.halfZ() < 77
                        && (column < 60 ? candidate.x + candidate.halfX() < 50 : candidate.x - candidate.halfX() > 79);
                // A candidate that comes within 0.8 of a placed crate along both axes counts as
                // overlapping.
                for (Cargo placed : list) if (Math.abs(candidate.x - placed.x) < candidate.halfX() + placed.halfX() + 0.8
                        && Math.abs(candidate.z - placed.z) < candidate.halfZ() + placed.halfZ() + 0.8) valid = false;
                if (valid) { container = candidate; break; }
            }
            // When every attempt fails, the slot falls back to its unjittered centre and base
            // angle with no overlap check.
            if (container == null) container = new Cargo(column, row, column > 60 ? 36 : 0, index % 4, index % 3);
            list.add(container); index++;
        }
        return List.copyOf(list);
    }

    /**
     * Current layout: 24 slots filled row by row, x and z jitter of ±1, angle jitter of ±5 steps
     * and up to 100 attempts per slot.
     */
    public static List<Cargo> containers(long seed) {
        Random rng = new Random(seed); List<Cargo> list = new ArrayList<>(); int index = 0;
        // The crates at the rifle and pistol indices get the roles -1 and -2.
        int rifle = Math.floorMod((int) seed, 24); int pistol = Math.floorMod(rifle + 7, 24);
        for (int row : new int[]{14, 30, 46, 62}) for (int column : new int[]{13, 27, 41, 88, 102, 116}) {
            Cargo container = null;
            for (int attempt = 0; attempt < 100; attempt++) {
                int baseAngle = column > 60 ? 36 : 0;
                // The angle is drawn before the position offsets.
                int angle = Math.floorMod(baseAngle + rng.nextInt(11) - 5, 72);
                Cargo candidate = new Cargo(column + rng.nextInt(3) - 1, row + rng.nextInt(3) - 1,
                        angle, rng.nextInt(4),
                        index == rifle ? -1 : index == pistol ? -2 : index % 3);
                // Here left crates must end before x 49, right ones must begin after 80, and the z
                // limit is 72.
                boolean valid = candidate.x - candidate.halfX() > 3 && candidate.x + candidate.halfX() < 126
                        && candidate.z - candidate.halfZ() > 5 && candidate.z + candidate.halfZ() < 72
                        && (column < 60 ? candidate.x + candidate.halfX() < 49 : candidate.x - candidate.halfX() > 80);
                for (Cargo placed : list) if (Math.abs(candidate.x - placed.x) < candidate.halfX() + placed.halfX() + 0.8
                        && Math.abs(candidate.z - placed.z) < candidate.halfZ() + placed.halfZ() + 0.8) valid = false;
                if (valid) { container = candidate; break; }
            }
            // The fallback keeps the rifle and pistol roles, so both roles are always in the list.
            if (container == null) container = new Cargo(column, row, column > 60 ? 36 : 0, index % 4,
                    index == rifle ? -1 : index == pistol ? -2 : index % 3);
            list.add(container); index++;
        }
        return List.copyOf(list);
    }

    public record TankCluster(int x, int z) {}

    /**
     * Rebuilds the crate list from the seed, so the spots match what containers returns for that
     * seed.
     */
    public static List<TankCluster> tanks(long seed) {
        return tanks(seed, containers(seed));
    }

    /**
     * Same scan as the current tanks, but run against legacyContainers, with crate boxes not
     * shifted by half a block and a clearance of 0.7.
     */
    public static List<TankCluster> legacyTanks(long seed) {
        List<Cargo> cargo = legacyContainers(seed); List<TankCluster> candidates = new ArrayList<>();
        // Each tank footprint spans x to x+4 and z to z+1.
        for (int x = 3; x <= 121; x++) for (int z = 9; z <= 74; z++) {
            // Skips footprints that reach into the middle band: x 46 is kept because 50 is not
            // past 50, and x 47 is skipped.
            if (x + 4 > 50 && x < 80) continue;
            boolean clear = true, near = false;
            for (Cargo crate : cargo) {
                // ax and az are the gaps between the crate box and the footprint along each axis,
                // and are zero where the two overlap.
                double ax = Math.max(Math.max(crate.x - crate.halfX() - (x + 4), x - (crate.x + crate.halfX())), 0);
                double az = Math.max(Math.max(crate.z - crate.halfZ() - (z + 1), z - (crate.z + crate.halfZ())), 0);
                // A spot is rejected when both gaps are under the clearance, and counts as near
                // when its straight-line gap to some crate is under 3.
                if (ax < 0.7 && az < 0.7) { clear = false; break; } if (Math.hypot(ax, az) < 3.0) near = true;
            }
            if (clear && near) candidates.add(new TankCluster(x, z));
        }
        // Shuffling with a seed-derived Random makes the pick order random yet repeatable.
        Collections.shuffle(candidates, new Random(seed ^ 0xc0L));
        List<TankCluster> clustered = new ArrayList<>(); int index = 0;
        for (TankCluster candidate : candidates) {
            // Greedy pick: a candidate within 9 in x and 10 in z of a taken spot is dropped, the
            // loop stops at six, and fewer spots come back when candidates run out.
            if (clustered.stream().anyMatch(other -> Math.abs(other.x - candidate.x) < 9 && Math.abs(other.z - candidate.z) < 10)) continue;
            clustered.add(candidate); if (++index == 6) break;
        }
        return List.copyOf(clustered);
    }

    /** Picks up to six tank spots that keep clear of the crates but lie near one. */
    private static List<TankCluster> tanks(long seed, List<Cargo> cargo) {
        List<TankCluster> candidates = new ArrayList<>();
        for (int x = 3; x <= 121; x++) for (int z = 9; z <= 74; z++) {
            if (x + 4 > 50 && x < 80) continue;
            boolean clear = true, near = false;
            for (Cargo crate : cargo) {
                // Crate boxes are measured from block centres (x + 0.5) and need a clearance of
                // 1.05.
                double ax = Math.max(Math.max(crate.x + .5 - crate.halfX() - (x + 4), x - (crate.x + .5 + crate.halfX())), 0);
                double az = Math.max(Math.max(crate.z + .5 - crate.halfZ() - (z + 1), z - (crate.z + .5 + crate.halfZ())), 0);
                if (ax < 1.05 && az < 1.05) { clear = false; break; } if (Math.hypot(ax, az) < 3.0) near = true;
            }
            if (clear && near) candidates.add(new TankCluster(x, z));
        }
        Collections.shuffle(candidates, new Random(seed ^ 0xc0L));
        List<TankCluster> clustered = new ArrayList<>(); int index = 0;
        for (TankCluster candidate : candidates) {
            if (clustered.stream().anyMatch(other -> Math.abs(other.x - candidate.x) < 9 && Math.abs(other.z - candidate.z) < 10)) continue;
            clustered.add(candidate); if (++index == 6) break;
        }
        return List.copyOf(clustered);
    }
}
