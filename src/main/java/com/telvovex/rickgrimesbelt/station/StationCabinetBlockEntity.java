/*
 * Backs station cabinets with a 27-slot container shown through a three-row chest menu. It is
 * saved either as its items or as an unrolled loot table. A ContainerOpenersCounter tracks
 * viewers: the first opener and the last closer flip the OPEN property on the cabinet and on its
 * upper half, and play locker or armory sounds. A key stored by hideStationKey waits in the saved
 * data until unpackLootTable. That method first gives any generated handcuffs a matching key, then
 * drops the station key into the first empty slot.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.HandcuffsItem;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.StorageSounds;
import com.telvovex.rickgrimesbelt.platform.StackData;

import javax.annotation.Nullable;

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
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class StationCabinetBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * An empty string means no key is waiting. unpackLootTable clears it once the key is placed.
     */
    private String pendingStationKey = "";
    /**
     * This is a re-entry guard: a nested unpackLootTable call made while super's unpack is running
     * returns at once, without handing out keys.
     */
    private boolean unpacking;
    /**
     * The 27 slots match getContainerSize and the 3 × 9 grid of ChestMenu.threeRows.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
    private final ContainerOpenersCounter openers = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level level, BlockPos pos, BlockState state) {
            setOpen(true);
            // Armory subclasses get the armory sounds. A null player sends the sound to every
            // nearby player, at volume 0.55 and pitch 1.0.
            level.playSound(null, pos, (StationCabinetBlockEntity.this instanceof StationArmoryBlockEntity
                ? StorageSounds.ARMORY_OPEN : StorageSounds.LOCKER_OPEN).get(), SoundSource.BLOCKS, 0.55F, 1.0F);
        }

        @Override
        protected void onClose(Level level, BlockPos pos, BlockState state) {
            setOpen(false);
            level.playSound(null, pos, (StationCabinetBlockEntity.this instanceof StationArmoryBlockEntity
                ? StorageSounds.ARMORY_CLOSE : StorageSounds.LOCKER_CLOSE).get(), SoundSource.BLOCKS, 0.55F, 1.0F);
        }

        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int previous, int next) {
        }

        @Override
        protected boolean isOwnContainer(Player player) {
            // A player counts as a viewer only when their open ChestMenu wraps this exact entity,
            // compared by reference; recheckOpen relies on this.
            return player.containerMenu instanceof ChestMenu menu && menu.getContainer() == StationCabinetBlockEntity.this;
        }
    };

    @SuppressWarnings("DataFlowIssue")
    public StationCabinetBlockEntity(BlockPos pos, BlockState state) {
        // CABINET_ENTITY's factory uses this constructor. Subclasses pass their own type through
        // the protected constructor instead.
        this(StationBlocks.CABINET_ENTITY.get(), pos, state);
    }

    protected StationCabinetBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public int getContainerSize() {
        return 27;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        // The title comes from the host block's translation key, so lockers, filing cabinets and
        // bookcases each show their own name.
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return ChestMenu.threeRows(id, inventory, this);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        pendingStationKey = tag.getString("PendingStationKey");
        // The slots are rebuilt empty first, so no stacks survive from before the load. When the
        // tag names a loot table, items are not read, because the table is rolled later on unpack.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        if (!tryLoadLootTable(tag)) ContainerHelper.loadAllItems(tag, items, StackData.registry());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (!pendingStationKey.isEmpty()) tag.putString("PendingStationKey", pendingStationKey);
        // While the loot table is still unrolled, only the table is saved, not the slot contents.
        if (!trySaveLootTable(tag)) ContainerHelper.saveAllItems(tag, items, StackData.registry());
    }

    /**
     * The first call wins: any later station is ignored while a key is pending, and setChanged
     * marks the entity for saving.
     */
    public void hideStationKey(String station) {
        if (pendingStationKey.isEmpty()) {
            pendingStationKey = station;
            setChanged();
        }
    }

    @Override
    public void unpackLootTable(@Nullable Player player) {
        if (unpacking) return;
        // This is captured before super runs, because unpacking clears lootTable. It records
        // whether this call rolled loot.
        boolean generated = lootTable != null;
        unpacking = true;
        try {
            super.unpackLootTable(player);
        } finally {
            unpacking = false;
        }
        // Generated handcuffs get a matching key in the first free slot.
        if (generated) {
            for (ItemStack cuff : items) {
                // Each handcuff stack not yet flagged KeyIssued gets HandcuffsItem.key(cuff) in
                // the first empty slot and is then flagged so this loop skips it. For example,
                // cuffs in slot 5 with slots 0–4 full and slot 6 empty put the key in slot 6. With
                // no empty slot, the cuff stays unflagged.
                if (!cuff.is(RickGrimesBeltMod.HANDCUFFS.get()) || StackData.edit(cuff).getBoolean("KeyIssued")) continue;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isEmpty()) {
                        items.set(i, HandcuffsItem.key(cuff));
                        StackData.edit(cuff).putBoolean("KeyIssued", true);
                        setChanged();
                        break;
                    }
                }
            }
        }
        // This runs whether or not loot was rolled. If every slot is full, the key stays pending
        // for the next call.
        if (!pendingStationKey.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isEmpty()) {
                    items.set(i, StationKeys.key(pendingStationKey));
                    pendingStationKey = "";
                    setChanged();
                    return;
                }
            }
        }
    }

    public void startOpen(Player player) {
        // Spectators and removed entities never count as viewers.
        if (!remove && !player.isSpectator()) openers.incrementOpeners(player, getLevel(), getBlockPos(), getBlockState());
    }

    public void stopOpen(Player player) {
        if (!remove && !player.isSpectator()) openers.decrementOpeners(player, getLevel(), getBlockPos(), getBlockState());
    }

    public void recheckOpen() {
        // Recounts viewers from scratch through isOwnContainer, firing onOpen or onClose if the
        // count crosses zero.
        if (!remove) openers.recheckOpeners(getLevel(), getBlockPos(), getBlockState());
    }

    private void setOpen(boolean open) {
        // Does nothing when there is no level or the block here is no longer a cabinet.
        if (level == null || !(getBlockState().getBlock() instanceof StationCabinetBlock cabinet)) return;
        level.setBlock(worldPosition, getBlockState().setValue(StationCabinetBlock.OPEN, open), Block.UPDATE_ALL);
        BlockPos upper = worldPosition.above();
        BlockState state = level.getBlockState(upper);
        // Only the block directly above is changed, and only if it is the same cabinet's UPPER
        // half, so this entity is expected at the lower half. A short cabinet changes just its own
        // state.
        if (cabinet.isTall() && state.is(cabinet) && state.getValue(StationCabinetBlock.HALF) == DoubleBlockHalf.UPPER) {
            level.setBlock(upper, state.setValue(StationCabinetBlock.OPEN, open), Block.UPDATE_ALL);
        }
    }
}
