/*
 * Defines an unstackable pouch item tagged with a PouchType. Using it on the server opens its
 * storage through PouchAccess.open, and its tooltip and durability bar read the pouch's own wear
 * from GearCondition rather than anything about its contents. Client rendering is supplied by
 * CarrierItemRenderer.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.CarrierItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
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

public class PouchItem extends Item {
    /**
     * Picks the role line the tooltip shows.
     */
    public final PouchType type;

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new CarrierItemRenderer.Extension());
    }

    public PouchItem(PouchType type) {
        super(new Properties().stacksTo(1));
        this.type = type;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server opens the menu; sidedSuccess still reports success on the client side.
        if (player instanceof ServerPlayer sp) PouchAccess.open(sp, stack);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * Shows the pouch's storage role, usage hints and current condition.
     */
    @Override
    public void appendHoverText(ItemStack stack, @Nullable TooltipContext level, List<Component> tooltip, TooltipFlag flag) {
        // HANDCUFF has no case of its own and falls to the default "pouch_storage" key.
        String role = switch (type) {
            case AXE -> "hatchet_only";
            case HOLSTER -> "pistol_only";
            case SHEATH -> "machete_only";
            case UTILITY -> "utility_only";
            case SPEEDLOADER -> "speedloaders_only";
            default -> "pouch_storage";
        };

        tooltip.add(Component.translatable("tooltip.rickgrimesbelt." + role).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.rickgrimesbelt.pouch_equip").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.rickgrimesbelt.pouch_keep").withStyle(ChatFormatting.GRAY));
        // Wear is read on a 0–1000 scale and integer division drops the remainder: wear 250 gives
        // 100 - 25 = 75%, wear 9 still shows 100%.
        tooltip.add(Component.literal("Condition: " + (100 - GearCondition.wear(stack) / 10) + "% · O: maintenance / appearance")
                .withStyle(ChatFormatting.GRAY));
    }

    /** Durability bar for the pouch itself, not its contents; the color tells
     * whether the pouch is still usable. */
    @Override
    public boolean isBarVisible(ItemStack s) {
        // The bar stays hidden until the pouch has any wear.
        return GearCondition.wear(s) > 0;
    }

    @Override
    public int getBarWidth(ItemStack s) {
        // Width is out of 13: wear 500 gives round(6.5) = 7, wear 1000 gives 0.
        return Math.round(13f * (1f - GearCondition.wear(s) / 1000.0F));
    }

    @Override
    public int getBarColor(ItemStack s) {
        return GearCondition.usable(s) ? 0xB79252 : 0xA32929;
    }
}
