/*
 * Item for the sheriff bag: it stacks to one and refuses to go inside other container items. Using
 * it opens its menu on the server through SheriffBagAccess.open, while the client only reports
 * success. It also supplies a client renderer and two translated tooltip lines.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.SurvivorItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class SheriffBagItem extends Item {
    public SheriffBagItem() { super(new Properties().stacksTo(1)); }
    /**
     * Keeps the bag out of container items such as bundles, so a bag cannot be carried inside
     * another container item.
     */
    @Override public boolean canFitInsideContainerItems() { return false; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server opens the menu, and open may still refuse on ownership or player state;
        // the result below is success either way.
        if (player instanceof ServerPlayer serverPlayer) SheriffBagAccess.open(serverPlayer, stack);
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new SurvivorItemRenderer.Extension());
    }

    @Override public void appendHoverText(ItemStack stack, @Nullable TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.rickgrimesbelt.sheriff_bag"));
        tooltip.add(Component.translatable("menu.rickgrimesbelt.bag_help"));
    }
}
