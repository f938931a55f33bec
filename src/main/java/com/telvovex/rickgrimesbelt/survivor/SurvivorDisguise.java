package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.compat.WalkerMaskCompat;

import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Walker disguise: players under the scent effect or wearing a walker mask are ignored
 *  by mobs and take no damage from them. Also steers mobs lured by a herd lure and rolls
 *  walker mask drops. */
@EventBusSubscriber(modid = "rickgrimesbelt")
public final class SurvivorDisguise {

    /** A player counts as disguised while under the scent effect or wearing a walker mask (Curios). */
    public static boolean active(LivingEntity e) {
        // The curios check comes second so the mod list and compat lookup are skipped when the
        // scent effect alone decides it.
        return e instanceof Player && (e.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(SurvivorContent.SCENT.get()))
                || (ModList.get().isLoaded("curios")
                        && !WalkerMaskCompat.find(e, false).isEmpty()));
    }

    /** True if the damage comes from a mob, directly or through its projectile or effect cloud. */
    public static boolean mobOwned(DamageSource s) {
        // The attacker entity is checked first; the direct entity covers mobs hitting in person,
        // and projectiles or clouds are traced back to their owner.
        if (s.getEntity() instanceof Mob) return true;
        Entity direct = s.getDirectEntity();
        return direct instanceof Mob
                || (direct instanceof Projectile p && p.getOwner() instanceof Mob)
                || (direct instanceof AreaEffectCloud c && c.getOwner() instanceof Mob);
    }

    /** Mobs may not pick a disguised player as target; lured mobs pick no target at all. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void target(LivingChangeTargetEvent e) {
        // Runs at lowest priority so it sees the target other listeners settled on. A null new
        // target is left as is, so mobs can still drop their target.
        if (e.getEntity() instanceof Mob && e.getNewAboutToBeSetTarget() != null
                && (active(e.getNewAboutToBeSetTarget()) || HerdLureBlock.lured((Mob) e.getEntity()))) {
            e.setNewAboutToBeSetTarget(null);
        }
    }

    /** Cancels mob-caused damage to disguised players. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(LivingIncomingDamageEvent e) {
        // Cancelling at highest priority stops later listeners from acting on mob damage to a
        // disguised player.
        if (active(e.getEntity()) && mobOwned(e.getSource())) e.setCanceled(true);
    }

    /** Repeats the check at lowest priority, zeroing the amount as well. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hurt(LivingIncomingDamageEvent e) {
        // A later listener may have un-cancelled the event or changed the amount, so the check
        // runs again here and zeroes the amount too.
        if (active(e.getEntity()) && mobOwned(e.getSource())) {
            e.setAmount(0F);
            e.setCanceled(true);
        }
    }

    /** Grants the disguise advancement and, every 5 ticks, clears targets, attack memories and
     *  revenge targets that point at disguised players (or any target of a lured mob). */
    @SubscribeEvent
    public static void tick(EntityTickEvent.Post e) {
        // Only server-side living entities matter; the client copy holds no authoritative AI
        // state.
        if (!(e.getEntity() instanceof LivingEntity living) || living.level().isClientSide) return;
        // Checked once a second (every 20 ticks) rather than every tick; award skips criteria that
        // are already granted.
        if (living instanceof ServerPlayer ply && ply.tickCount % 20 == 0 && active(ply)) {
            award(ply, "walk_among_them");
        }
        // Mobs are swept every 5 ticks to spread the cost; non-mob entities end here.
        if (!(e.getEntity() instanceof Mob m) || m.tickCount % 5 != 0) return;
        boolean lure = HerdLureBlock.lured(m);
        // A lured mob drops any target, not only a disguised one.
        boolean clear = m.getTarget() != null && (active(m.getTarget()) || lure);
        if (clear) m.setTarget(null);
        Brain<?> brain = m.getBrain();
        // Only brains that registered ATTACK_TARGET are read, since mobs without that memory
        // module have nothing to erase.
        if (brain.checkMemory(MemoryModuleType.ATTACK_TARGET, MemoryStatus.REGISTERED)) {
            Optional<LivingEntity> mem = brain.getMemory(MemoryModuleType.ATTACK_TARGET);
            if (mem.isPresent() && (active(mem.get()) || lure)) {
                brain.eraseMemory(MemoryModuleType.ATTACK_TARGET);
                clear = true;
            }
        }
        // Revenge targets are cleared only for disguised players, even on lured mobs, so a mob
        // hurt by a player does not keep chasing.
        if (m.getLastHurtByMob() != null && active(m.getLastHurtByMob())) {
            m.setLastHurtByMob(null);
            clear = true;
        }
        if (lure) { // walk lured mobs to the stored lure position
            // The lure position is read from the mob's persistent data as a packed long; a missing
            // key reads as 0.
            BlockPos at = BlockPos.of(m.getPersistentData().getLong("RgbLure"));
            // The 0.5 offsets aim at the block centre; 1.1 is the speed modifier for this move.
            m.getNavigation().moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 1.1D);
        }
        // Lured mobs keep their navigation running toward the lure; all other cleared mobs stop,
        // and neutral mobs also lose stored anger so they don't re-target.
        if (clear && !lure) {
            m.getNavigation().stop();
            if (m instanceof NeutralMob neutral) {
                neutral.setRemainingPersistentAngerTime(0);
                neutral.setPersistentAngerTarget(null);
            }
        }
    }

    /** 10% chance of one of the three walker masks, picked evenly. */
    public static ItemStack rollMask(RandomSource rand) {
        // nextFloat is in [0,1), so values below 0.10 (10%) pass; for example 0.07 gives a mask
        // and 0.10 gives nothing.
        if (rand.nextFloat() >= 0.10F) return ItemStack.EMPTY;
        // The index is 0 to 2, so masks() must hold at least three entries.
        return new ItemStack(SurvivorContent.masks().get(rand.nextInt(3)).get());
    }

    /**
     * Runs at lowest priority so the mask is added after other listeners have changed the drop
     * list. Every mob gets a roll.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void drops(LivingDropsEvent e) {
        if (e.getEntity().level().isClientSide || !(e.getEntity() instanceof Mob)) return;
        ItemStack s = rollMask(e.getEntity().getRandom());
        if (!s.isEmpty()) {
            LivingEntity m = e.getEntity();
            // Spawned 0.2 above the mob's feet, at its death position.
            e.getDrops().add(new ItemEntity(
                    m.level(), m.getX(), m.getY() + 0.2D, m.getZ(), s));
        }
    }

    /** Grants every remaining criterion of the given advancement, if it exists. */
    public static void award(ServerPlayer ply, String id) {
        // The id must be in this namespace; an unknown id returns null and awards nothing.
        AdvancementHolder adv = ply.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", id));
        if (adv == null) return;
        // Awarding every remaining criterion completes the advancement whatever criteria it
        // defines.
        for (String crit : ply.getAdvancements().getOrStartProgress(adv).getRemainingCriteria()) {
            ply.getAdvancements().award(adv, crit);
        }
    }
}
