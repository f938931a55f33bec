/*
 * Implements a one-per-stack key item that, when used on a living entity, asks Restraints.unlock
 * on the server and shows a message in the action bar if the unlock fails. Its tooltip also shows
 * which handcuffs the key is paired with.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Key that unlocks handcuffs on a restrained entity; the creative variant is a master key. */
public final class CuffKeyItem extends Item {
    /**
     * creative changes only the message and tooltip text here, while Restraints.unlock decides
     * whether the unlock succeeds.
     */
    private final boolean creative;
    public CuffKeyItem(boolean creative) {
        super(new Properties().stacksTo(1));
        this.creative = creative;
    }

    @Override public InteractionResult interactLivingEntity(ItemStack stack,
                                                            Player player,
                                                            LivingEntity target,
                                                            InteractionHand hand) {
        // The client reports success without checking anything, and the server's result decides
        // the outcome.
        if (player.level().isClientSide) return InteractionResult.SUCCESS;
        if (Restraints.unlock(player, target, stack)) return InteractionResult.CONSUME;
        // Passing true shows the text in the action bar instead of the chat.
        player.displayClientMessage(Component.literal(creative
                ? "Master key requires Creative mode."
                : "This key does not match those handcuffs."), true);
        return InteractionResult.FAIL;
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context,
                                          java.util.List<Component> lines, TooltipFlag flag) {
        lines.add(Component.literal(creative
                ? "Creative only: opens any handcuffs"
                : "Use on the restrained wearer; key is reusable").withStyle(ChatFormatting.GRAY));
        // The tooltip shows only the first 8 characters of the stored CuffId, for example "Pair:
        // 1b4e28ba". It appears only when the stack has custom data with that UUID.
        if (StackData.has(stack) && StackData.get(stack).hasUUID("CuffId"))
            lines.add(Component.literal("Pair: " + StackData.get(stack).getUUID("CuffId")
                    .toString().substring(0, 8)).withStyle(ChatFormatting.GOLD));
    }
}
