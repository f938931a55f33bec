/*
 * Server-side event handlers that grant two advancements. Once per second, each player who lacks
 * welcome_to_king_county is tested for standing inside a station structure piece. Zombie kills
 * made with a knife, hatchet or machete in the main hand are counted in the player's persistent
 * data, and kill_or_be_killed is granted from the tenth kill on. Both grants go through award,
 * which completes every remaining criterion.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.station.StationWorldgen;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class SurvivorAdvancements {
    private SurvivorAdvancements() {}

    /**
     * Grants each remaining criterion, so the advancement completes in one call. An unknown id
     * does nothing, and a finished advancement has no criteria left to grant.
     */
    public static void award(ServerPlayer p, String id) {
        var adv = p.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", id));
        if (adv != null) for (String criterion :
                p.getAdvancements().getOrStartProgress(adv).getRemainingCriteria())
            p.getAdvancements().award(adv, criterion);
    }

    @SubscribeEvent
    public static void discover(PlayerTickEvent.Post e) {
        // Runs only when tickCount is a multiple of 20, once a second per player.
        if (!(e.getEntity() instanceof ServerPlayer p) || p.tickCount % 20 != 0) return;
        AdvancementHolder adv = p.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath(
                "rickgrimesbelt", "welcome_to_king_county"));
        // Skips the structure lookup once the advancement is done or if it is not loaded.
        if (adv == null || p.getAdvancements().getOrStartProgress(adv).isDone()) return;
        Structure station = p.level().registryAccess()
                .registryOrThrow(Registries.STRUCTURE)
                .get(StationWorldgen.ID);
        // getStructureWithPieceAt needs the position inside an actual piece, not just within the
        // structure's overall bounds.
        if (station != null && p.serverLevel().structureManager()
                .getStructureWithPieceAt(p.blockPosition(), station).isValid()) {
            award(p, "welcome_to_king_county");
        }
    }

    @SubscribeEvent
    public static void kill(LivingDeathEvent e) {
        // Credits only kills whose source entity is a server player. Zombie subclasses such as
        // husks and drowned also count.
        if (!(e.getSource().getEntity() instanceof ServerPlayer p) || !(e.getEntity() instanceof Zombie))
            return;
        // Only the main-hand item is checked.
        ItemStack held = p.getMainHandItem();
        if (!FoldingKnifeItem.isKnife(held) && !held.is(RickGrimesBeltMod.HATCHET.get())
                && !held.is(RickGrimesBeltMod.MACHETE.get())) return;
        // getInt returns 0 for a missing key, so the first kill stores 1. The count keeps rising
        // past 10, and award is called again on each later kill.
        int kills = p.getPersistentData().getInt("RickWalkerKills") + 1;
        p.getPersistentData().putInt("RickWalkerKills", kills);
        if (kills >= 10) award(p, "kill_or_be_killed");
    }
}
