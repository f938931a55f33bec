/*
 * Implements a diamond-tier sword whose stack carries a LucilleBloodAt game-time stamp.
 * LucilleEvents sets the stamp on a kill through stain. advance, called from inventory and
 * dropped-item ticks, clears it 400 ticks later, with particle bursts in the last 20 ticks. age
 * and cleaning derive the stain's age and a 0..1 fade value from that same stamp. Hits also apply
 * the dripping effect and award an advancement to players.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.SurvivorAdvancements;
import com.telvovex.rickgrimesbelt.client.LucilleRenderer;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class LucilleItem extends SwordItem {
  /**
   * Only appendHoverText reads this flag in this class.
   */
  public final boolean christmas;

  public LucilleItem(boolean christmas) {
    // createAttributes adds 5 to the tier's attack damage and gives an attack-speed modifier of
    // -3.0.
    super(Tiers.DIAMOND, new Item.Properties().durability(1561)
        .attributes(SwordItem.createAttributes(Tiers.DIAMOND, 5, -3.0F)));
    this.christmas = christmas;
  }

  public static boolean blood(ItemStack stack) {
    // True only when the stack has data containing the stamp key; age and cleaning return 0
    // otherwise.
    return StackData.has(stack) && StackData.get(stack).contains("LucilleBloodAt");
  }

  public static void stain(ItemStack stack, long now) {
    // Overwrites any earlier stamp, so a new kill restarts the 400-tick countdown.
    StackData.edit(stack).putLong("LucilleBloodAt", now);
  }

  public static long age(ItemStack stack, long now) {
    // Clamped at 0, so a stamp ahead of now never yields a negative age.
    return blood(stack) ? Math.max(0, now - StackData.get(stack).getLong("LucilleBloodAt")) : 0;
  }

  public static float cleaning(ItemStack stack, long now, float partial) {
    // Maps ages 380..400 onto 0..1, with partial adding the fraction of a tick: age 390 with
    // partial 0.5 gives (390.5 - 380) / 20 = 0.525; below 380 it is 0, and from 400 on it is 1.
    return blood(stack) ? Math.max(0F, Math.min(1F, (age(stack, now) + partial - 380F) / 20F)) : 0F;
  }

  public static void advance(ItemStack stack, Level level, Entity owner, boolean held) {
    // Only the server ages stains, so the stamp changes in one place.
    if (!blood(stack) || level.isClientSide) return;
    long age = age(stack, level.getGameTime());
    // In ticks 380..399, and only while held, every third tick (381, 384 … 399, seven bursts)
    // spawns blood 0.65 blocks along the owner's look direction, 0.9 above the feet; a stack not
    // ticked during that window skips the bursts.
    if (age >= 380 && age < 400 && held && age % 3 == 0 && level instanceof ServerLevel server) {
      Vec3 pos = owner.position().add(owner.getLookAngle().scale(0.65));
      server.sendParticles(CrmContent.BLOOD.get(), pos.x, owner.getY() + 0.9, pos.z,
          5, 0.18, 0.12, 0.18, 0.04);
    }
    // The >= test lets a stack that was not ticked at exactly 400 clear on its next tick.
    if (age >= 400) {
      StackData.edit(stack).remove("LucilleBloodAt");
      if (held) level.playSound(null, owner.blockPosition(), SoundEvents.WET_GRASS_BREAK,
          SoundSource.PLAYERS, 0.35F, 0.7F);
    }
  }

  @Override
  public boolean hurtEnemy(ItemStack stack, LivingEntity victim, LivingEntity attacker) {
    if (!victim.level().isClientSide) {
      if (victim.isAlive()) {
        // Only a victim that is still alive gets 100 ticks of dripping at amplifier 0, which
        // drives the particles in LucilleEvents.dripping.
        victim.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(CrmContent.DRIPPING.get()), 100, 0));
      }
      // The advancement goes only to server-side players; other attackers just apply the effect.
      if (attacker instanceof ServerPlayer player) SurvivorAdvancements.award(player, "lucille_is_thirsty");
    }
    return super.hurtEnemy(stack, victim, attacker);
  }

  @Override
  public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    // Held means the selected hotbar slot, or the offhand holding this exact stack instance,
    // compared by reference.
    advance(stack, level, entity, selected || entity instanceof LivingEntity living && living.getOffhandItem() == stack);
  }

  @Override
  public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
    // A dropped bat counts as held, so it still gets the final particles and sound; returning
    // false lets the normal item-entity update run.
    advance(stack, entity.level(), entity, true);
    return false;
  }

  public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    consumer.accept(new LucilleRenderer.Extension());
  }

  @Override
  public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> text, TooltipFlag flag) {
    // 20 seconds matches the 400-tick countdown at 20 ticks per second.
    text.add(Component.literal("Barbed-wire bat · blood rinses off after 20 seconds"));
    if (christmas) text.add(Component.literal("Blinking emissive bulbs · lights nearby air when held"));
  }
}
