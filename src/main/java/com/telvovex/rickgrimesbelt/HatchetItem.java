package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.HatchetItemRenderer;

import java.util.function.Consumer;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Rick's hatchet: an iron axe used as a one-handed melee weapon. It rides in the AXE pouch and is
 * drawn into the drawn-hatchet slot with the draw key.
 */
public final class HatchetItem extends AxeItem {
    /**
     * Iron tier, 520 uses, attack modifier 5 and attack speed modifier -2.8 on top of the tier, so
     * it swings a little faster than a vanilla iron axe.
     */
    public HatchetItem() {
        // Durability 520 here and the 520 returned by getMaxDamage must stay equal.
        super(Tiers.IRON, new Item.Properties().durability(520).attributes(AxeItem.createAttributes(Tiers.IRON, 5.0F, -2.8F)));
    }

    /**
     * Always 520, whatever the stack carries, so a per-stack max-damage value never changes how
     * fast it wears.
     */
    @Override public int getMaxDamage(ItemStack stack) { return 520; }

    /**
     * Supplies the custom item renderer, so the hatchet in hand and in inventory draws through
     * HatchetItemRenderer.
     */
    @Override public void initializeClient(Consumer<IClientItemExtensions> c) { c.accept(new HatchetItemRenderer.Extension()); }
}
