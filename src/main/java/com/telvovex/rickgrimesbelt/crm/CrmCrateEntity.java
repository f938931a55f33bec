/*
 * Holds the crate's 27 stacks and counts viewers on the server. When the first viewer opens a
 * closed crate, it sets the block's OPEN value and plays a sound chosen by style. Closing is a
 * separate step: stopOpen only lowers the count, and the lid shuts only when closeLid is called
 * with no viewers left. On the client, clientTick eases a lid value toward the OPEN state.
 * Contents and an optional owner position are saved to NBT, and a pending loot table is saved in
 * place of the item list when one is set.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.StorageSounds;
import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Root block entity of the crate: 27-slot storage plus the lid open/close state. */
public final class CrmCrateEntity extends RandomizableContainerBlockEntity {
    /**
     * Both values run from 0 (shut) to 1 (open); previousLid keeps the value from before the
     * latest tick.
     */
    public float previousLid, lid;
    /** Client-side lid smoothing for hinged two-block cabinets. */
    public static void clientTick(Level level, BlockPos pos, BlockState state, CrmCrateEntity entity) {
        entity.previousLid = entity.lid;
        float goal = state.getValue(CrmCrateBlock.OPEN) ? 1F : 0F;
        // Each tick moves lid toward the goal by at most 0.085, so a full swing takes 12 ticks:
        // after 11 steps lid is 0.935, and the twelfth step is clamped to the remaining 0.065.
        entity.lid += Math.max(-0.085F, Math.min(0.085F, goal - entity.lid));
    }

    /** Includes the second block to the side (the facing's local +X), padded for the open lid. */
    public AABB getRenderBoundingBox() {
        // Reaches one block to the facing's local +X only when LONG is set, then pads 0.15 sideways
        // and 1 up and down for the raised lid.
        return new AABB(worldPosition).expandTowards(CrmAssemblies.offset(
                getBlockState().getValue(CrmCrateBlock.FACING), getBlockState().getValue(CrmCrateBlock.LONG) ? 1 : 0, 0,
                0).getX(), 0,
                CrmAssemblies.offset(getBlockState().getValue(CrmCrateBlock.FACING),
                getBlockState().getValue(CrmCrateBlock.LONG) ? 1 : 0, 0, 0).getZ()).inflate(0.15, 1, 0.15);
    }
    /**
     * Null when unset; saved as a packed long under CrmContainer.
     */
    private BlockPos containerOwner;

    public BlockPos containerOwner() { return containerOwner; }
    /**
     * Stores an immutable copy so a mutable position passed in cannot change later, and marks the
     * entity changed so it is saved.
     */
    public void setContainerOwner(BlockPos pos) { containerOwner = pos.immutable(); setChanged(); }
    /**
     * viewers is never written to the tag, so it starts at 0 again after a load.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY); private int viewers;
    public CrmCrateEntity(BlockPos pos, BlockState state) { super(CrmContent.CRATE_ENTITY.get(), pos, state); }
    public int getContainerSize() { return 27; } protected NonNullList<ItemStack> getItems() { return items; } protected void setItems(NonNullList<ItemStack> list) { items = list; }
    protected Component getDefaultName() { return Component.translatable("container.rickgrimesbelt.crm_supply"); }
    protected AbstractContainerMenu createMenu(int id, Inventory inv) { return new CrmCrateMenu(id, inv, this); }

    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        containerOwner = tag.contains("CrmContainer") ? BlockPos.of(tag.getLong("CrmContainer")) : null;
        // The list is rebuilt empty before loading, so slots absent from the tag come back empty;
        // when a loot table is present, the items stay empty for that table to fill.
        items = NonNullList.withSize(27, ItemStack.EMPTY);
        if (!tryLoadLootTable(tag)) ContainerHelper.loadAllItems(tag, items, StackData.registry());
    }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        // The owner key is written only when set, which matches the contains check on load.
        super.saveAdditional(tag, provider); if (containerOwner != null) tag.putLong("CrmContainer", containerOwner.asLong());
        if (!trySaveLootTable(tag)) ContainerHelper.saveAllItems(tag, items, StackData.registry());
    }
    public void startOpen(Player player) {
        // Runs only on the server and ignores spectators.
        if (player.isSpectator() || level == null || level.isClientSide) return;
        // Every open adds a viewer, but OPEN is set and the sound played only if the lid was shut,
        // so a second viewer causes no repeat sound; STYLE 0 picks the wood sound and any other
        // value picks the polymer one.
        ++viewers; if (!getBlockState().getValue(CrmCrateBlock.OPEN)) {
            level.setBlock(worldPosition, getBlockState().setValue(CrmCrateBlock.OPEN, true), Block.UPDATE_ALL);
            level.playSound(null, worldPosition, getBlockState().getValue(CrmCrateBlock.STYLE) == 0 ? StorageSounds.WOOD_OPEN.get() : StorageSounds.POLYMER_OPEN.get(), SoundSource.BLOCKS, 0.65F, 1F);
        }
    }
    /**
     * Clamps at 0 and leaves the lid as it is.
     */
    public void stopOpen(Player player) { if (!player.isSpectator() && level != null && !level.isClientSide) viewers = Math.max(0, viewers - 1); }
    public void closeLid() {
        // Example: after two viewers both close, viewers is 0, so this call clears OPEN and plays
        // the close sound; with a viewer still counted, it does nothing.
        if (level != null && !level.isClientSide && viewers == 0 && getBlockState().getValue(CrmCrateBlock.OPEN)) {
            level.setBlock(worldPosition, getBlockState().setValue(CrmCrateBlock.OPEN, false), Block.UPDATE_ALL);
            level.playSound(null, worldPosition, getBlockState().getValue(CrmCrateBlock.STYLE) == 0 ? StorageSounds.WOOD_CLOSE.get() : StorageSounds.POLYMER_CLOSE.get(), SoundSource.BLOCKS, 0.65F, 1F);
        }
    }

}
