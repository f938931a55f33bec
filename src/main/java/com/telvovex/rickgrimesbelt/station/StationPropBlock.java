/*
 * One block class serves many decorative props, with Kind choosing the outline shape and whether
 * the block gives off light. The constructor builds the north-facing shape in pixel units, derives
 * the east, south and west shapes by turning each box a quarter turn at a time, and caches all
 * four in an EnumMap. getShape then only looks the shape up by the FACING property, which
 * placement, rotate and mirror keep updated.
 */
package com.telvovex.rickgrimesbelt.station;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;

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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class StationPropBlock extends HorizontalDirectionalBlock {
    /**
     * The constructor's switch on Kind has no default, so a new constant without a shape case will
     * not compile.
     */
    public enum Kind {
        DESK, TABLE, CHAIR, SHOWER, SINK, LIGHT, SIGN, MESH, RACK, DESK_RETURN, BLINDS, NOTICEBOARD,
        WALL_LAMP, PENDANT, BIN, COOLER, BOXES, BENCH, COUNTER, RADIO, RAIL, STAIR_RAIL, STAFF_SIGN
    }

    /**
     * Filled once per instance in the constructor for all four horizontal directions; getShape
     * relies on every FACING value having an entry.
     */
    private final EnumMap<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    public StationPropBlock(Kind kind) {
        super(properties(kind));
        // North is the default because the shapes written below are the unrotated, north-facing
        // ones.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
        // Coordinates are in sixteenths of a block, and some exceed 16 (DESK reaches 25, SHOWER
        // 30), so those outlines extend into the block above.
        VoxelShape shape = switch (kind) {
            case DESK -> Shapes.or(box(0,13,1,16,15,15), box(1,0,2,6,13,14), box(6,3,13,16,13,14), box(7,15,8,15,25,14));
            case TABLE -> Shapes.or(box(0,12,0,16,14,16), box(2,0,2,4,12,4), box(12,0,2,14,12,4),
                box(2,0,12,4,12,14), box(12,0,12,14,12,14));
            case CHAIR -> Shapes.or(box(3,7,3,13,9,13), box(3,8,11,13,19,14), box(3,0,3,5,7,5),
                box(11,0,3,13,7,5), box(3,0,11,5,7,13), box(11,0,11,13,7,13));
            case SHOWER -> Shapes.or(box(7,2,14,9,29,16), box(5,27,8,11,30,16), box(4,9,14,12,14,16));
            case SINK -> Shapes.or(box(1,9,4,15,13,16), box(3,0,7,13,9,15), box(6,13,13,10,17,16));
            case LIGHT -> box(1,14,3,15,16,13);
            case SIGN -> box(0,0,14.5,16,16,16);
            case MESH -> box(0,0,15,16,16,16);
            case RACK -> Shapes.or(box(1,0,9,15,3,16), box(1,0,14,3,29,16), box(13,0,14,15,29,16), box(1,20,11,15,23,16));
            case DESK_RETURN -> Shapes.or(box(0,13,1,16,15,15), box(10,0,2,15,13,14), box(0,3,13,10,13,14));
            case BLINDS -> box(0,0,14.5,16,16,16);
            case NOTICEBOARD -> box(0,0,14,16,16,16);
            case WALL_LAMP -> box(4,4,10,12,15,16);
            case PENDANT -> Shapes.or(box(7,7,7,9,16,9), box(3,3,3,13,7,13));
            case BIN -> box(4,0,4,12,10,12);
            case COOLER -> Shapes.or(box(3,0,3,13,18,13), box(4,18,4,12,26,12));
            case BOXES -> box(1,0,3,15,11,15);
            case BENCH -> Shapes.or(box(0,7,3,16,9,14), box(1,0,4,3,7,13), box(13,0,4,15,7,13));
            case COUNTER -> Shapes.or(box(0,0,3,16,15,16), box(2,15,8,10,25,15));
            case RADIO -> Shapes.or(box(0,13,1,16,15,15), box(1,0,2,6,13,14), box(10,0,2,15,13,14), box(2,15,8,14,24,15));
            case RAIL -> box(6.5,0,0,9.5,17,16);
            case STAIR_RAIL -> box(6.5,0,0,9.5,26,16);
            case STAFF_SIGN -> box(1,7,15,15,15,16);
        };
        shapes.put(Direction.NORTH, shape);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (direction == Direction.NORTH) continue;
            VoxelShape rotated = Shapes.empty();
            // Quarter turns needed from north: one for east, two for south, three for west.
            int turns = switch (direction) {case EAST -> 1; case SOUTH -> 2; case WEST -> 3; default -> 0;};
            // toAabbs gives boxes in block units from 0 to 1, which is why the rotation subtracts
            // from 1 instead of 16.
            for (AABB original : shape.toAabbs()) {
                AABB box = original;
                // Each turn rotates the north-facing box a quarter turn around the block centre.
                for (int i = 0; i < turns; i++) {
                    // Maps (x, z) to (1 - z, x), and taking the new minimum x from 1 - maxZ keeps
                    // min below max. Example: the SIGN panel at z 0.90625 to 1 becomes x 0 to
                    // 0.09375 after one turn, so its back moves from the south side to the west
                    // side, as an east-facing prop needs.
                    box = new AABB(1 - box.maxZ, box.minY, box.minX, 1 - box.minZ, box.maxY, box.maxX);
                }
                // Each turned box is unioned in, so multi-part shapes such as TABLE keep all their
                // legs.
                rotated = Shapes.or(rotated, Shapes.create(box));
            }
            shapes.put(direction, rotated);
        }
    }

    /**
     * Every kind is gray, metal-sounding and non-occluding, since none of the shapes fills a full
     * cube; only LIGHT, WALL_LAMP and PENDANT emit light, at level 15.
     */
    private static BlockBehaviour.Properties properties(Kind kind) {
        BlockBehaviour.Properties props = BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_GRAY).strength(2f, 4f).sound(SoundType.METAL).noOcclusion();
        if (kind == Kind.LIGHT || kind == Kind.WALL_LAMP || kind == Kind.PENDANT) props.lightLevel(state -> 15);
        return props;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the player's horizontal facing turns the prop's front toward the player
        // who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING changes, and because shapes are keyed by FACING, the outline follows
        // automatically.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror becomes the rotation it implies for the current facing, then goes through
        // rotate above.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes.get(state.getValue(FACING));
    }

    @Override
    protected MapCodec<? extends StationPropBlock> codec() {
        // The codec has no fields and always yields this instance, since the kind lives in the
        // constructor, not in block state.
        return MapCodec.unit(this);
    }
}
