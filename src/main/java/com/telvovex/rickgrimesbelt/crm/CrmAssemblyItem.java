/*
 * Item form of an assembly root block, stacking only to one. On the client it supplies the
 * renderer extension from CrmAssemblyItemRenderer. Its tooltip picks a size line by the block's
 * kind: CONTAINER gets the container text and every other kind gets the tower text.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.client.CrmAssemblyItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Item that places an assembly; its tooltip describes the structure's size.
 */
public final class CrmAssemblyItem extends BlockItem {
    public CrmAssemblyItem(Block block) {
        super(block, new Item.Properties().stacksTo(1));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> extensions) {
        extensions.accept(new CrmAssemblyItemRenderer.Extension());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
            TooltipFlag flag) {
        // The cast needs the block passed to the constructor to be a CrmAssemblyBlock; any other
        // block fails here when the tooltip is built.
        CrmAssemblyKind kind = ((CrmAssemblyBlock) getBlock()).kind;
        // The sizes read as width x depth x height against CrmAssemblyKind: container 4, 12, 4 and
        // tower 5, 5, 13.
        tooltip.add(Component.literal(kind == CrmAssemblyKind.CONTAINER
                ? "4 x 12 x 4 - animated double doors, walkable interior"
                : "5 x 5 x 13 - steel observation tower, integrated ladder"));
        tooltip.add(Component.literal("Place on clear, level ground. Empty when placed by a player."));
    }
}
