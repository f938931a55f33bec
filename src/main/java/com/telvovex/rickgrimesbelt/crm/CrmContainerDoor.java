/*
 * Defines a metal, non-occluding door that opens or closes on every right-click, whether or not
 * the player holds an item. Both vanilla interaction hooks route to a single toggle method.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.phys.BlockHitResult;

public final class CrmContainerDoor extends DoorBlock {
    /**
     * The oak block set type supplies the door's open and close sounds, while CrmContent.metal
     * supplies its hardness and metal sound.
     */
    public CrmContainerDoor() { super(BlockSetType.OAK, CrmContent.metal().noOcclusion()); }

    /**
     * Flips OPEN through DoorBlock.setOpen. The result is SUCCESS on the client and CONSUME on the
     * server, so the hand swings client-side.
     */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        setOpen(player, level, state, pos, !state.getValue(OPEN));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return use(state, level, pos, player, InteractionHand.MAIN_HAND, hit); }
    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Converts the shared InteractionResult into the item-use result type, so a held item
        // still toggles the door.
        return switch (use(state, level, pos, player, hand, hit)) { case SUCCESS -> ItemInteractionResult.SUCCESS; case CONSUME -> ItemInteractionResult.CONSUME; case FAIL -> ItemInteractionResult.FAIL; default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION; };
    }
}
