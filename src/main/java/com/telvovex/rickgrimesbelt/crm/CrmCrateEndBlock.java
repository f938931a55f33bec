/*
 * Provides the invisible second half of the two-block crate, which has no rendering or loot of its
 * own and finds its root position through CrmCases.root from its own position and state. Its
 * outline reads the root's OPEN value to add the raised lid, while its collision box stays fixed
 * and lower. Use on this half, with or without an item, is handed to the root CrmCrateBlock.
 * Removing it on the server destroys the root with drops, unless CrmCases.removing reports that
 * root position.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Invisible end half of the two-block crate; use and removal are forwarded to the root block. */
public final class CrmCrateEndBlock extends Block {
    public CrmCrateEndBlock() {
        // dynamicShape is needed because getShape depends on the root's lid state, not only on
        // this block's own state; noLootTable keeps this half from dropping anything itself.
        super(CrmContent.metal().noOcclusion().noLootTable().dynamicShape());
        registerDefaultState(stateDefinition.any().setValue(CrmCrateBlock.FACING, Direction.NORTH));
    }

    /**
     * Only FACING is stored here; whether the lid is open is always read from the root.
     */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(CrmCrateBlock.FACING); }
    /**
     * These three overrides let light pass fully and skip ambient-occlusion darkening, matching a
     * block that draws nothing at its own position.
     */
    public boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) { return true; }
    public int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) { return 0; }
    public float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return 1.0F; }
    public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    /**
     * Boxes are in pixels (0 to 16) for a north-facing crate and are then turned to this half's
     * FACING. Closed, the outline is 15.5 wide and 9.4 high and spans z 2 to 14; when open, a slab
     * from y 8 to 20 at z 13 to 16 is added, reaching 4 pixels above the block.
     */
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        BlockState root = level.getBlockState(CrmCases.root(pos, state));
        // If the root position no longer holds a crate, the lid counts as closed, because reading
        // OPEN from a state that lacks the property would throw.
        boolean open = root.is(CrmContent.CRATE.get()) && root.getValue(CrmCrateBlock.OPEN);
        VoxelShape shape = Block.box(0, 0, 2, 15.5, 9.4, 14);
        if (open) shape = Shapes.or(shape, Block.box(0, 8, 13, 15.5, 20, 16));
        return CrmAssemblies.rotate(shape, state.getValue(CrmCrateBlock.FACING));
    }
    /**
     * Collision ignores the lid and is 8.2 high, a little below the 9.4 outline.
     */
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return CrmAssemblies.rotate(Block.box(0, 0, 2, 15.5, 8.2, 14), state.getValue(CrmCrateBlock.FACING));
    }
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The root's own state and position are passed on, so the crate's logic runs as if the
        // root itself was clicked; anything other than a CrmCrateBlock at the root gives PASS.
        BlockPos at = CrmCases.root(pos, state); BlockState root = level.getBlockState(at);
        return root.getBlock() instanceof CrmCrateBlock crate ? crate.use(root, level, at, player, hand, hit) : InteractionResult.PASS;
    }
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // A change that keeps this block, such as a new FACING value, does not break the root;
        // only a real replacement on the server does.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            BlockPos at = CrmCases.root(pos, state);
            if (!CrmCases.removing(at) && level.getBlockState(at).is(CrmContent.CRATE.get())) level.destroyBlock(at, true);
        }
        // The base removal handling still runs on every path.
        super.onRemove(state, level, pos, replacement, moving);
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit); }
    /**
     * Maps the forwarded result onto item-use results; every other value, including PASS, becomes
     * PASS_TO_DEFAULT_BLOCK_INTERACTION, so the game can fall back to useWithoutItem.
     */
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return switch (use(state, level, pos, player, hand, hit)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }
}
