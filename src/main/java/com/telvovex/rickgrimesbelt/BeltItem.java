/*
 * Item class for belts, stacking to one and barred from equipment slots, container items and
 * enchanting. Using it without sneaking opens it through BeltAccess on the server; sneaking falls
 * back to plain Item behaviour. Tooltip and durability bar both read GearCondition.wear on a 0 to
 * 1000 scale: wear 250 shows "Condition: 75%" and a bar of round(13 × 0.75) = 10 pixels.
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class BeltItem extends Item {
    /**
     * Only chooses which tooltip line is shown; how the belt opens is decided by
     * BeltAccess.modular.
     */
    private final boolean modular;

    public BeltItem() {
        this(false);
    }

    public BeltItem(boolean modular) {
        super(new Item.Properties().stacksTo(1));
        this.modular = modular;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Supplies the custom renderer used when this item is drawn on the client.
        consumer.accept(new CarrierItemRenderer.Extension());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player,
                                                  InteractionHand hand) {
        // Sneaking skips opening so the default use behaviour applies.
        if (player.isShiftKeyDown())
            return super.use(level, player, hand);
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer serverPlayer)
            BeltAccess.open(serverPlayer, stack);
        // Reports success whether or not the server actually opened a menu.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) {
        // Always false, so no vanilla equipment slot accepts a belt; findEquipped looks only in
        // Curios.
        return false;
    }

    @Override
    public boolean canFitInsideContainerItems() {
        // Keeps belts out of item containers such as bundles.
        return false;
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable(
                        modular ? "tooltip.rickgrimesbelt.modular"
                                : "tooltip.rickgrimesbelt.storage")
                .withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("tooltip.rickgrimesbelt.open")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.rickgrimesbelt.wear")
                .withStyle(ChatFormatting.GRAY));
        // Integer division drops the remainder: wear 255 gives 255 / 10 = 25, so 75%.
        tooltip.add(Component.literal("Condition: " + (100 - GearCondition.wear(stack) / 10)
                        + "% \u00b7 O: maintenance / appearance")
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar shows only after some wear; a brand-new belt has none.
        return GearCondition.wear(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // 13 is the full bar width; float division keeps fractions until rounding, so wear 0 gives
        // 13 and wear 1000 gives 0.
        return Math.round(13F * (1F - GearCondition.wear(stack) / 1000F));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // First colour while GearCondition.usable holds, the second once it does not.
        return GearCondition.usable(stack) ? 0xB79252 : 0xA32929;
    }
}
