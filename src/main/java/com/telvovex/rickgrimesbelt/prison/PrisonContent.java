/*
 * Holds the registrations for the prison items, the glow block, the Molotov entity type and the
 * Zippo sounds, all under the rickgrimesbelt namespace. Each field holds a supplier-backed entry,
 * and the other classes read content through get() on these fields. register attaches the item,
 * block, entity and sound registers to the given bus. It also triggers RiotArmorItem's
 * registration and the PrisonLoot codec registration.
 */
package com.telvovex.rickgrimesbelt.prison;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public final class PrisonContent {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rickgrimesbelt");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rickgrimesbelt");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "rickgrimesbelt");
    /**
     * Sound events are private; only the three handles below expose them.
     */
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "rickgrimesbelt");

    public static final RegistryObject<Item> ZIPPO = ITEMS.register("zippo_lighter", () -> new ZippoItem(0));
    public static final RegistryObject<Item> BLACK_ZIPPO = ITEMS.register("black_zippo_lighter", () -> new ZippoItem(1));
    public static final RegistryObject<Item> BRASS_ZIPPO = ITEMS.register("brass_zippo_lighter", () -> new ZippoItem(2));
    public static final RegistryObject<Item> ALCOHOL = ITEMS.register("alcohol_bottle", AlcoholBottleItem::new);
    public static final RegistryObject<Item> MOLOTOV = ITEMS.register("molotov_cocktail", MolotovItem::new);
    public static final RegistryObject<Item> HELMET = ITEMS.register("prison_riot_helmet", () -> new RiotArmorItem(ArmorItem.Type.HELMET));
    public static final RegistryObject<Item> VEST = ITEMS.register("prison_riot_vest", () -> new RiotArmorItem(ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> GUARDS = ITEMS.register("prison_riot_leg_guards", () -> new RiotArmorItem(ArmorItem.Type.LEGGINGS));
    public static final RegistryObject<Item> BOOTS = ITEMS.register("prison_riot_boots", () -> new RiotArmorItem(ArmorItem.Type.BOOTS));
    public static final RegistryObject<Item> BATON = ITEMS.register("police_baton", PoliceBatonItem::new);
    public static final RegistryObject<Block> GLOW = BLOCKS.register("zippo_glow", LighterGlowBlock::new);
    /**
     * The entity uses a small 0.25 by 0.4 box. Clients track it within 8 chunks, and it updates
     * every 2 ticks.
     */
    public static final RegistryObject<EntityType<MolotovProjectile>> PROJECTILE = ENTITIES.register("molotov", () -> EntityType.Builder.<MolotovProjectile>of(MolotovProjectile::new, MobCategory.MISC)
            .sized(.25f, .4f).clientTrackingRange(8).updateInterval(2).build("molotov"));
    public static final RegistryObject<SoundEvent> OPEN = sound("zippo.open");
    public static final RegistryObject<SoundEvent> STRIKE = sound("zippo.strike");
    public static final RegistryObject<SoundEvent> CLOSE = sound("zippo.close");

    private static RegistryObject<SoundEvent> sound(String name) {
        // Each id is the namespace plus the given name, for example rickgrimesbelt:zippo.open,
        // created as a variable-range sound.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", name)));
    }

    public static void register(IEventBus bus) {
        RiotArmorItem.register(bus);
        ITEMS.register(bus);
        BLOCKS.register(bus);
        ENTITIES.register(bus);
        SOUNDS.register(bus);
        PrisonLoot.register();
    }
}
