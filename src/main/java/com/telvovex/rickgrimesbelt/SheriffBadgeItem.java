/*
 * Defines a badge item that stacks to one and whose placement is read from its stack data as 0 for
 * hat, 1 for shirt or 2 for belt. canEquip returning false keeps it out of equipment slots, and
 * the tooltip points to the badge Curios slot.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class SheriffBadgeItem extends Item {
    public static final String SLOT = "rgb_sheriff_badge";

    public SheriffBadgeItem() { super(new Properties().stacksTo(1)); }

    public static int mount(ItemStack s) {
        // A stored BadgeMount takes priority, and floorMod folds any integer into 0 to 2, so 4
        // gives 1 and -1 gives 2.
        if (StackData.has(s) && StackData.get(s).contains("BadgeMount"))
            return Math.floorMod(StackData.get(s).getInt("BadgeMount"), 3);
        // Stacks that only have the boolean BadgeOnBelt map to belt (2) when true or shirt (1) when
        // false. A stack with neither key gives 0, the hat.
        return StackData.has(s) && StackData.get(s).contains("BadgeOnBelt")
                ? (StackData.get(s).getBoolean("BadgeOnBelt") ? 2 : 1) : 0;
    }
    public static boolean belt(ItemStack s) { return mount(s) == 2; }

    public boolean canEquip(ItemStack s, EquipmentSlot slot, Entity entity) { return false; }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.literal("Badge Curios slot only · O to choose hat, shirt or belt")
                .withStyle(ChatFormatting.GOLD));
    }
}
