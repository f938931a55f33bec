/*
 * Police baton built on the vanilla sword. On top of normal sword damage, each hit adds a light
 * knockback and a short slowdown.
 */
package com.telvovex.rickgrimesbelt.prison;

import com.telvovex.rickgrimesbelt.client.PrisonItemRenderer;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Iron-tier sword with its own durability of 384 and a faster swing from the -2.2 speed
 * modifier.
 */
public final class PoliceBatonItem extends SwordItem {
    public PoliceBatonItem() {
        super(Tiers.IRON, new Properties().durability(384)
                .attributes(SwordItem.createAttributes(Tiers.IRON, 1.5f, -2.2f)));
    }

    /**
     * Returns the fixed 384 whatever components the stack carries.
     */
    @Override public int getMaxDamage(ItemStack stack) { return 384; }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean ok = super.hurtEnemy(stack, target, attacker);
        // The vector points from target to attacker, and knockback pushes the target the opposite
        // way, away from the attacker, at strength 0.35.
        target.knockback(.35, attacker.getX() - target.getX(), attacker.getZ() - target.getZ());
        // Slowness at amplifier 0 for 15 ticks (0.75 seconds).
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 15, 0));
        return ok;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new PrisonItemRenderer.Extension());
    }
}
