/*
 * Pouch item that adds fixed tooltip lines chosen by pouch type, plus a condition percentage, and
 * supplies a client renderer.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.GearCondition;
import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.client.CrmEquipmentRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class CrmPouchItem extends PouchItem {
    public CrmPouchItem(PouchType type) {
        super(type);
    }
    @Override
    public void appendHoverText(ItemStack stack,
            Item.TooltipContext context,
            List<Component> text,
            TooltipFlag flag) {
        // HOLSTER and UTILITY have their own line, and any other type gets the grenade line.
        text.add(Component.literal(type == PouchType.HOLSTER
                ? "One TaCZ pistol"
                : type == PouchType.UTILITY
                ? "One closed folding knife OR one ammunition stack"
                : "Two slots - up to four CRM grenades per slot"));
        text.add(Component.literal(
                "Requires CRM belt - use the matching Curios carrier slot"));
        text.add(Component.literal("Right-click: contents / O: repair"));
        // Integer division: wear 250 gives 100 - 25 = 75%.
        text.add(Component.literal(
                "Condition: " + (100 - GearCondition.wear(stack) / 10) + "%"));
    }
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Client rendering goes through CrmEquipmentRenderer.Extension.
        consumer.accept(new CrmEquipmentRenderer.Extension());
    }
}
