/*
 * Livery kit that sets the "CrmRed" flag to this kit's colour on worn CRM armour, an equipped CRM
 * belt, and a CRM armour or belt piece held in the other hand. One kit is spent only when at least
 * one piece actually changed and the player is not in creative mode.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.client.CrmDetailedItemRenderer;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class CrmStripeItem extends Item {
    /**
     * True for the red stripe kit, false for the kit that restores black.
     */
    private final boolean red;
    public CrmStripeItem(boolean red) {
        super(new Properties().stacksTo(16));
        this.red = red;
    }
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new CrmDetailedItemRenderer.Extension());
    }
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack kit = player.getItemInHand(hand);
        // The client reports success without changing anything; the server does the edits.
        if (level.isClientSide) return InteractionResultHolder.success(kit);
        ArrayList<ItemStack> targets = new ArrayList<>();
        for (ItemStack stack : player.getArmorSlots()) {
            if (stack.getItem() instanceof CrmArmorItem) targets.add(stack);
        }
        ItemStack belt = BeltAccess.findEquipped(player);
        // The item type check skips an empty stack or any belt that is not a CrmBeltItem.
        if (belt.getItem() instanceof CrmBeltItem) targets.add(belt);
        ItemStack other = player.getItemInHand(hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        if (other.getItem() instanceof CrmArmorItem
                || other.getItem() instanceof CrmBeltItem) targets.add(other);
        boolean changed = false;
        for (ItemStack stack : targets) {
            // Only pieces where CrmArmorItem.red differs from this kit are edited. Using the kit
            // on gear already in its livery changes nothing and spends nothing.
            if (CrmArmorItem.red(stack) != red) {
                StackData.edit(stack).putBoolean("CrmRed", red);
                changed = true;
            }
        }
        if (changed) {
            // Creative players keep the kit.
            if (!player.getAbilities().instabuild) kit.shrink(1);
            player.getInventory().setChanged();
            player.displayClientMessage(Component.literal(red
                    ? "CRM red stripe livery applied."
                    : "Standard black CRM livery restored."), true);
        } else {
            player.displayClientMessage(Component.literal(
                    "Wear CRM gear or hold a piece in your other hand."), true);
        }
        // The server side returns success without the client swing flag.
        return InteractionResultHolder.sidedSuccess(kit, false);
    }
}
