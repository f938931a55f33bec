/*
 * Lays out multi-block CRM assemblies as one root block plus proxy blocks, each proxy storing its
 * facing and local x, y, z. offset rotates local coordinates by facing. place writes whole
 * assemblies during world generation, clipped to a chunk box. placed fills in the proxies around a
 * root set in the world, and remove clears them again, guarded by the shared REMOVING set. shape
 * and rotate build per-cell voxel shapes, and bounds gives a padded box around a whole assembly.
 */
package com.telvovex.rickgrimesbelt.crm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CrmAssemblies {
    /**
     * Holds the anchors currently being cleared; remove fills it and removing reads it.
     */
    private static final Set<BlockPos> REMOVING = new HashSet<>();

    /**
     * Local coordinates are in the NORTH frame. For local (1,0,2), EAST gives (-2,0,1), SOUTH
     * gives (-1,0,-2) and WEST gives (2,0,-1); NORTH and vertical facings keep it unchanged.
     */
    public static BlockPos offset(Direction facing, int localX, int localY, int localZ) {
        return switch (facing) {
            case EAST -> new BlockPos(-localZ, localY, localX);
            case SOUTH -> new BlockPos(-localX, localY, -localZ);
            case WEST -> new BlockPos(localZ, localY, -localX);
            default -> new BlockPos(localX, localY, localZ);
        };
    }

    public static Direction facing(BlockState state) { return state.getValue(CrmAssemblyBlock.FACING); }

    /**
     * Any kind other than CONTAINER gets the tower proxy.
     */
    public static CrmAssemblyProxyBlock proxy(CrmAssemblyKind kind) {
        return (CrmAssemblyProxyBlock) (kind == CrmAssemblyKind.CONTAINER ? CrmContent.CONTAINER_PROXY.get() : CrmContent.TOWER_PROXY.get());
    }

    /**
     * Containers choose the sandstone or plain shipping root; every other kind uses the watchtower
     * root.
     */
    public static void place(WorldGenLevel level, BoundingBox chunkBox, BlockPos anchor, Direction facing,
                             CrmAssemblyKind kind, boolean sandstone) {
        CrmAssemblyBlock root = (CrmAssemblyBlock) (kind == CrmAssemblyKind.CONTAINER
                ? (sandstone ? CrmContent.SHIPPING_SAND.get() : CrmContent.SHIPPING.get())
                : CrmContent.WATCHTOWER.get());
        CrmAssemblyProxyBlock agent = proxy(kind);
        for (int x = 0; x < kind.width; x++) for (int y = 0; y < kind.height; y++) for (int z = 0; z < kind.depth; z++) {
            // kind.cell marks which cells of the width × height × depth grid are filled.
            if (!kind.cell(x, y, z)) continue;
            BlockPos pos = anchor.offset(offset(facing, x, y, z));
            // Cells outside chunkBox are skipped, so one call writes only the part of the assembly
            // that lies in that box.
            if (!chunkBox.isInside(pos)) continue;
            // Local (0,0,0) holds the root; every other filled cell gets a proxy carrying its
            // local coordinates.
            BlockState state = (x == 0 && y == 0 && z == 0)
                    ? root.defaultBlockState().setValue(CrmAssemblyBlock.FACING, facing)
                    : agent.defaultBlockState().setValue(CrmAssemblyBlock.FACING, facing)
                    .setValue(CrmAssemblyProxyBlock.X, x)
                    .setValue(CrmAssemblyProxyBlock.Y, y)
                    .setValue(CrmAssemblyProxyBlock.Z, z);
            // UPDATE_CLIENTS sends the change without triggering neighbour updates.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Expects the root already placed at anchor. It overwrites every other filled cell with a
     * proxy using UPDATE_ALL, without checking what was there.
     */
    public static void placed(Level level, BlockPos anchor, BlockState rootState) {
        CrmAssemblyBlock root = (CrmAssemblyBlock) rootState.getBlock();
        CrmAssemblyKind kind = root.kind;
        Direction facing = facing(rootState);
        for (int x = 0; x < kind.width; x++) for (int y = 0; y < kind.height; y++) for (int z = 0; z < kind.depth; z++) {
            if (!kind.cell(x, y, z) || (x == 0 && y == 0 && z == 0)) continue;
            level.setBlock(anchor.offset(offset(facing, x, y, z)), proxy(kind).defaultBlockState()
                    .setValue(CrmAssemblyBlock.FACING, facing)
                    .setValue(CrmAssemblyProxyBlock.X, x)
                    .setValue(CrmAssemblyProxyBlock.Y, y)
                    .setValue(CrmAssemblyProxyBlock.Z, z), Block.UPDATE_ALL);
        }
    }

    /**
     * Tells other code that the given anchor's assembly is being cleared right now.
     */
    public static boolean removing(BlockPos anchor) { return REMOVING.contains(anchor); }

    public static void remove(Level level, BlockPos anchor, BlockState rootState) {
        // REMOVING guards against re-entry while the proxies are being cleared
        if (level.isClientSide || !REMOVING.add(anchor)) return;
        try {
            CrmAssemblyKind kind = ((CrmAssemblyBlock) rootState.getBlock()).kind;
            Direction facing = facing(rootState);
            // Scans every cell of the grid, filled or not, so crates standing in open cells are
            // found as well.
            for (int x = 0; x < kind.width; x++) for (int y = 0; y < kind.height; y++) for (int z = 0; z < kind.depth; z++) {
                BlockPos pos = anchor.offset(offset(facing, x, y, z));
                BlockState state = level.getBlockState(pos);
                // Only proxies whose computed anchor equals this one are removed, without drops,
                // which leaves an overlapping assembly's proxies intact.
                if (state.getBlock() instanceof CrmAssemblyProxyBlock proxy && proxy.anchor(state, pos).equals(anchor)) {
                    level.removeBlock(pos, false);
                } else if (level.getBlockEntity(pos) instanceof CrmCrateEntity crate && anchor.equals(crate.containerOwner())) {
                    level.destroyBlock(pos, true);
                }
            }
        } finally { REMOVING.remove(anchor); }
    }

    /**
     * Coordinates are pixels from 0 to 16 in the NORTH frame; rotate turns the result for the
     * actual facing.
     */
    public static VoxelShape shape(CrmAssemblyKind kind, int x, int y, int z, boolean open) {
        VoxelShape shape = Shapes.empty();
        if (kind == CrmAssemblyKind.CONTAINER) {
            // The bottom container layer is solid. Higher cells get side walls at x=0 and x=3, a
            // back wall at z=11 and a roof at y=3. The front wall at z=0 appears only while
            // closed, so a closed cell (0,3,0) gets side, roof and front.
            if (y == 0) return Shapes.block();
            if (x == 0) shape = Shapes.or(shape, Block.box(0, 0, 0, 2, 16, 16));
            if (x == 3) shape = Shapes.or(shape, Block.box(14, 0, 0, 16, 16, 16));
            if (z == 11) shape = Shapes.or(shape, Block.box(0, 0, 14, 16, 16, 16));
            if (y == 3) shape = Shapes.or(shape, Block.box(0, 14, 0, 16, 16, 16));
            if (z == 0 && !open) shape = Shapes.or(shape, Block.box(0, 0, 0, 16, 16, 2));
            return shape;
        }
        // Tower corner cells get a 5×5 post, placed at pixel 3 on the low side and pixel 8 on the
        // high side; cell (4,y,0) spans pixels 8..13 in x and 3..8 in z.
        if ((x == 0 || x == 4) && (z == 0 || z == 4)) {
            float px = x == 0 ? 3 : 8, pz = z == 0 ? 3 : 8;
            shape = Block.box(px, 0, pz, px + 5, 16, pz + 5);
        }
        // The 3-pixel floor at y=8 and the full-block rail at y=9 both leave the cell at x=2, z=0
        // open.
        if (y == 8 && !(x == 2 && z == 0)) shape = Shapes.or(shape, Block.box(0, 0, 0, 16, 3, 16));
        if (y == 12) shape = Shapes.or(shape, Block.box(0, 0, 0, 16, 4, 16));
        if (y == 9 && (x == 0 || x == 4 || z == 0 || z == 4) && !(x == 2 && z == 0)) shape = Shapes.or(shape, Shapes.block());
        return shape;
    }

    /**
     * Each box is rotated inside the unit cube to match offset. Facing EAST turns a wall spanning
     * x 0..0.125 over the full z depth into one spanning z 0..0.125 over the full x width.
     */
    public static VoxelShape rotate(VoxelShape source, Direction facing) {
        if (facing == Direction.NORTH) return source;
        ArrayList<AABB> boxes = new ArrayList<>();
        for (AABB b : source.toAabbs()) {
            if (facing == Direction.EAST) boxes.add(new AABB(1 - b.maxZ, b.minY, b.minX, 1 - b.minZ, b.maxY, b.maxX));
            else if (facing == Direction.SOUTH) boxes.add(new AABB(1 - b.maxX, b.minY, 1 - b.maxZ, 1 - b.minX, b.maxY, 1 - b.minZ));
            else boxes.add(new AABB(b.minZ, b.minY, 1 - b.maxX, b.maxZ, b.maxY, 1 - b.minX));
        }
        VoxelShape out = Shapes.empty();
        for (AABB b : boxes) out = Shapes.or(out, Shapes.create(b));
        return out;
    }

    /**
     * The far corner (width-1, 0, depth-1) is rotated first so the box covers the assembly in any
     * facing.
     */
    public static AABB bounds(BlockPos anchor, Direction facing, CrmAssemblyKind kind) {
        BlockPos oppositeCorner = offset(facing, kind.width - 1, 0, kind.depth - 1);
        // Adds 2 blocks of margin on the low side and 3 on the high side, which covers the corner
        // block plus 2 more. Width 4, depth 12 facing SOUTH gives corner (-3,0,-11), so x runs
        // from anchor-5 to anchor+3 and z from anchor-13 to anchor+3; y runs up to height+1.
        return new AABB(anchor.getX() + Math.min(0, oppositeCorner.getX()) - 2, anchor.getY(),
                anchor.getZ() + Math.min(0, oppositeCorner.getZ()) - 2,
                anchor.getX() + Math.max(0, oppositeCorner.getX()) + 3, anchor.getY() + kind.height + 1,
                anchor.getZ() + Math.max(0, oppositeCorner.getZ()) + 3);
    }

}
