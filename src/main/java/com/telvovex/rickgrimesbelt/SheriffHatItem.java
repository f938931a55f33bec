/*
 * Sheriff hat item with helmet-style durability and leather repair. It answers false to canEquip
 * for every slot and entity. It supplies a client renderer and three gray or gold tooltip lines.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.SheriffHatItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class SheriffHatItem extends Item {
    public static final String SLOT = "rgb_sheriff_hat";

    public SheriffHatItem() {
        // Helmet durability scaled by 33: vanilla's helmet unit of 11 gives 11 × 33 = 363 uses.
        super(new Properties().durability(ArmorItem.Type.HELMET.getDurability(33)));
    }

    /**
     * Returns false for every slot and every entity.
     */
    public boolean canEquip(ItemStack stack, EquipmentSlot slot, Entity entity) { return false; }
    @Override public boolean isValidRepairItem(ItemStack broken, ItemStack material) {
        // Only leather counts as repair material, for example in an anvil.
        return material.is(Items.LEATHER);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new SheriffHatItemRenderer.Extension());
    }

    @Override public void appendHoverText(ItemStack stack, @Nullable TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.rickgrimesbelt.sheriff_hat_slot").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("tooltip.rickgrimesbelt.sheriff_hat_armor").withStyle(ChatFormatting.GRAY));
        // Unlike the two lines above, this is literal text rather than a translation key, so it
        // reads the same in every language.
        tooltip.add(net.minecraft.network.chat.Component.literal("Shift + O: care for the worn hat · hold + O: badge / dirt")
                .withStyle(ChatFormatting.GRAY));
    }
}
