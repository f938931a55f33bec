package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.client.SiteItemRenderer;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Block item of a site prop; in hand and in the inventory it shows the prop's mesh. */
public final class SitePropItem extends BlockItem {
    public SitePropItem(Block block) { super(block, new Item.Properties()); }
    /**
     * Hands the client the extension whose renderer draws the prop's mesh for this item instead of
     * a flat icon.
     */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new SiteItemRenderer.Extension()); }
}
