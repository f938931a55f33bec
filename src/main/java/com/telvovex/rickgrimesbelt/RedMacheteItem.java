/*
 * Defines an iron-tier sword with 650 durability and attack modifiers 4 and -2.6, rendered on the
 * client by SurvivorItemRenderer.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.SurvivorItemRenderer;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class RedMacheteItem extends SwordItem {
    public RedMacheteItem() { super(Tiers.IRON, new Item.Properties().durability(650).attributes(SwordItem.createAttributes(Tiers.IRON, 4, -2.6f))); }
    /**
     * Returns 650 for every stack, the same value as the constructor's durability.
     */
    @Override public int getMaxDamage(ItemStack stack) { return 650; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> c) { c.accept(new SurvivorItemRenderer.Extension()); }
}
