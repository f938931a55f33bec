package com.telvovex.rickgrimesbelt.station;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Block entity for the upper half of tall station cabinets.
public final class StationCabinetUpperBlockEntity extends BlockEntity {
    /**
     * The type comes from the registry, so this must only be built after registration.
     */
    public StationCabinetUpperBlockEntity(BlockPos pos, BlockState state) {
        super(StationBlocks.CABINET_UPPER_ENTITY.get(), pos, state);
    }
}
