/*
 * Places the crate block from an item, passes client item rendering to CrmCrateRenderer.Extension,
 * and adds two fixed tooltip lines.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.client.CrmCrateRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class CrmCrateItem extends BlockItem {
    public CrmCrateItem() { super(CrmContent.CRATE.get(), new Item.Properties()); }
    /**
     * NeoForge calls this hook on the client to attach the custom item rendering.
     */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new CrmCrateRenderer.Extension()); }
    /**
     * The lines are literal English text, not translation keys.
     */
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines, TooltipFlag flag) { lines.add(Component.literal("Two-block hinged field case \u00b7 lid stays open after use")); lines.add(Component.literal("Sneak + empty-hand use: close lid")); }
}
