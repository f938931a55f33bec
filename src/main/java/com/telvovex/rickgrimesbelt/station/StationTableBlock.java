/*
 * Meeting-table segment block: it faces one horizontal way and its SUPPORT flag picks its outline,
 * either the top slab alone or the top plus four corner legs. Placing a segment by hand sets only
 * the facing, so SUPPORT keeps its default of true. The station layout (LegacyStationPiece) sets
 * SUPPORT true only on the first and last rows of a table and false on the rows between. Rotating
 * or mirroring turns FACING and leaves SUPPORT as it is.
 */
package com.telvovex.rickgrimesbelt.station;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One segment of a long meeting table. Segments laid in a row share one top; SUPPORT marks the
 * segments that stand on legs, so a long table is carried at its ends only.
 */
public final class StationTableBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty SUPPORT = BooleanProperty.create("support");

    /** Top from 12 to 14 pixels, like the station table prop. */
    private static final VoxelShape TOP = box(0, 12, 0, 16, 14, 16);
    /**
     * Each leg is a 2 by 2 pixel post set 2 pixels in from a corner, rising from 0 to 12 where the
     * top begins; the union with TOP keeps the tabletop in the legged outline.
     */
    private static final VoxelShape LEGS = Shapes.or(TOP, box(2, 0, 2, 4, 12, 4), box(12, 0, 2, 14, 12, 4),
            box(2, 0, 12, 4, 12, 14), box(12, 0, 12, 14, 12, 14));

    public StationTableBlock() {
        super(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion());
        // Worldgen clears SUPPORT on inner segments through setValue, starting from this default.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(SUPPORT, true));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, SUPPORT); }

    /** A hand-placed segment always stands on its own legs. */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the placer's horizontal facing, so the segment's front turns toward the
        // player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only getShape is overridden, so the collision shape follows this outline as well.
        return state.getValue(SUPPORT) ? LEGS : TOP;
    }

    @Override public BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
    /**
     * A mirror becomes a rotation of the facing; for example LEFT_RIGHT turns NORTH into SOUTH and
     * leaves EAST and WEST as they are.
     */
    @Override public BlockState mirror(BlockState state, Mirror mirror) { return state.rotate(mirror.getRotation(state.getValue(FACING))); }
    @Override protected MapCodec<? extends StationTableBlock> codec() { return MapCodec.unit(this); }
}
