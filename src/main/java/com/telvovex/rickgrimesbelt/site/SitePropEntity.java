package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Block entity of every site prop: the renderer draws the prop from it, and racks and generators
 * keep a 27-slot inventory in it, optionally filled from a loot table on first open.
 */
public final class SitePropEntity extends RandomizableContainerBlockEntity {
    /**
     * Sized to 27 to match getContainerSize and the three-row chest menu, which shows 3 rows of 9
     * slots.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public SitePropEntity(BlockPos pos, BlockState state) { super(CrmSiteContent.PROP_ENTITY.get(), pos, state); }

    /**
     * Must stay equal to the size of items and the 27 slots of ChestMenu.threeRows, or the menu
     * and the list disagree.
     */
    @Override public int getContainerSize() { return 27; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> list) { items = list; }
    @Override protected Component getDefaultName() { return Component.translatable(getBlockState().getBlock().getDescriptionId()); }
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return ChestMenu.threeRows(id, inventory, this); }

    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Reset first so slots absent from the tag end up empty; a pending loot table is rolled
        // later instead of reading items.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        if (!tryLoadLootTable(tag)) ContainerHelper.loadAllItems(tag, items, StackData.registry());
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // While a loot table is still pending, only the table and its seed are written and the
        // items are skipped. Items reach the tag only once the loot has been rolled.
        if (!trySaveLootTable(tag)) ContainerHelper.saveAllItems(tag, items, StackData.registry());
    }

    /** The mesh spans up to two blocks on every axis from the anchor, in any facing. */
    public AABB getRenderBoundingBox() { return new AABB(worldPosition).inflate(2); }
}
