// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

/**
 * Keys of the vanilla damage types the stand-in uses. The damage type registry is data-driven in the
 * real game; here {@link #REGISTRY} holds the vanilla values and is added to the root registry when
 * this class is first used.
 */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    MappedRegistry<DamageType> REGISTRY = createRegistry();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static MappedRegistry<DamageType> createRegistry() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        bootstrap(registry);
        BuiltInRegistries.WRITABLE_REGISTRY.register((ResourceKey) Registries.DAMAGE_TYPE, registry);
        return registry;
    }
    private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }

    /** Registers the vanilla values of the types above, and their vanilla tags. */
    static void bootstrap(MappedRegistry<DamageType> registry) {
        // Only the message id and exhaustion are kept; vanilla damage types also carry scaling,
        // effects and a death message type.
        registry.register(IN_FIRE, new DamageType("inFire", 0.1F));
        registry.register(GENERIC, new DamageType("generic", 0.0F));
        registry.register(MAGIC, new DamageType("magic", 0.0F));
        registry.register(MOB_ATTACK, new DamageType("mob", 0.1F));
        registry.register(PLAYER_ATTACK, new DamageType("player", 0.1F));
        registry.register(EXPLOSION, new DamageType("explosion", 0.1F));
        registry.register(PLAYER_EXPLOSION, new DamageType("explosion.player", 0.1F));
        registry.register(ON_FIRE, new DamageType("onFire", 0.0F));
        registry.register(GENERIC_KILL, new DamageType("genericKill", 0.0F));
        // Of these, vanilla's bypasses_armor tag holds generic, magic, on_fire and generic_kill.
        registry.bindTag(DamageTypeTags.BYPASSES_ARMOR, List.of(GENERIC, MAGIC, ON_FIRE, GENERIC_KILL).stream()
                .<Holder<DamageType>>map(registry::getHolderOrThrow).toList());
    }
}
