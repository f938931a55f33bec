package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.crm.CrmAssemblies;
import com.telvovex.rickgrimesbelt.crm.LucilleItem;
import com.mojang.serialization.MapCodec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Root block of the katana stand. A long stand spans two blocks, its second half a
 * WeaponStandEndBlock one block along FACING; a short one fits in a single block. Using the stand
 * racks the held blade, or takes the racked blade back.
 */
public final class KatanaStandBlock extends BaseEntityBlock {
    /** The same property as the end block's, so both halves share one facing. */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * This flag is set only at placement. When true, an end block sits one cell along FACING.
     */
    public static final BooleanProperty LONG = BooleanProperty.create("long_stand");
    /**
     * Roots tearing down their end block right now, so the end's removal does not loop back into
     * destroying the root.
     */
    public static final Set<BlockPos> REMOVING = new HashSet<>();

    /**
     * noOcclusion keeps the faces behind the open frame drawn. The default state faces north and
     * is short.
     */
    public KatanaStandBlock() {
        super(BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD).noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LONG, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, LONG); }
    /**
     * The block has no configurable fields, so the codec yields this single instance.
     */
    @Override protected MapCodec<? extends KatanaStandBlock> codec() { return MapCodec.unit(this); }
    /**
     * The chunk renderer draws no model here; the block entity's renderer draws the stand.
     */
    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new KatanaStandEntity(pos, state); }

    /** Blades the stand can rack: the katana, the red machete and Lucille, as the renderer draws them. */
    private static boolean fits(ItemStack stack) {
        return stack.is(SurvivorContent.KATANA.get()) || stack.is(RickGrimesBeltMod.MACHETE.get()) || stack.getItem() instanceof LucilleItem;
    }

    /**
     * Placement, setPlacedBy and onRemove all use this one offset, so they always name the same
     * end cell.
     */
    private static BlockPos end(BlockPos pos, BlockState state) { return pos.offset(CrmAssemblies.offset(state.getValue(FACING), 1, 0, 0)); }

    /** Long when the cell along the facing is free and stands on a sturdy top face, short otherwise. */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The stand faces back toward the placing player.
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        BlockPos end = end(context.getClickedPos(), state);
        // Both tests must hold for a long stand. The end cell must be replaceable, and the block
        // under it must have a sturdy top. LONG is never revised after placement.
        boolean room = context.getLevel().getBlockState(end).canBeReplaced(context)
                && context.getLevel().getBlockState(end.below()).isFaceSturdy(context.getLevel(), end.below(), Direction.UP);
        return state.setValue(LONG, room);
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Server only. Flag 3 updates neighbours and sends the change to clients. The end copies
        // the root's facing so both halves agree.
        if (!level.isClientSide && state.getValue(LONG))
            level.setBlock(end(pos, state), SurvivorContent.STAND_END.get().defaultBlockState()
                    .setValue(WeaponStandEndBlock.FACING, state.getValue(FACING)), 3);
    }

    /** A 10-pixel-thick frame across the axis the stand faces, 14 pixels high, like its end block. */
    @Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A Z-facing stand spans x 0..16 and z 3..13, 10 pixels deep. An X-facing stand swaps the
        // two.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? box(0, 0, 3, 16, 14, 13) : box(3, 0, 0, 13, 14, 16);
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof KatanaStandEntity stand)) return InteractionResult.PASS;
        ItemStack held = player.getItemInHand(hand);
        if (stand.sword().isEmpty()) {
            // Only a fitting blade goes in; anything else in hand passes to normal item use.
            if (!fits(held)) return InteractionResult.PASS;
            if (!level.isClientSide) {
                // Only one item is racked from a held stack. Creative players keep what they hold.
                stand.setSword(held.copyWithCount(1));
                if (!player.getAbilities().instabuild) held.shrink(1);
                // A null player means every nearby player hears it, the user included.
                level.playSound(null, pos, SurvivorSounds.IN.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
            }
        } else if (!level.isClientSide) {
            // The blade goes to the empty hand, else into the inventory, else onto the ground.
            ItemStack sword = stand.sword();
            // The rack is cleared before the blade is handed out, so the stand and the player
            // never hold the same stack.
            stand.setSword(ItemStack.EMPTY);
            if (held.isEmpty()) player.setItemInHand(hand, sword);
            else if (!player.getInventory().add(sword)) player.drop(sword, false);
            level.playSound(null, pos, SurvivorSounds.OUT.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        // The client answers SUCCESS so the hand swings, and the server answers CONSUME. Only the
        // server changes the rack.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With an empty hand the call is always treated as main hand.
        return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // PASS becomes PASS_TO_DEFAULT_BLOCK_INTERACTION, so an unfitting held item still falls
        // through to the default interaction.
        return switch (use(state, level, pos, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Only a real block change on the server removes the end and drops the racked blade.
        if (!state.is(replacement.getBlock()) && !level.isClientSide && REMOVING.add(pos)) {
            try {
                BlockPos end = end(pos, state);
                BlockState endState = level.getBlockState(end);
                // The end goes only if it is a stand end whose anchor leads back to this root, so
                // an end that belongs to a neighbouring stand stays.
                if (state.getValue(LONG) && endState.getBlock() instanceof WeaponStandEndBlock part && part.anchor(end, endState).equals(pos))
                    level.removeBlock(end, false);
                // The blade drops from the block's centre.
                if (level.getBlockEntity(pos) instanceof KatanaStandEntity stand && !stand.sword().isEmpty())
                    Containers.dropItemStack(level, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5, stand.sword());
            } finally { REMOVING.remove(pos); }
        }
        // This runs last: the base onRemove drops the block entity when the block changes, so the
        // blade must be read before it.
        super.onRemove(state, level, pos, replacement, moved);
    }
}
