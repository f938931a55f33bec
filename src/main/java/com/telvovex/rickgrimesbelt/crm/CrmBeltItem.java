/*
 * A belt item whose tooltip gives usage hints and a condition percentage, and which supplies the
 * CRM equipment renderer on the client.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.GearCondition;
import com.telvovex.rickgrimesbelt.client.CrmEquipmentRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class CrmBeltItem extends BeltItem {
    public CrmBeltItem() { super(true); }
    @Override public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> text, TooltipFlag flag) {
        text.add(Component.literal("Curios belt slot - CRM carriers only"));
        text.add(Component.literal("B: storage / wheel: quick selection / O: repair"));
        text.add(Component.literal("Use livery kits for black / red stripe variants."));
        // Condition is 100 minus wear divided by 10 using integer division, so a wear of 250 shows
        // 75%.
        text.add(Component.literal("Condition: " + (100 - GearCondition.wear(stack) / 10) + "%"));
    }

    /**
     * Hands the client the extension that renders this item with the CRM equipment renderer.
     */
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new CrmEquipmentRenderer.Extension()); }
}
