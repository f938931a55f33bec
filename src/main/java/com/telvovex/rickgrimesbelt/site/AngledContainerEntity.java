/*
 * Keeps three 27-slot crates inside one block entity and fills each with loot only the first time
 * it is opened or dropped, seeded from the stored seed and the crate index so each roll is
 * repeatable. openCrate checks side, index and distance, resolves the crate, sets its lid bit and
 * syncs, then opens a menu over that crate's container. Saving flattens the crates into 81 slots
 * in crate order, while the client update tag carries only the lid bits that clientTick eases
 * toward.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.StorageSounds;
import com.telvovex.rickgrimesbelt.crm.CrmCrateMenu;
import com.telvovex.rickgrimesbelt.crm.CrmEquipmentLoot;
import com.telvovex.rickgrimesbelt.crm.CrmTacz;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.ModList;

/** Supply container holding three crates, each with its own lid and lazily rolled loot. */
public final class AngledContainerEntity extends BlockEntity {

    /**
     * Each crate's container forwards setChanged to this block entity, so item edits mark the
     * block for saving.
     */
    private final SimpleContainer[] cargo = new SimpleContainer[3];
    /**
     * resolved and lids are bitmasks with bit i for crate i; resolved starts at 7 (all three
     * bits), so crates never roll loot unless configure clears them.
     */
    private long seed; private int role; private int resolved = 7; private int lids;
    /**
     * Client animation progress from 0 to 1, with the previous tick's value kept for
     * interpolation.
     */
    public float open, previousOpen;
    public final float[] lid = new float[3], previousLid = new float[3];

    public AngledContainerEntity(BlockPos pos, BlockState state) {
        super(CrmSiteContent.CONTAINER_ENTITY.get(), pos, state);
        // stillValid requires this same block entity to still be at the position and the player to
        // be within 10 blocks (squared distance 100).
        for (int i = 0; i < 3; i++) cargo[i] = new SimpleContainer(27) {
            public void setChanged() { super.setChanged(); AngledContainerEntity.this.setChanged(); }
            public boolean stillValid(Player player) {
                return AngledContainerEntity.this.level != null
                    && AngledContainerEntity.this.level.getBlockEntity(AngledContainerEntity.this.worldPosition) == AngledContainerEntity.this
                    && player.distanceToSqr(AngledContainerEntity.this.worldPosition.getCenter()) <= 100;
            }
        };
    }

    /**
     * loot false sets every resolved bit and leaves the crates empty; loot true clears them so
     * each crate rolls on first access.
     */
    public void configure(long seed, int role, boolean loot) { this.seed = seed; this.role = role; this.resolved = loot ? 0 : 7; setChanged(); }
    public SimpleContainer cargo(int crate) { return cargo[crate]; }
    public int lids() { return lids; }

    public void openCrate(Player opener, int crate) {
        // A crate index outside 0..2 or a player farther than 10 blocks returns silently without
        // opening anything.
        if (level == null || level.isClientSide || crate < 0 || crate > 2 || opener.distanceToSqr(worldPosition.getCenter()) > 100) return;
        resolve(crate);
        // The sound and the sync happen only on the first opening, because the lid bit stays set
        // here.
        if ((lids & (1 << crate)) == 0) {
            lids |= 1 << crate;
            level.playSound(null, worldPosition, StorageSounds.WOOD_OPEN.get(), SoundSource.BLOCKS, 0.65f, 1);
            changed();
        }
        opener.openMenu(new SimpleMenuProvider((id, inv, player) -> new CrmCrateMenu(id, inv, cargo[crate]),
            Component.translatable("container.rickgrimesbelt.crm_supply")));
    }

