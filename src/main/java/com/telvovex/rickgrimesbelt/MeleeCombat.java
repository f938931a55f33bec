/*
 * Chooses the animation variant for each hatchet or machete hit and sends it to clients. A
 * lowest-priority critical hit listener reads the critical flag and advances one of four
 * per-player counters for that weapon and critical combination. It stores the result so last can
 * return it, then forwards it through BeltNetwork. Both maps keep their entries until the server
 * stops, when they are cleared.
 */
package com.telvovex.rickgrimesbelt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class MeleeCombat {
    /**
     * Four counters per player, indexed machete*2 + critical; each counter increments on every
     * matching hit, so the variants cycle.
     */
    private static final Map<UUID, int[]> SEQUENCES = new HashMap<>();

    /** The last melee swing's critical flag and animation variant per player. */
    public record Decision(boolean critical, int variant) {}
    private static final Map<UUID, Decision> DECISIONS = new HashMap<>();
    public static Decision last(Player p) { return DECISIONS.get(p.getUUID()); }

    private MeleeCombat() {}

    /**
     * True only when attack charge is above 0.9 and the player is falling and off the ground, and
     * none of climbing, water, blindness, riding or sprinting apply.
     */
    public static boolean vanillaCritical(Player p) {
        return p.getAttackStrengthScale(0.5f) > 0.9f && p.fallDistance > 0f
            && !p.onGround() && !p.onClimbable() && !p.isInWater() && !p.hasEffect(MobEffects.BLINDNESS)
            && !p.isPassenger() && !p.isSprinting();
    }

    /** Picks the next animation variant for hatchet and machete strikes and sends it to clients. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void strike(CriticalHitEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || HatchetActions.busy(p)) return;
        boolean machete = p.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get());
        if (!machete && !p.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get())) return;
        // Read at lowest priority, so this is the flag after other listeners have had their turn.
        boolean critical = e.isCriticalHit();
        int index = (machete ? 2 : 0) + (critical ? 1 : 0);
        int[] seq = SEQUENCES.computeIfAbsent(p.getUUID(), id -> new int[4]);
        // Counter modulo the variant count. A normal machete hit uses index 2 and cycles 0, 1, 2,
        // 0; critical hits cycle 0, 1.
        int variant = seq[index]++ % MeleeMotion.variants(critical);
        DECISIONS.put(p.getUUID(), new Decision(critical, variant));
        BeltNetwork.melee(p, machete, critical, variant);
    }

    @SubscribeEvent public static void stop(ServerStoppedEvent e) { SEQUENCES.clear(); DECISIONS.clear(); }
}
