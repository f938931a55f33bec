/*
 * Turns an alcohol bottle into a Molotov when it is used from the main hand while a ZippoItem is
 * held in the off hand. use finds the first paper or string stack in the inventory to serve as the
 * rag. On the server it consumes the rag and one bottle and hands back a Molotov item taken from
 * PrisonContent. The client only reports success, and the inventory is changed only on the server.
 * The tooltip describes this route and a crafting route.
 */
package com.telvovex.rickgrimesbelt.prison;

import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.client.PrisonItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class AlcoholBottleItem extends Item {
    public AlcoholBottleItem() { super(new Properties().stacksTo(16)); }

    public InteractionResultHolder<ItemStack> use(Level lvl, Player player, InteractionHand hand) {
        ItemStack bottle = player.getItemInHand(hand);
        // Only main-hand use counts, and only with a ZippoItem in the off hand and
        // Restraints.bound false. Otherwise the result is pass, so other handling can still run.
        if (hand != InteractionHand.MAIN_HAND || !(player.getOffhandItem().getItem() instanceof ZippoItem)
                || Restraints.bound(player)) return InteractionResultHolder.pass(bottle);
        // Slot of the first paper or string stack, scanning slots in index order. With string in
        // slot 1 and paper in slot 3, slot 1 is used. It stays -1 if neither is found.
        int rag = -1;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++)
            if (player.getInventory().getItem(i).is(Items.PAPER) || player.getInventory().getItem(i).is(Items.STRING)) {
                rag = i; break;
            }
        if (rag < 0) return InteractionResultHolder.pass(bottle);
        if (!lvl.isClientSide) {
            // Players with instabuild keep the rag. In the multi-bottle branch they also keep the
            // bottle.
            if (!player.getAbilities().instabuild) player.getInventory().getItem(rag).shrink(1);
            ItemStack out = new ItemStack(PrisonContent.MOLOTOV.get());
            // A single bottle is replaced in hand by the Molotov, even with instabuild. With more
            // bottles, the Molotov goes into the inventory, or is dropped at the player if it does
            // not fit.
            if (bottle.getCount() == 1) player.setItemInHand(hand, out);
            else {
                if (!player.getAbilities().instabuild) bottle.shrink(1);
                if (!player.getInventory().add(out)) player.drop(out, false);
            }
            // An 8-tick cooldown on the Molotov item blocks using the new Molotov straight away.
            player.getCooldowns().addCooldown(PrisonContent.MOLOTOV.get(), 8);
            player.getInventory().setChanged();
        }
        // The hand is read again because it may now hold the Molotov instead of the bottle.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), lvl.isClientSide);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new PrisonItemRenderer.Extension());
    }

    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Craft with paper or string into an unlit Molotov."));
        tooltip.add(Component.literal("Or hold a Zippo off-hand and use with a rag in inventory."));
    }
}
