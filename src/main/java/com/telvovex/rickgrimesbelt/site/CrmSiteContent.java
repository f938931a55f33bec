/*
 * Declares deferred registers for blocks, items and block entity types under the rickgrimesbelt
 * namespace and fills them with the site's content: the angled container and its cell, the ruined
 * hangar and its cell, three prop kinds that share one cell block and one block entity type, and a
 * red beacon. Items are registered only for the container, the beacon and the three props.
 * Suppliers run later during registration, which is why entity types and items call get() inside
 * lambdas. register must attach all three registers to the mod event bus.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;

/** Site blocks and block entities. */
public final class CrmSiteContent {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rickgrimesbelt");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rickgrimesbelt");
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rickgrimesbelt");

    public static final RegistryObject<Block> CONTAINER = BLOCKS.register("crm_angled_container", AngledContainerBlock::new);
    public static final RegistryObject<Block> CELL = BLOCKS.register("crm_angled_container_cell", AngledContainerCell::new);
    public static final RegistryObject<BlockEntityType<AngledContainerEntity>> CONTAINER_ENTITY = ENTITIES.register("crm_angled_container",
        () -> BlockEntityType.Builder.of(AngledContainerEntity::new, CONTAINER.get()).build(null));

    public static final RegistryObject<Block> HANGAR = BLOCKS.register("crm_ruined_hangar", HangarBlock::new);
    public static final RegistryObject<Block> HANGAR_CELL = BLOCKS.register("crm_hangar_cell", HangarCell::new);
    public static final RegistryObject<BlockEntityType<HangarEntity>> HANGAR_ENTITY = ENTITIES.register("crm_ruined_hangar",
        () -> BlockEntityType.Builder.of(HangarEntity::new, HANGAR.get()).build(null));

    public static final RegistryObject<Block> RACK = prop("crm_chemical_cargo", SitePropBlock.Kind.RACK);
    public static final RegistryObject<Block> GENERATOR = prop("crm_field_generator", SitePropBlock.Kind.GENERATOR);
    public static final RegistryObject<Block> PALLET = prop("crm_cargo_pallet", SitePropBlock.Kind.PALLET);
    public static final RegistryObject<Block> PROP_CELL = BLOCKS.register("crm_prop_cell", SitePropCell::new);
    public static final RegistryObject<Block> BEACON = BLOCKS.register("crm_red_beacon", SiteBeaconBlock::new);
    /**
     * A single entity type is valid on all three prop blocks.
     */
    public static final RegistryObject<BlockEntityType<SitePropEntity>> PROP_ENTITY = ENTITIES.register("crm_site_prop",
        () -> BlockEntityType.Builder.of(SitePropEntity::new, RACK.get(), GENERATOR.get(), PALLET.get()).build(null));

    static {
        ITEMS.register("crm_angled_container", () -> new AngledContainerItem(CONTAINER.get()));
        ITEMS.register("crm_red_beacon", () -> new BlockItem(BEACON.get(), new Item.Properties()));
    }

    /**
     * Registers the block and its item under the same id; the item supplier reads block.get()
     * lazily, once the block exists.
     */
    private static RegistryObject<Block> prop(String id, SitePropBlock.Kind kind) {
        RegistryObject<Block> block = BLOCKS.register(id, () -> new SitePropBlock(kind));
        ITEMS.register(id, () -> new SitePropItem(block.get()));
        return block;
    }

    /**
     * Each of the three registers has to be attached, or its entries are never created.
     */
    public static void register(IEventBus bus) { BLOCKS.register(bus); ITEMS.register(bus); ENTITIES.register(bus); }
}
