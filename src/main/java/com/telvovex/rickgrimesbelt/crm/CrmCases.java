/*
 * Finds the two halves of a long crate from the FACING property and removes the end half when the
 * root is removed. A shared set stops the same root from being handled again while its removal is
 * still running.
 */
package com.telvovex.rickgrimesbelt.crm;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class CrmCases {
    /**
     * A static set shared by all levels, holding the roots whose end half is being removed at that
     * moment.
     */
    private static final Set<BlockPos> REMOVING = new HashSet<>();

    /**
     * The end lies one block along local x, rotated by FACING; root undoes the same offset.
     */
    public static BlockPos end(BlockPos root, BlockState state) {
        return root.offset(CrmAssemblies.offset(state.getValue(CrmCrateBlock.FACING), 1, 0, 0));
    }

    public static BlockPos root(BlockPos end, BlockState state) {
        return end.subtract(CrmAssemblies.offset(state.getValue(CrmCrateBlock.FACING), 1, 0, 0));
    }

    public static boolean removing(BlockPos p) { return REMOVING.contains(p); }

    public static void removeEnd(Level level, BlockPos p, BlockState state) {
        // Returns early on the client, for short crates, or when p is already being removed (add
        // returns false). The finally block takes p out of the set even if the removal throws.
        if (level.isClientSide || !state.getValue(CrmCrateBlock.LONG) || !REMOVING.add(p)) return;
        try {
            BlockPos end = end(p, state);
            if (level.getBlockState(end).is(CrmContent.CRATE_END.get())) level.removeBlock(end, false);
        } finally { REMOVING.remove(p); }
    }

}
