/*
 * Speedloader item that stacks to one, keeps its rounds in slot 0 of its pouch storage, and opens
 * that storage through PouchAccess.open when used on the server. The tooltip reads slot 0 to show
 * either the loaded round type and count or an empty hint.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.SurvivalToolRenderer;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import java.util.List;
import java.util.function.Consumer;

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

public final class SpeedloaderItem extends Item {
    public SpeedloaderItem() { super(new Properties().stacksTo(1)); }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new SurvivalToolRenderer.Extension());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the server opens the pouch; the client just returns success below.
        if (player instanceof ServerPlayer serverPlayer) PouchAccess.open(serverPlayer, player.getItemInHand(hand));
        // Reads the hand stack again, so the returned stack is whatever the hand holds after open
        // runs.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // Only slot 0 is read, which matches the one-round-type rule stated in the tooltip.
        ItemStack ammunition = PouchStorage.get(stack).getStackInSlot(0);
        // With four rounds loaded this gives "<round name> · 4/6". The 6 is fixed text and is not
        // read from the storage.
        tooltip.add(Component.literal(ammunition.isEmpty()
                ? "Empty · .357 Magnum / .44 Magnum · 6 rounds"
                : ammunition.getHoverName().getString() + " · " + ammunition.getCount() + "/6"));
        tooltip.add(Component.literal("Right-click to load or unload. One round type per loader."));
    }
}
