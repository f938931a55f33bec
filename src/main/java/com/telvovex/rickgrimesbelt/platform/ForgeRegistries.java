/*
 * Exposes vanilla registries under Forge-style constant names so registration code can pass them
 * to DeferredRegister.create(Registry, String). Each constant is the BuiltInRegistries instance
 * itself, not a copy, so lookups through either name see the same entries. The nested Keys class
 * holds a registry key instead, which goes through the ResourceKey overload of create.
 */
package com.telvovex.rickgrimesbelt.platform;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registry handles under Forge-style names, backed by the vanilla
 * {@link BuiltInRegistries}.
 */
public final class ForgeRegistries {

    public static final Registry<Item> ITEMS = BuiltInRegistries.ITEM;
    public static final Registry<Block> BLOCKS = BuiltInRegistries.BLOCK;
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = BuiltInRegistries.BLOCK_ENTITY_TYPE;
    /**
     * Vanilla calls this registry MENU; only the constant name differs.
     */
    public static final Registry<MenuType<?>> MENU_TYPES = BuiltInRegistries.MENU;
    public static final Registry<MobEffect> MOB_EFFECTS = BuiltInRegistries.MOB_EFFECT;
    public static final Registry<EntityType<?>> ENTITY_TYPES = BuiltInRegistries.ENTITY_TYPE;
    public static final Registry<ParticleType<?>> PARTICLE_TYPES = BuiltInRegistries.PARTICLE_TYPE;
    public static final Registry<SoundEvent> SOUND_EVENTS = BuiltInRegistries.SOUND_EVENT;

    /** Registry keys. */
    public static final class Keys {

        /**
         * Taken from NeoForgeRegistries rather than BuiltInRegistries; because it is a
         * ResourceKey, it selects the create(ResourceKey, String) overload.
         */
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS;
    }
}
