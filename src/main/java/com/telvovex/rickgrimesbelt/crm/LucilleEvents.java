/*
 * Server-side event handlers for the Lucille bats. A kill with a bat in the main hand stamps blood
 * on it through LucilleItem.stain. Living entities carrying the dripping effect, which
 * LucilleItem.hurtEnemy applies, emit blood particles. Players holding the Christmas bat light the
 * block above them. Every handler returns early on the client, and the two tick handlers act only
 * on every fifth tick.
 */
package com.telvovex.rickgrimesbelt.crm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class LucilleEvents {
  /** A kill with Lucille in the main hand stains the bat with blood. */
  @SubscribeEvent
  public static void kill(LivingDeathEvent event) {
    // getSource().getEntity() is the entity the damage is credited to; only its main hand is
    // checked, and the killer's game time becomes the stamp that LucilleItem.age counts from.
    if (!event.getEntity().level().isClientSide
        && event.getSource().getEntity() instanceof LivingEntity killer
        && killer.getMainHandItem().getItem() instanceof LucilleItem) {
      LucilleItem.stain(killer.getMainHandItem(), killer.level().getGameTime());
    }
  }

  /** Entities with the dripping effect shed blood particles every fifth tick. */
  @SubscribeEvent
  public static void dripping(EntityTickEvent.Post event) {
    if (!(event.getEntity() instanceof LivingEntity living)) return;
    // The cheap level and tick checks run before the effect lookup, which would otherwise happen
    // for every living entity on every tick.
    if (!(living.level() instanceof ServerLevel level) || living.tickCount % 5 != 0) return;
    if (living.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(CrmContent.DRIPPING.get()))) {
      // Particles appear at 60% of the bounding-box height, two per burst with 0.13 spread.
      level.sendParticles(CrmContent.BLOOD.get(), living.getX(), living.getY() + living.getBbHeight() * 0.6,
          living.getZ(), 2, 0.13, 0.13, 0.13, 0.01);
    }
  }

  /** Holding the Christmas bat places a short-lived glow block above the player. */
  @SubscribeEvent
  public static void light(PlayerTickEvent.Post event) {
    if (event.getEntity().level().isClientSide || event.getEntity().tickCount % 5 != 0
        || event.getEntity().isSpectator()) return;
    boolean festive = event.getEntity().getMainHandItem().is(CrmContent.CHRISTMAS_LUCILLE.get())
        || event.getEntity().getOffhandItem().is(CrmContent.CHRISTMAS_LUCILLE.get());
    if (!festive) return;
    // The block one above the player's feet is lit only while it is air, so existing blocks are
    // never replaced.
    BlockPos pos = event.getEntity().blockPosition().above();
    Level level = event.getEntity().level();
    // UPDATE_ALL notifies neighbours as well as clients.
    if (level.getBlockState(pos).isAir()) level.setBlock(pos, CrmContent.GLOW.get().defaultBlockState(), Block.UPDATE_ALL);
  }
}
