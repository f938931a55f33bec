// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

/** A kind of status effect; its tick hook runs while an instance of it is active. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    /** Runs on the ticks {@link #shouldApplyEffectTickThisTick} picks; false ends the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public String getDescriptionId() { ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this); return id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath(); }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
    @Override public String toString() { ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this); return id == null ? getClass().getSimpleName() : id.toString(); }
}
