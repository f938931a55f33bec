// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

/** A block shape kept as the plain list of its boxes (block units, 0..1 per block). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public List<AABB> toAabbs() { return new ArrayList<>(boxes); }
    public boolean isEmpty() { return boxes.isEmpty(); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
