/*
 * Block item for the angled container that supplies SiteItemRenderer's Extension as its client
 * item extension, through which the client obtains the item's custom rendering.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.client.SiteItemRenderer;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class AngledContainerItem extends BlockItem {
    public AngledContainerItem(Block block) { super(block, new Item.Properties()); }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new SiteItemRenderer.Extension()); }
}