    private void resolve(int crate) {
        if ((resolved & (1 << crate)) != 0) return;
        resolved |= 1 << crate;
        // The seed is offset by 179 per crate; for example, crate 2 uses seed + 358, so the same
        // seed always yields the same contents for that crate.
        RandomSource random = RandomSource.create(seed + crate * 179L);
        List<ItemStack> stacks = new ArrayList<>();
        // Crate 0 always rolls, while crates 1 and 2 roll with a 1 in 3 chance.
        if (crate == 0 || random.nextInt(3) == 0) {
            // Crate 0 passes role unchanged; the other crates clamp it, so a role of -1 becomes 0
            // there.
            if (ModList.get().isLoaded("tacz")) CrmTacz.loot(stacks, random, crate == 0 ? role : Math.max(0, role));
            // Equipment is rolled only for crate 0 and only on a server level, with role -1 passed
            // as the flag.
            if (crate == 0 && level instanceof ServerLevel server) CrmEquipmentLoot.roll(stacks, server, worldPosition, seed, role == -1);
            // Fallback of 2 to 5 dried kelp: always for an empty crate 0, and with a 50% chance
            // for the other crates.
            if (stacks.isEmpty() && (crate == 0 || random.nextBoolean())) stacks.add(new ItemStack(Items.DRIED_KELP, 2 + random.nextInt(4)));
            // Stacks beyond the 27th are discarded.
            for (int i = 0; i < Math.min(27, stacks.size()); i++) cargo[crate].setItem(i, stacks.get(i));
        }
        setChanged();
    }

    public void dropAll() {
        if (level == null || level.isClientSide) return;
        // Resolving first means an unopened crate still spills its rolled loot instead of dropping
        // nothing.
        for (int i = 0; i < 3; i++) { resolve(i); Containers.dropContents(level, worldPosition, cargo[i]); cargo[i].clearContent(); }
    }

    /**
     * sendBlockUpdated makes clients receive getUpdateTag, which carries the lid bits.
     */
    public void changed() { setChanged(); if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL); }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        NonNullList<ItemStack> all = NonNullList.withSize(81, ItemStack.EMPTY);
        // Slot i maps to crate i / 27, slot i % 27; for example, slot 30 goes to crate 1, slot 3.
        for (int i = 0; i < 81; i++) all.set(i, cargo[i / 27].getItem(i % 27));
        ContainerHelper.saveAllItems(tag, all, StackData.registry());
        tag.putLong("CargoSeed", seed); tag.putInt("CargoRole", role); tag.putInt("Resolved", resolved); tag.putInt("OpenLids", lids);
    }

    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Lids are always read, but the other fields only when Resolved is present, so a tag
        // carrying only OpenLids, as getUpdateTag builds, changes nothing but the lid bits.
        super.loadAdditional(tag, registries); lids = tag.getInt("OpenLids");
        if (tag.contains("Resolved")) {
            seed = tag.getLong("CargoSeed"); role = tag.getInt("CargoRole"); resolved = tag.getInt("Resolved");
            NonNullList<ItemStack> all = NonNullList.withSize(81, ItemStack.EMPTY);
            ContainerHelper.loadAllItems(tag, all, StackData.registry());
            for (int i = 0; i < 81; i++) cargo[i / 27].setItem(i % 27, all.get(i));
        }
    }

    /**
     * Only the lid bits are sent to clients; crate contents stay on the server.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { CompoundTag tag = new CompoundTag(); tag.putInt("OpenLids", lids); return tag; }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    public static void clientTick(Level level, BlockPos pos, BlockState state, AngledContainerEntity entity) {
        entity.previousOpen = entity.open;
        // open moves at most 0.05 per tick toward the block's OPEN state, so a full swing takes 20
        // ticks; lids move at 0.085 per tick, taking 12 ticks.
        entity.open += Math.max(-.05f, Math.min(.05f, (state.getValue(AngledContainerBlock.OPEN) ? 1f : 0f) - entity.open));
        for (int i = 0; i < 3; i++) {
            entity.previousLid[i] = entity.lid[i];
            entity.lid[i] += Math.max(-.085f, Math.min(.085f, ((entity.lids & (1 << i)) != 0 ? 1f : 0f) - entity.lid[i]));
        }
    }

    /**
     * Widens culling by 9 blocks horizontally and 4 vertically around the anchor, so a rotated
     * body spanning neighbouring cells is still drawn.
     */
    public AABB getRenderBoundingBox() { return new AABB(worldPosition).inflate(9, 4, 9); }
}
