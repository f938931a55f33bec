/*
 * Declares the mod's deferred registers under the "rickgrimesbelt" namespace, covering particles,
 * effects, items, blocks, block entity types, menus and entity types, together with the registry
 * handle for each CRM object. Field initialisers only queue suppliers. Nothing is constructed
 * until register(bus) attaches each register to the mod event bus, and only then can calls such as
 * CRATE.get() inside later suppliers resolve. The helpers assembly and block pair a block with an
 * item of the same id. creative fills a creative tab from every queued item plus one extra crate
 * variant.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

public final class CrmContent {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "rickgrimesbelt");
    /**
     * The false flag means this particle does not bypass the client's particle-amount setting.
     */
    public static final RegistryObject<SimpleParticleType> BLOOD = PARTICLES.register("lucille_blood", () -> new SimpleParticleType(false));
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "rickgrimesbelt");
    public static final RegistryObject<MobEffect> DRIPPING = EFFECTS.register("dripping", DrippingEffect::new);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rickgrimesbelt");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rickgrimesbelt");
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rickgrimesbelt");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "rickgrimesbelt");
    /**
     * On the client the menu is built over a fresh empty 27-slot container and the extra buffer is
     * ignored; the real contents arrive through normal slot syncing from the server.
     */
    public static final RegistryObject<MenuType<CrmCrateMenu>> CRATE_MENU = MENUS.register("crm_crate", () -> IMenuTypeExtension.create((id, inv, buffer) -> new CrmCrateMenu(id, inv, new SimpleContainer(27))));

    /**
     * Despite its name, this register holds entity types and feeds GRENADE_ENTITY.
     */
    public static final DeferredRegister<EntityType<?>> PROJECTILES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "rickgrimesbelt");


    public static final RegistryObject<Item> LUCILLE = ITEMS.register("lucille", () -> new LucilleItem(false));
    public static final RegistryObject<Item> CHRISTMAS_LUCILLE = ITEMS.register("christmas_lucille", () -> new LucilleItem(true));
    public static final RegistryObject<Item> HELMET = ITEMS.register("crm_helmet", () -> new CrmArmorItem(ArmorItem.Type.HELMET));
    public static final RegistryObject<Item> CHEST = ITEMS.register("crm_uniform", () -> new CrmArmorItem(ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> LEGS = ITEMS.register("crm_trousers", () -> new CrmArmorItem(ArmorItem.Type.LEGGINGS));
    public static final RegistryObject<Item> BOOTS = ITEMS.register("crm_boots", () -> new CrmArmorItem(ArmorItem.Type.BOOTS));
    public static final RegistryObject<Item> BELT = ITEMS.register("crm_belt", CrmBeltItem::new);
    public static final RegistryObject<Item> HOLSTER = ITEMS.register("crm_drop_leg_holster", () -> new CrmPouchItem(PouchType.HOLSTER));
    public static final RegistryObject<Item> UTILITY = ITEMS.register("crm_utility_pouch", () -> new CrmPouchItem(PouchType.UTILITY));
    public static final RegistryObject<Item> GRENADE_POUCH = ITEMS.register("crm_grenade_pouch", () -> new CrmPouchItem(PouchType.HANDCUFF));
    public static final RegistryObject<Item> RED_KIT = ITEMS.register("crm_red_stripe_kit", () -> new CrmStripeItem(true));
    public static final RegistryObject<Item> BLACK_KIT = ITEMS.register("crm_black_dye_kit", () -> new CrmStripeItem(false));

    public static final RegistryObject<Item> FRAG = ITEMS.register("crm_frag_grenade", () -> new GrenadeItem(false));
    public static final RegistryObject<Item> SMOKE = ITEMS.register("crm_smoke_grenade", () -> new GrenadeItem(true));
    /**
     * A 0.25-block hitbox, tracked by clients within 8 chunks, with position updates sent every 2
     * ticks.
     */
    public static final RegistryObject<EntityType<CrmGrenade>> GRENADE_ENTITY = PROJECTILES.register("crm_grenade", () -> EntityType.Builder.<CrmGrenade>of(CrmGrenade::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(8).updateInterval(2).build("crm_grenade"));
    public static final RegistryObject<CrmCrateBlock> CRATE = BLOCKS.register("crm_supply_crate", CrmCrateBlock::new);
    public static final RegistryObject<Block> CRATE_END = BLOCKS.register("crm_case_end", CrmCrateEndBlock::new);
    /**
     * The crate block is registered directly instead of through block(), so its item is registered
     * here as a separate custom item class.
     */
    public static final RegistryObject<Item> CRATE_ITEM = ITEMS.register("crm_supply_crate", CrmCrateItem::new);
    /**
     * CRATE.get() runs only when block entity types are registered, by which point blocks already
     * exist.
     */
    public static final RegistryObject<BlockEntityType<CrmCrateEntity>> CRATE_ENTITY = ENTITIES.register("crm_supply_crate", () -> BlockEntityType.Builder.of(CrmCrateEntity::new, CRATE.get()).build(null));
    /**
     * Each assembly gets a block and a CrmAssemblyItem under the same id.
     */
    public static final RegistryObject<Block> SHIPPING = assembly("crm_shipping_container", CrmAssemblyKind.CONTAINER, false);
    public static final RegistryObject<Block> SHIPPING_SAND = assembly("crm_shipping_container_sand", CrmAssemblyKind.CONTAINER, true);
    public static final RegistryObject<Block> WATCHTOWER = assembly("crm_watchtower", CrmAssemblyKind.TOWER, false);
    /**
     * The proxy cells are registered as blocks only, with no items, so they cannot be obtained as
     * stacks from this registry.
     */
    public static final RegistryObject<Block> CONTAINER_PROXY = BLOCKS.register(
            "crm_container_cell", () -> new CrmAssemblyProxyBlock(CrmAssemblyKind.CONTAINER));
    public static final RegistryObject<Block> TOWER_PROXY = BLOCKS.register(
            "crm_tower_cell", () -> new CrmAssemblyProxyBlock(CrmAssemblyKind.TOWER));
    /**
     * The lambda captures the block handle, so block.get() is only resolved when items are
     * registered, after blocks.
     */
    private static RegistryObject<Block> assembly(String id, CrmAssemblyKind kind, boolean sand) {
        RegistryObject<Block> block = BLOCKS.register(id, () -> new CrmAssemblyBlock(kind, sand));
        ITEMS.register(id, () -> new CrmAssemblyItem(block.get()));
        return block;
    }

    /**
     * Only the three assembly blocks may host this block entity; the proxy cells are not listed.
     */
    public static final RegistryObject<BlockEntityType<CrmAssemblyEntity>> ASSEMBLY_ENTITY = ENTITIES.register(
            "crm_assembly", () -> BlockEntityType.Builder.of(
                    CrmAssemblyEntity::new, SHIPPING.get(), SHIPPING_SAND.get(), WATCHTOWER.get()).build(null));
    public static final RegistryObject<Block> SECURITY_FENCE = block("crm_security_fence", () -> new CrmDecorBlock(CrmDecorBlock.Kind.FENCE));
    public static final RegistryObject<Block> STEEL_SUPPORT = block("crm_steel_support", () -> new CrmDecorBlock(CrmDecorBlock.Kind.POLE));
    public static final RegistryObject<Block> FIELD_TABLE = block("crm_field_table", () -> new CrmDecorBlock(CrmDecorBlock.Kind.TABLE));
    public static final RegistryObject<Block> OLIVE = block("crm_container_olive", () -> new Block(metal()));
    public static final RegistryObject<Block> SAND = block("crm_container_sand", () -> new Block(metal()));
    public static final RegistryObject<Block> CANVAS = block("crm_tent_canvas", () -> new Block(BlockBehaviour.Properties.of().strength(1).sound(SoundType.WOOL)));
    public static final RegistryObject<Block> LOGO = block("crm_insignia_panel", () -> new Block(metal()));
    /**
     * Emits light level 15 in every state.
     */
    public static final RegistryObject<Block> FLOODLIGHT = block("crm_floodlight", () -> new Block(metal().lightLevel(s -> 15)));
    public static final RegistryObject<DoorBlock> DOOR = block("crm_container_door", CrmContainerDoor::new);
    /**
     * Registered without an item, so it is absent from the creative output.
     */
    public static final RegistryObject<Block> GLOW = BLOCKS.register("festive_glow", FestiveGlowBlock::new);
    /**
     * Each call builds a new Properties object, so callers such as CrmContainerDoor can chain
     * noOcclusion without changing other blocks; strength(4, 8) sets destroy time 4 and explosion
     * resistance 8.
     */
    public static BlockBehaviour.Properties metal() { return BlockBehaviour.Properties.of().strength(4, 8).sound(SoundType.METAL); }
    private static <T extends Block> RegistryObject<T> block(String id, Supplier<T> supplier) {
        var block = BLOCKS.register(id, supplier); ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties())); return block;
    }
    public static void register(IEventBus bus) {
        // Each register must be attached to the bus once, here, before registry events fire;
        // worldgen and loot setup are started from the same call.
        EFFECTS.register(bus); MENUS.register(bus); PARTICLES.register(bus); ITEMS.register(bus); BLOCKS.register(bus); ENTITIES.register(bus); PROJECTILES.register(bus);
        CrmWorldgen.register(bus); CrmLoot.register();
    }
    public static void creative(CreativeModeTab.Output out) {
        // Iterates every entry queued in ITEMS, including the block items added by the assembly
        // and block helpers.
        for (RegistryObject<? extends Item> item : ITEMS.getEntries()) out.accept(item.get());
        // Adds a second crate stack whose block-state component sets case_style to 1, the upper
        // value of CrmCrateBlock.STYLE, alongside the plain crate from the loop.
        ItemStack fieldCase = new ItemStack(CRATE_ITEM.get()); fieldCase.set(DataComponents.BLOCK_STATE, new BlockItemStateProperties(Map.of("case_style", "1"))); out.accept(fieldCase);
    }
}
