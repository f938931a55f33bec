/*
 * Block entity of the armory's lower half: it keeps four gun mounts beside its inherited shelf
 * inventory, plus a station lock. The lock blocks menus, item transfer and mount use until a
 * player holding the matching key unlocks it. Guns are seeded once and rolled lazily by
 * ensureGuns, which only rolls on a server level, so loading, mount access, dropping and client
 * sync all call it first. Changes go through syncGuns, which updates the LOCKED block state and
 * sends lock and mount data to clients in the update tag.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class StationArmoryBlockEntity extends StationCabinetBlockEntity {
    public static final int MOUNTS = 4;

    private final NonNullList<ItemStack> guns = NonNullList.withSize(MOUNTS, ItemStack.EMPTY);
    private boolean seeded;
    /**
     * Starts true, so an armory never given a seed never rolls; seedGuns sets it false.
     */
    private boolean gunsRolled = true;
    /**
     * Stored so a roll deferred past a save still uses the seed given to seedGuns.
     */
    private long gunSeed;
    private boolean policeReserve;
    /**
     * An empty name means no lock. unlocked stays true once set, except when bindStation rebinds,
     * so the key is needed only once.
     */
    private String stationLock = "";
    private boolean unlocked;

    public StationArmoryBlockEntity(BlockPos pos, BlockState state) { super(StationBlocks.ARMORY_ENTITY.get(), pos, state); }

    public void bindStation(String stationName) {
        // Only the first binding takes effect, and it resets unlocked so the new lock applies.
        if (stationLock.isEmpty()) { stationLock = stationName; unlocked = false; setChanged(); syncLockState(); }
    }

    public boolean requiresKey() { return !stationLock.isEmpty() && !unlocked; }
    public String stationLock() { return stationLock; }

    public boolean tryUnlock(Player player) {
        if (!requiresKey()) return true;
        // A locked armory always refuses on the client, since the key check and unlocking happen
        // on the server.
        if (level == null || level.isClientSide) return false;
        if (!StationKeys.has(player, stationLock)) {
            player.displayClientMessage(Component.translatable("message.rickgrimesbelt.armory_locked"), true);
            return false;
        }
        unlocked = true;
        // syncGuns also clears LOCKED on both halves and pushes the new state to clients.
        syncGuns();
        level.playSound(null, worldPosition, SoundEvents.TRIPWIRE_CLICK_ON, SoundSource.BLOCKS, 0.65f, 0.95f);
        return true;
    }

    /**
     * Every shelf access path checks the lock, so a locked armory can't be opened, filled or
     * emptied, and an open menu fails stillValid.
     */
    @Override public boolean canOpen(Player player) { return !requiresKey() && super.canOpen(player); }
    @Override public boolean stillValid(Player player) { return !requiresKey() && super.stillValid(player); }
    @Override public boolean canTakeItem(Container destination, int slot, ItemStack stack) {
        return !requiresKey() && super.canTakeItem(destination, slot, stack);
    }
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return requiresKey() ? null : new StationArmoryMenu(id, inventory, this);
    }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        return !requiresKey() && StationArmoryMenu.accepts(stack);
    }

    @Override protected Component getDefaultName() { return Component.translatable("container.rickgrimesbelt.armory_shelves"); }

    public void seedGuns(long seed) { seedGuns(seed, false); }

    public void seedGuns(long seed, boolean reserve) {
        // Later calls are ignored, so the first seed and reserve flag stay.
        if (seeded) return;
        seeded = true; gunSeed = seed; policeReserve = reserve;
        gunsRolled = false;
        setChanged();
    }

    public void ensureGuns() {
        if (gunsRolled || !seeded || !(level instanceof ServerLevel)) return;
        // Set before rolling so the roll happens once, although many methods call this.
        gunsRolled = true;
        var random = RandomSource.create(gunSeed);
        var rolled = PoliceGunCatalog.roll(random);
        for (int slot = 0; slot < Math.min(MOUNTS, rolled.size()); slot++) {
            var gun = rolled.get(slot);
            // roll returns stacks in category order, so slot i keeps only a gun whose category is
            // i; for example, a roll of [EMPTY, shotgun, EMPTY, EMPTY] fills only mount 1.
            if (!gun.isEmpty() && PoliceGunCatalog.category(gun) == slot) guns.set(slot, gun.copyWithCount(1));
        }
        if (policeReserve) {
            var handgun = PoliceGunCatalog.reserveHandgun();
            // With the reserve flag, mount 0 gets the first valid handgun if one exists, replacing
            // any rolled handgun.
            if (!handgun.isEmpty()) guns.set(PoliceGunCatalog.HANDGUN, handgun);
        }
        syncGuns();
    }

    @Override public void onLoad() {
        super.onLoad();
        syncLockState();
        ensureGuns();
    }

    public ItemStack gun(int slot) { ensureGuns(); return valid(slot) ? guns.get(slot).copy() : ItemStack.EMPTY; }

    public boolean interact(ServerPlayer player, int mount) {
        // Rejects bad mounts, client calls, players in another level, spectators, dead players,
        // anyone more than 5 blocks from the centre (25 is the squared distance), blocked
        // interaction, or a replaced block entity.
        if (!valid(mount) || level == null || level.isClientSide || player.level() != level || player.isSpectator()
                || !player.isAlive()
                || player.distanceToSqr(worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5) > 25D
                || !level.mayInteract(player, worldPosition) || level.getBlockEntity(worldPosition) != this) return false;
        // While locked, a click only tries the key and never moves a gun.
        if (requiresKey()) return tryUnlock(player);
        ensureGuns();
        var current = guns.get(mount);
        if (!current.isEmpty()) {
            int free = player.getInventory().getFreeSlot();
            // With a full inventory the gun stays mounted.
            if (free < 0) return false;
            player.getInventory().setItem(free, current.copy());
            guns.set(mount, ItemStack.EMPTY);
        } else {
            var held = player.getItemInHand(InteractionHand.MAIN_HAND);
            // An empty mount accepts only a main-hand gun of this mount's category, one item at a
            // time.
            if (held.isEmpty() || PoliceGunCatalog.category(held) != mount) return false;
            guns.set(mount, held.copyWithCount(1));
            held.shrink(1);
        }
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
        level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, .5f, .85f);
        syncGuns();
        return true;
    }

    public void dropGuns() {
        if (level == null || level.isClientSide) return;
        // Rolls first so a never-rolled armory still drops its seeded guns.
        ensureGuns();
        for (int slot = 0; slot < MOUNTS; slot++) {
            var current = guns.get(slot); guns.set(slot, ItemStack.EMPTY);
            if (!current.isEmpty()) Containers.dropItemStack(level, worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5, current);
        }
        setChanged();
    }

    private static boolean valid(int slot) { return slot >= 0 && slot < MOUNTS; }

    private void syncLockState() {
        if (level == null || level.isClientSide) return;
        level.invalidateCapabilities(worldPosition);
        for (BlockPos pos : new BlockPos[] { worldPosition, worldPosition.above() }) {
            var state = level.getBlockState(pos);
            // Both halves carry LOCKED; a block is rewritten only when its value differs.
            if (state.is(StationBlocks.ARMORY_LOCKER.get())
                    && state.getValue(StationArmoryBlock.LOCKED) != requiresKey()) {
                level.setBlock(pos, state.setValue(StationArmoryBlock.LOCKED, requiresKey()), Block.UPDATE_ALL);
            }
        }
    }

    private void syncGuns() {
        syncLockState();
        setChanged();
        // sendBlockUpdated makes the server send this entity's update packet, which is built from
        // getUpdateTag.
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    private void writeGuns(CompoundTag tag) {
        tag.putString("StationLock", stationLock);
        tag.putBoolean("StationUnlocked", unlocked);
        tag.putBoolean("PoliceReserve", policeReserve);
        tag.putBoolean("ArmorySeeded", seeded);
        tag.putBoolean("ArmoryRolled", gunsRolled);
        tag.putLong("ArmorySeed", gunSeed);
        var list = new ListTag();
        for (int slot = 0; slot < MOUNTS; slot++) {
            // Empty mounts are skipped; each saved stack records its slot in a Mount byte.
            if (guns.get(slot).isEmpty()) continue;
            CompoundTag gunTag = StackData.save(guns.get(slot), new CompoundTag());
            gunTag.putByte("Mount", (byte) slot);
            list.add(gunTag);
        }
        tag.put("MountedGuns", list);
    }

    private void readGuns(CompoundTag tag) {
        stationLock = tag.getString("StationLock");
        unlocked = tag.getBoolean("StationUnlocked");
        policeReserve = tag.getBoolean("PoliceReserve");
        seeded = tag.getBoolean("ArmorySeeded");
        // Data without a seed counts as rolled, so it never rolls; seeded data without the flag
        // reads false and rolls on the next ensureGuns.
        gunsRolled = !seeded || tag.getBoolean("ArmoryRolled");
        gunSeed = tag.getLong("ArmorySeed");
        // Mounts are cleared first so slots missing from the list end up empty.
        for (int slot = 0; slot < MOUNTS; slot++) guns.set(slot, ItemStack.EMPTY);
        var list = tag.getList("MountedGuns", Tag.TAG_COMPOUND);
        for (int index = 0; index < list.size(); index++) {
            var gunTag = list.getCompound(index);
            int slot = gunTag.getByte("Mount");
            // Mount bytes outside 0..3 are ignored, and each loaded stack is cut to one item.
            if (valid(slot)) guns.set(slot, StackData.load(gunTag).copyWithCount(1));
        }
    }

    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) { super.loadAdditional(tag, provider); readGuns(tag); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) { super.saveAdditional(tag, provider); writeGuns(tag); }
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Rolls before writing so clients see the rolled guns; this tag holds only lock and mount
        // data, not shelf contents.
        ensureGuns();
        var tag = new CompoundTag(); writeGuns(tag); return tag;
    }
    /**
     * Reads only what getUpdateTag wrote, so the inherited shelf state on the client is left as it
     * was.
     */
    @Override public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) { readGuns(tag); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
