/*
 * Declares the mod's items, menu types and creative tabs as deferred registry entries in static
 * fields. The constructor, which the mod loader calls with the mod event bus, attaches those
 * registers to the bus along with the mod's content, loot, worldgen and network registration. The
 * static fields are initialised when the class loads, before the constructor runs, so every entry
 * is already queued when its register is attached. Common setup enqueues compatibility hooks only
 * when the related mods are loaded.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.CuriosCompat;
import com.telvovex.rickgrimesbelt.compat.WalkerGunCompat;
import com.telvovex.rickgrimesbelt.crm.CrmArmorItem;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.NetworkRegistry;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.telvovex.rickgrimesbelt.platform.StorageCapabilities;
import com.telvovex.rickgrimesbelt.prison.PrisonContent;
import com.telvovex.rickgrimesbelt.site.CrmSiteContent;
import com.telvovex.rickgrimesbelt.station.StationBlocks;
import com.telvovex.rickgrimesbelt.station.StationWorldgen;
import com.telvovex.rickgrimesbelt.storage.BeltMenu;
import com.telvovex.rickgrimesbelt.storage.GearMenu;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;
import com.telvovex.rickgrimesbelt.survivor.SurvivorContent;

import java.util.EnumMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

@Mod(RickGrimesBeltMod.MOD_ID)
public final class RickGrimesBeltMod {
    /**
     * Serves as the registry namespace here and as the modid that other classes, such as
     * Restraints, subscribe with.
     */
    public static final String MOD_ID = "rickgrimesbelt";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);

    public static final RegistryObject<Item> BELT = ITEMS.register("rick_grimes_belt", BeltItem::new);
    /**
     * Uses the same item class as the belt, built with the true flag instead of the no-argument
     * constructor.
     */
    public static final RegistryObject<Item> BARE_BELT = ITEMS.register("bare_belt", () -> new BeltItem(true));
    public static final RegistryObject<Item> HATCHET = ITEMS.register("ricks_hatchet", HatchetItem::new);
    public static final RegistryObject<Item> MACHETE = ITEMS.register("red_machete", RedMacheteItem::new);
    public static final RegistryObject<Item> SHERIFF_BAG = ITEMS.register("sheriff_bag", SheriffBagItem::new);
    /**
     * The three knives share one class and differ only in the 0, 1 or 2 passed to it.
     */
    public static final RegistryObject<Item> DMF = ITEMS.register("gerber_dmf",
            () -> new FoldingKnifeItem(0));
    public static final RegistryObject<Item> FAST = ITEMS.register("gerber_06_fast",
            () -> new FoldingKnifeItem(1));
    public static final RegistryObject<Item> MONKEY = ITEMS.register("southern_grind_monkey",
            () -> new FoldingKnifeItem(2));
    public static final RegistryObject<Item> STATION_KEY = ITEMS.register("police_station_key",
            PoliceStationKeyItem::new);
    public static final RegistryObject<Item> SHERIFF_HAT = ITEMS.register("sheriff_hat",
            SheriffHatItem::new);
    public static final RegistryObject<Item> HANDCUFFS = ITEMS.register("handcuffs",
            HandcuffsItem::new);
    public static final RegistryObject<Item> CUFF_KEY = ITEMS.register("handcuff_key",
            () -> new CuffKeyItem(false));
    public static final RegistryObject<Item> CREATIVE_CUFF_KEY = ITEMS.register("creative_handcuff_key",
            () -> new CuffKeyItem(true));
    /**
     * A separate registry entry that is built by the same constructor as the ordinary station key.
     */
    public static final RegistryObject<Item> CREATIVE_STATION_KEY = ITEMS.register("creative_station_key",
            PoliceStationKeyItem::new);
    public static final RegistryObject<Item> BADGE = ITEMS.register("detachable_sheriff_badge",
            SheriffBadgeItem::new);
    public static final RegistryObject<Item> SPEEDLOADER = ITEMS.register("magnum_speedloader",
            SpeedloaderItem::new);
    /**
     * Keyed by pouch type and filled by the static block below, so it holds one entry per
     * PouchType constant.
     */
    public static final EnumMap<PouchType, RegistryObject<Item>> POUCHES = new EnumMap<>(PouchType.class);

    static {
        // Registers each pouch under its type's id, so a new PouchType constant adds a new item
        // without further changes here.
        for (PouchType type : PouchType.values()) POUCHES.put(type,
                ITEMS.register(type.id, () -> new PouchItem(type)));
    }
    /**
     * IMenuTypeExtension.create gives menu types whose client-side constructor also receives the
     * extra data buffer sent when the menu opens.
     */
    public static final RegistryObject<MenuType<BeltMenu>> BELT_MENU =
            MENUS.register("belt", () -> IMenuTypeExtension.create(BeltMenu::new));
    public static final RegistryObject<MenuType<ModularMenu>> MODULAR_MENU =
            MENUS.register("modular_belt", () -> IMenuTypeExtension.create(ModularMenu::new));
    public static final RegistryObject<MenuType<GearMenu>> GEAR_MENU =
            MENUS.register("gear_customization",
                    () -> IMenuTypeExtension.create(GearMenu::new));
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);
    /**
     * Each tab is built by CreativeCatalog.tab from its own Kind, one for each of the four kinds
     * used here.
     */
    public static final RegistryObject<CreativeModeTab> EQUIPMENT_TAB =
            TABS.register("survivor_equipment", () ->
                    CreativeCatalog.tab(CreativeCatalog.Kind.BELTS));
    public static final RegistryObject<CreativeModeTab> ARMOR_TAB =
            TABS.register("survivor_armor", () ->
                    CreativeCatalog.tab(CreativeCatalog.Kind.ARMOR));
    public static final RegistryObject<CreativeModeTab> WEAPONS_TAB =
            TABS.register("survivor_weapons", () ->
                    CreativeCatalog.tab(CreativeCatalog.Kind.WEAPONS));
    public static final RegistryObject<CreativeModeTab> BLOCKS_TAB =
            TABS.register("survivor_blocks", () ->
                    CreativeCatalog.tab(CreativeCatalog.Kind.BLOCKS));

    /**
     * Runs during mod construction, before the registry events that the attached registers listen
     * for fire.
     */
    public RickGrimesBeltMod(IEventBus modBus) {
        CrmArmorItem.register(modBus);
        ITEMS.register(modBus);
        // Capability registration is added as a mod-bus listener and is not run now.
        modBus.addListener(StorageCapabilities::register);
        StorageSounds.register(modBus);
        MENUS.register(modBus);
        CrmContent.register(modBus);
        PrisonContent.register(modBus);
        SurvivorContent.register(modBus);
        CrmSiteContent.register(modBus);
        StationArsenalLoot.register();
        ChestGearLoot.REGISTRY.register(modBus);
        StationBlocks.register(modBus);
        StationWorldgen.register(modBus);
        // Common setup is only subscribed here; its work runs later, when the loader fires
        // FMLCommonSetupEvent.
        modBus.addListener(this::setup);
        TABS.register(modBus);
        BeltNetwork.register();
        SurvivorNetwork.register();
        modBus.addListener(NetworkRegistry::register);
    }

    private void setup(FMLCommonSetupEvent event) {
        // WalkerGunCompat needs both tacz and zombieawareness loaded, and enqueueWork defers each
        // hook to the main thread instead of the parallel setup worker.
        if (ModList.get().isLoaded("tacz") && ModList.get().isLoaded("zombieawareness"))
            event.enqueueWork(WalkerGunCompat::register);
        // Curios support is registered only when the curios mod is present.
        if (ModList.get().isLoaded("curios"))
            event.enqueueWork(CuriosCompat::register);
    }
}
