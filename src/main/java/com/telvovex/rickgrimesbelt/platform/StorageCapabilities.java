package com.telvovex.rickgrimesbelt.platform;

import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.SheriffBagItem;
import com.telvovex.rickgrimesbelt.SpeedloaderItem;
import com.telvovex.rickgrimesbelt.site.SitePropBlock;
import com.telvovex.rickgrimesbelt.site.SitePropEntity;
import com.telvovex.rickgrimesbelt.station.StationArmoryBlockEntity;
import com.telvovex.rickgrimesbelt.storage.BeltStorage;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * Item/block item-handler capability registration. Belts and sheriff bags expose a
 * {@link BeltStorage}, pouches and speedloaders a {@link PouchStorage}, and this mod's
 * container block entities an {@link InvWrapper} — except a station armoury that
 * requires a key and pallet props, which expose nothing.
 */
public final class StorageCapabilities {

    public static void register(RegisterCapabilitiesEvent event) {
        // Runs over every registered item, so it must run after item registration; the items are
        // chosen by class, not by id.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BeltItem || item instanceof SheriffBagItem) {
                event.registerItem(Capabilities.ItemHandler.ITEM, (stack, v) -> BeltStorage.get(stack), item);
            } else if (item instanceof PouchItem || item instanceof SpeedloaderItem) {
                event.registerItem(Capabilities.ItemHandler.ITEM, (stack, v) -> PouchStorage.get(stack), item);
            }
        }

        // One provider per block entity type of this mod only.
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE) {
            ResourceLocation key = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
            // Only this mod's block entity types get a provider, one per type.
            if (!key.getNamespace().equals("rickgrimesbelt")) {
                continue;
            }
            event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type, (be, side) -> {
                // A key-locked armoury exposes no handler at all, so automation cannot reach its
                // contents.
                if (be instanceof StationArmoryBlockEntity armory && armory.requiresKey()) {
                    return null;
                }
                // Pallets expose no inventory.
                if (be instanceof SitePropEntity prop
                        && prop.getBlockState().getBlock() instanceof SitePropBlock propBlock
                        && propBlock.kind == SitePropBlock.Kind.PALLET) {
                    return null;
                }
                // Types that are not Containers get a provider that always returns null.
                return be instanceof Container container ? new InvWrapper(container) : null;
            });
        }
    }
}
