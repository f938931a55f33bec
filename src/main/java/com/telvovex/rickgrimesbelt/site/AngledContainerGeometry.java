/*
 * Maps between world coordinates and a container-local frame that is rotated in 5-degree steps
 * around the anchor block's centre; in that frame the body is a 4 by 4 by 12 hull holding three
 * crates. boxes lists the walls and crates in local space. compute samples an 8 by 8 grid in one
 * world cell, rotates each point into local space and merges runs of covered points into strips,
 * producing that cell's VoxelShape. shape caches results per angle, offset and open flag.
 */
package com.telvovex.rickgrimesbelt.site;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class AngledContainerGeometry {
    /**
     * Concurrent map, so shapes can be cached from several threads.
     */
    private static final Map<Long, VoxelShape> CACHE = new ConcurrentHashMap<>();

    public static Vec3 local(Vec3 world, BlockPos anchor, int angle) {
        // The rotation is angle × 5 degrees, and the anchor centre maps to local (2, y, 6), the
        // middle of the 4 by 12 footprint.
        double rad = Math.toRadians(angle * 5), c = Math.cos(rad), s = Math.sin(rad);
        double x = world.x - anchor.getX() - .5, z = world.z - anchor.getZ() - .5;
        return new Vec3(c * x - s * z + 2, world.y - anchor.getY(), s * x + c * z + 6);
    }

    /** Inverse local to world transform. */
    public static Vec3 world(Vec3 local, BlockPos anchor, int angle) {
        double rad = Math.toRadians(angle * 5), c = Math.cos(rad), s = Math.sin(rad);
        // Undoes the offsets and applies the transposed rotation, which inverts local() because
        // rotations are orthonormal.
        double x = local.x - 2, z = local.z - 6;
        return new Vec3(anchor.getX() + .5 + c*x + s*z,
            anchor.getY() + local.y,
            anchor.getZ() + .5 - s*x + c*z);
    }

    public static AABB crate(int index) {
        // Crates sit at local z 3, 7 and 9, each spanning x 1..3, y 1..1.62 and z + 0.12..z +
        // 0.88.
        int[] z = {3, 7, 9};
        return new AABB(1, 1, z[index] + .12, 3, 1.62, z[index] + .88);
    }

    public static int crateAt(Vec3 local) {
        // Boxes are inflated by 0.13 so points near an edge still hit; the first match wins, and
        // -1 means no crate.
        for (int i = 0; i < 3; i++) if (crate(i).inflate(.13).contains(local)) return i;
        return -1;
    }

    /** Collision boxes in local container space; the front wall is left out while open. */
    public static List<AABB> boxes(boolean open) {
        List<AABB> result = new ArrayList<>();
        result.add(new AABB(0, 0, 0, 4, 1, 12));
        result.add(new AABB(0, 1, 0, .125, 4, 12));
        result.add(new AABB(3.875, 1, 0, 4, 4, 12));
        result.add(new AABB(0, 1, 11.875, 4, 4, 12));
        result.add(new AABB(0, 3.875, 0, 4, 4, 12));
        // The front wall is a 0.125-thick slab at z 0 that fills between floor and roof.
        if (!open) result.add(new AABB(0, 1, 0, 4, 3.875, .125));
        for (int i = 0; i < 3; i++) result.add(crate(i));
        return result;
    }

    public static VoxelShape shape(int angle, int x, int y, int z, boolean open) {
        // Packs angle into bits 0-6, x + 7 into bits 7-10, y into bits 11-13, z + 7 into bits
        // 14-17 and open into bit 18; for example, angle 10 at (-1, 2, 3) gives 10 + 768 + 4096 +
        // 163840 = 168714.
        long key = angle | ((long) (x + 7) << 7) | ((long) y << 11) | ((long) (z + 7) << 14) | (open ? 1L << 18 : 0);
        return CACHE.computeIfAbsent(key, k -> compute(angle, x, y, z, open));
    }

    /** Rasterizes the rotated boxes into 1/8-block strips within one block cell. */
    private static VoxelShape compute(int angle, int x, int y, int z, boolean open) {
        VoxelShape result = Shapes.empty();
        double rad = Math.toRadians(angle * 5), c = Math.cos(rad), s = Math.sin(rad);
        for (AABB box : boxes(open)) {
            // Clips the box to this cell's 0..1 height, skipping boxes that miss the layer.
            double yMin = Math.max(0, box.minY - y), yMax = Math.min(1, box.maxY - y);
            if (yMin >= yMax) continue;
            for (int iz = 0; iz < 8; iz++) {
                int start = -1;
                // ix runs to 8 so that a run reaching the cell's far edge is closed on the extra
                // step.
                for (int ix = 0; ix <= 8; ix++) {
                    boolean inside = false;
                    if (ix < 8) {
                        // Centre of the subcell relative to the anchor centre, hence the -0.5.
                        double gx = x + (ix + .5) / 8 - .5, gz = z + (iz + .5) / 8 - .5;
                        double lx = c * gx - s * gz + 2, lz = s * gx + c * gz + 6;
                        // Each box is widened by 0.035 so samples lying just outside an edge still
                        // count.
                        inside = lx >= box.minX - .035 && lx <= box.maxX + .035 && lz >= box.minZ - .035 && lz <= box.maxZ + .035;
                    }
                    if (inside && start < 0) start = ix;
                    if (!inside && start >= 0) { result = Shapes.or(result, Shapes.box((double) start / 8, yMin, (double) iz / 8, (double) ix / 8, yMax, (double) (iz + 1) / 8)); start = -1; }
                }
            }
        }
        return result;
    }

    /**
     * Uses the closed shape, so cells covered only by the front wall count as occupied.
     */
    public static boolean occupied(int angle, int x, int y, int z) { return !shape(angle, x, y, z, false).isEmpty(); }
}
