/*
 * Defines the invisible second block of the katana stand, placed beside the root stand block and
 * linked to it only through its FACING value. Clicks with or without an item go to the root's
 * KatanaStandBlock.use, and removing this block destroys the root unless the root is already in
 * KatanaStandBlock.REMOVING. It drops no loot of its own, turns to air when the block below loses
 * its sturdy top face, and keeps a 14-pixel-high hit box.
 */
package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.crm.CrmAssemblies;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Second half of the katana stand: right-clicks go to the root block, breaking this part
 *  breaks the stand, and it drops away when it loses its support below. */
public final class WeaponStandEndBlock extends HorizontalDirectionalBlock {

    public WeaponStandEndBlock() {
        // With noLootTable this block drops nothing when broken; any items come from destroying
        // the root.
        super(BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD).noOcclusion().noLootTable());
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Position of the root block this end belongs to. */
    public BlockPos anchor(BlockPos pos, BlockState state) {
        // Works backwards from where the stand placed this end: it subtracts the offset that
        // CrmAssemblies gives for one step along the stored facing.
        return pos.subtract(CrmAssemblies.offset(state.getValue(FACING), 1, 0, 0));
    }

    @Override
    public BlockState updateShape(BlockState state, Direction dir, BlockState other, LevelAccessor level,
            BlockPos pos, BlockPos otherPos) {
        // Only a change from below matters: if the block beneath has no sturdy top face, this end
        // turns to air, which triggers onRemove and takes the root with it.
        if (dir == Direction.DOWN && !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, dir, other, level, pos, otherPos);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Draws nothing itself; the stand's visuals must come from elsewhere.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The box is 10 pixels thick across the stand and full width along it, for example facing
        // north (Z axis) gives x 0 to 16, y 0 to 14, z 3 to 13; the X-axis case swaps x and z.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z
                ? Block.box(0, 0, 3, 16, 14, 13)
                : Block.box(3, 0, 0, 13, 14, 16);
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        BlockPos root = anchor(pos, state);
        BlockState rootState = level.getBlockState(root);
        // If the root is gone or has become some other block, the click passes and nothing
        // happens.
        return rootState.getBlock() instanceof KatanaStandBlock stand
                ? stand.use(rootState, level, root, player, hand, hit)
                : InteractionResult.PASS;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skips changes that keep the same block, such as a facing update, and leaves client
        // copies alone.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            BlockPos root = anchor(pos, state);
            // REMOVING holds the roots that are already being torn down, so breaking the root does
            // not lead back into a second destroyBlock on it; the block check ensures some other
            // block at that spot is never broken.
            if (!KatanaStandBlock.REMOVING.contains(root) && level.getBlockState(root).is(SurvivorContent.STAND.get())) {
                level.destroyBlock(root, true); // the whole rack goes
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Empty-hand clicks are treated as main-hand uses.
        return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state,
            Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Converts the root's answer into an item result; PASS and any other value let the game
        // fall back to its no-item interaction.
        return switch (use(state, level, pos, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    @Override
    protected MapCodec<? extends WeaponStandEndBlock> codec() {
        // Has no settings to save, so the codec always yields this single instance.
        return MapCodec.unit(this);
    }
}
