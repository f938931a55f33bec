/*
 * Defines the walker mask item, which is single-stacked and drawn by a custom renderer. Vanilla
 * equipment slots are refused, so the mask can only be worn through the Curios slot named by SLOT.
 * The tooltip adds a grey description line and a dark green disguise line.
 */
package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.client.WhispererItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Walker mask, worn through Curios; disguises the wearer from mobs. */
public final class WalkerMaskItem extends Item {

    /** Curios slot id (compile-time constant). */
    public static final String SLOT = "rgb_walker_mask";
    public final int variant;

    public WalkerMaskItem(int variant) {
        // Limited to one per stack, so each mask is a separate item.
        super(new Item.Properties().stacksTo(1));
        this.variant = variant;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Hands the game the shared renderer extension, so the mask is drawn by
        // WhispererItemRenderer rather than a plain item model.
        consumer.accept(new WhispererItemRenderer.Extension());
    }

    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot slot,
                            Entity entity) {
        // Returns false for every slot and entity, so the mask never goes into armour slots.
        return false; // curios-only kit
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.translatable("tooltip.rickgrimesbelt.walker_mask").withStyle(ChatFormatting.GRAY));
        tip.add(Component.translatable("tooltip.rickgrimesbelt.mob_disguise").withStyle(ChatFormatting.DARK_GREEN));
    }
}
