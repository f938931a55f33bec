// Stand-in for Minecraft (plain): an entity that shows an item (thrown item renderers draw it).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
    ItemStack getItem();
}
