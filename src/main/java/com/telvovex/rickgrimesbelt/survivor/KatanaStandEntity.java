package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.crm.CrmAssemblies;
import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Root block entity of the katana stand: holds the racked blade, saved and synced to clients. */
public final class KatanaStandEntity extends BlockEntity {
    /**
     * This field is never null; it is EMPTY when nothing is racked.
     */
    private ItemStack sword = ItemStack.EMPTY;

    public KatanaStandEntity(BlockPos pos, BlockState state) { super(SurvivorContent.STAND_ENTITY.get(), pos, state); }

    /** The racked blade, or EMPTY. */
    public ItemStack sword() { return sword; }

    /** Stores the blade and sends the change to clients so the renderer shows it at once. */
    public void setSword(ItemStack stack) {
        // The stack is stored as given, so callers pass a stack nobody else holds.
        sword = stack;
        setChanged();
        // The same state passed twice marks only the block entity's data as changed. That change
        // triggers getUpdatePacket.
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A missing tag clears the rack, so a stale blade never survives a sync.
        sword = tag.contains("Sword") ? StackData.load(tag.getCompound("Sword")) : ItemStack.EMPTY;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // An empty rack writes no tag, and loadAdditional reads its absence as EMPTY.
        if (!sword.isEmpty()) tag.put("Sword", StackData.save(sword, new CompoundTag()));
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Chunk loads and block updates carry the same fields as the save.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, provider);
        return tag;
    }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    /** Reaches the end block of a long stand, padded half a block for the racked blade. */
    public AABB getRenderBoundingBox() {
        // A long stand reaches 1 block along its facing; a short one reaches 0. The long stand's
        // 2x1x1 box, after inflate(0.5), becomes 3 by 2 by 2 blocks.
        BlockPos reach = CrmAssemblies.offset(getBlockState().getValue(KatanaStandBlock.FACING),
                getBlockState().getValue(KatanaStandBlock.LONG) ? 1 : 0, 0, 0);
        return new AABB(worldPosition).expandTowards(reach.getX(), 0, reach.getZ()).inflate(0.5);
    }
}
