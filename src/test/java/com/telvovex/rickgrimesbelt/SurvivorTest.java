/*
 * Checks the survivor content in a running game: the walker scent and the mask that hide a player
 * from zombies, the katana stand, the herd lure, the two-block marker and the loot-table
 * additions. Each @Test hands Play.scenario this class, the name of one of the static methods
 * below and some setup command strings. That static method then asserts against the live player
 * and level, and drives further input through Launcher.play. The scent and mask checks both rest
 * on hidden, which judges from a zombie's behaviour whether the player goes unnoticed.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvovex.rickgrimesbelt.survivor.KatanaStandBlock;
import com.telvovex.rickgrimesbelt.survivor.KatanaStandEntity;
import com.telvovex.rickgrimesbelt.survivor.SurvivorContent;
import com.telvovex.rickgrimesbelt.survivor.WalkerMaskItem;
import com.telvovex.rickgrimesbelt.survivor.WeaponStandEndBlock;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import top.theillusivec4.curios.common.CurioInventories;

import org.junit.jupiter.api.Test;

class SurvivorTest {
    static ServerPlayer player() { return CrmTest.player(); }

    static Zombie zombie(double x, double z) { return CrmTest.zombie(x, z); }

    /**
     * Returns true only if all three probes fail. The zombie is handed the player as its target,
     * its melee attack is tried, and a 4-point mob-attack hit with the zombie as source is applied
     * directly. The target must have been dropped again, the melee must report no hit and the
     * health must be unchanged. Because the target is set on every call, a visible player stays
     * targeted afterwards.
     */
    static boolean hidden(Zombie zombie) {
        ServerPlayer p = player();
        zombie.setTarget(p);
        float health = p.getHealth();
        boolean hit = zombie.doHurtTarget(p);
        // A direct hit apart from doHurtTarget, so the health comparison also catches mob damage
        // that the melee call might not report.
        p.hurt(p.damageSources().mobAttack(zombie), 4F);
        return zombie.getTarget() == null && !hit && p.getHealth() == health;
    }

    @Test
    void walkerScentMakesZombiesIgnoreThePlayerAndAwardsWalkAmongThem() throws Exception {
        Play play = Play.scenario(SurvivorTest.class, "scent", "give walker_scent", "select 0");
        // The scenario must also have applied the disguise mixin to Mob; the list of applied
        // mixins is printed on failure.
        assertTrue(play.mixins.applied.contains("com.telvovex.rickgrimesbelt.mixin.DisguiseMobMixin -> net.minecraft.world.entity.Mob"), play.mixins.applied.toString());
    }

    static void scent() {
        ServerPlayer p = player();
        Zombie zombie = zombie(2, 0.5);
        // A plain player must be seen, and hidden leaves the zombie targeting them, which the next
        // assertion relies on.
        assertFalse(hidden(zombie), "zombies ignore a plain player");
        assertSame(p, zombie.getTarget());
        // Uses the scent given by the setup commands, then waits 32 ticks; afterwards the hand
        // must hold a glass bottle and the effect and advancement must be present.
        standin.Launcher.play("use", "tick 32");
        assertTrue(p.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(SurvivorContent.SCENT.get())), "no walker_scent effect");
        assertTrue(p.getMainHandItem().is(Items.GLASS_BOTTLE), p.getMainHandItem().toString());
        var advancement = p.server.getAdvancements().get(ResourceLocation.parse("rickgrimesbelt:walk_among_them"));
        assertTrue(p.getAdvancements().getOrStartProgress(advancement).isDone(), "walk_among_them not awarded");
        // A few more ticks let the zombie drop its target before hidden is asked again.
        standin.Launcher.play("tick 5");
        assertNull(zombie.getTarget(), "the zombie keeps chasing a scented player");
        assertTrue(hidden(zombie));
        float health = p.getHealth();
        // Generic damage must still land, because only mob-caused damage is blocked.
        p.hurt(p.damageSources().generic(), 2F);
        assertTrue(p.getHealth() < health, "the scent must only stop mob damage");
    }

    @Test
    void walkerMaskDropsFromZombiesAndDisguisesOnlyFromItsCurioSlot() throws Exception {
        Play.scenario(SurvivorTest.class, "mask");
    }

    static void mask() {
        ServerPlayer p = player();
        ItemStack mask = new ItemStack(SurvivorContent.WALKER_MASK.get());
        // The mask fits neither the vanilla head slot nor the hat curio slot; the rgb_walker_mask
        // slot must accept it below.
        assertFalse(mask.getItem().canEquip(mask, EquipmentSlot.HEAD, p), "a mask goes in no vanilla slot");
        assertFalse(CurioInventories.equip(p, "rgb_sheriff_hat", 0, mask), "a mask went into another curio slot");
        Zombie zombie = zombie(2, 0.5);
        assertFalse(hidden(zombie), "disguised without a mask");
        // The earlier hidden call left the zombie targeting p. Clearing that target means a null
        // target after the next call comes from the mask.
        zombie.setTarget(null);
        assertTrue(CurioInventories.equip(p, "rgb_walker_mask", 0, mask));
        assertTrue(CurioInventories.get(p).orElseThrow().getStacksHandler("rgb_walker_mask").orElseThrow().getRenders().get(0), "the mask slot is not shown");
        assertTrue(hidden(zombie), "the worn mask does not disguise");
        // Twenty ticks of walking masked must award walk_among_them.
        standin.Launcher.play("tick 20");
        var advancement = p.server.getAdvancements().get(ResourceLocation.parse("rickgrimesbelt:walk_among_them"));
        assertTrue(p.getAdvancements().getOrStartProgress(advancement).isDone(), "walking masked is not awarded");
        // Spawns and kills 100 zombies with a 1000-point genericKill, then counts mask item
        // entities in the level. The bounds accept 1 to 29 drops: a roughly one-in-ten chance
        // gives about 10, with room for random spread.
        for (int i = 0; i < 100; i++) zombie(5, 5).hurt(p.damageSources().genericKill(), 1000F);
        long drops = p.serverLevel().getAllEntities().stream().filter(e -> e instanceof ItemEntity item && item.getItem().getItem() instanceof WalkerMaskItem).count();
        assertTrue(drops > 0 && drops < 30, "one zombie in ten drops a mask, not " + drops + " in 100");
    }

    @Test
    void katanaStandRacksAndReturnsTheBladeAndBreaksAsOne() throws Exception {
        // The setup uses the stand on the block at y 62, so it lands at (5, 63, 5).
        Play.scenario(SurvivorTest.class, "stand", "give katana_stand", "give katana", "select 0", "useon 5 62 5");
    }

    static void stand() {
        ServerLevel level = player().serverLevel();
        BlockPos root = new BlockPos(5, 63, 5);
        assertTrue(level.getBlockState(root).getBlock() instanceof KatanaStandBlock && level.getBlockState(root).getValue(KatanaStandBlock.LONG),
                level.getBlockState(root).toString());
        // All four horizontal neighbours are checked, since the test does not fix the side the end
        // block takes; the last match wins.
        BlockPos end = null;
        for (BlockPos p : new BlockPos[] {root.east(), root.west(), root.north(), root.south()})
            if (level.getBlockState(p).getBlock() instanceof WeaponStandEndBlock) end = p;
        assertTrue(end != null, "no stand end");
        // Slot 1 holds the katana from the setup, and using it on the stand racks it.
        standin.Launcher.play("select 1", "useon 5 63 5");
        KatanaStandEntity stand = (KatanaStandEntity) level.getBlockEntity(root);
        assertTrue(stand.sword().is(SurvivorContent.KATANA.get()) && player().getMainHandItem().isEmpty(), "not racked");
        // Using the stand with an empty hand must hand the blade back.
        standin.Launcher.play("useon 5 63 5");
        assertTrue(stand.sword().isEmpty() && player().getMainHandItem().is(SurvivorContent.KATANA.get()), "not taken back");
        // A third use racks it again, so that breaking the stand can be checked to drop the blade.
        standin.Launcher.play("useon 5 63 5");
        // Only the end block is broken; the root must vanish with it and the katana must appear as
        // an item.
        level.destroyBlock(end, true, player());
        assertTrue(level.getBlockState(root).isAir(), "the stand outlives its end");
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item && item.getItem().is(SurvivorContent.KATANA.get())),
                "the racked katana is lost");
    }

    @Test
    void herdLureWalksNearbyMonstersToItAndLetsThemGoWhenRemoved() throws Exception {
        Play.scenario(SurvivorTest.class, "lure", "give herd_lure", "give stick", "select 0", "useon 10 62 0");
    }

    static void lure() {
        ServerPlayer p = player();
        ServerLevel level = p.serverLevel();
        BlockPos lure = new BlockPos(10, 63, 0);
        // Both zombies are measured from the lure at (10, 63, 0). The near one is about 14.1
        // blocks away (offsets 10 and 10); the far one is 50 blocks away, past the 32-block reach
        // named in the message.
        Zombie near = zombie(20, 10), far = zombie(60, 0);
        Villager villager = EntityType.VILLAGER.create(level);
        villager.setPos(12, 63, 2);
        level.addFreshEntity(villager);
        near.setTarget(p);
        // Using the lure with the stick from slot 1 must store the lure position, packed by
        // BlockPos.asLong, under RgbLure on the near zombie and must clear its target.
        standin.Launcher.play("select 1", "useon 10 63 0");
        assertEquals(lure.asLong(), near.getPersistentData().getLong("RgbLure"));
        assertNull(near.getTarget());
        assertFalse(far.getPersistentData().contains("RgbLure"), "a monster beyond 32 blocks answered");
        assertFalse(villager.getPersistentData().contains("RgbLure"), "a villager answered");
        // A lured zombie must refuse a new target.
        near.setTarget(p);
        assertNull(near.getTarget(), "a lured zombie took a target");
        standin.Launcher.play("tick 5");
        // After five ticks its navigation must still have a path in progress toward the lure.
        assertFalse(near.getNavigation().isDone(), "the lured zombie is not walking to the lure");
        // Removing the lure without drops frees the zombie: it takes targets again and loses its
        // tag.
        level.destroyBlock(lure, false);
        near.setTarget(p);
        assertSame(p, near.getTarget(), "still lured after the lure is gone");
        assertFalse(near.getPersistentData().contains("RgbLure"));
    }

    @Test
    void whispererMarkerStandsTwoHighAndBreaksAsOne() throws Exception {
        // Placed on the block at y 62, the marker's lower half sits at y 63 and its upper half at
        // y 64.
        Play.scenario(SurvivorTest.class, "marker", "give whisperer_marker", "select 0", "useon 3 62 8");
    }

    static void marker() {
        ServerLevel level = player().serverLevel();
        BlockPos lower = new BlockPos(3, 63, 8);
        assertTrue(level.getBlockState(lower).is(SurvivorContent.MARKER.get()) && level.getBlockState(lower.above()).is(SurvivorContent.MARKER.get()),
                level.getBlockState(lower) + " / " + level.getBlockState(lower.above()));
        level.destroyBlock(lower, true, player());
        assertTrue(level.getBlockState(lower.above()).isAir(), "the upper half stays");
    }

    @Test
    void dungeonAndWeaponsmithChestsGainSurvivorGear() throws Exception {
        Play.scenario(SurvivorTest.class, "loot");
    }

    static void loot() {
        // CrmTest.rolled returns the item names seen from a table. The mask is matched by suffix,
        // while the other names must match exactly.
        Set<String> dungeon = CrmTest.rolled("minecraft:chests/simple_dungeon", 80, 30);
        assertTrue(dungeon.containsAll(Set.of("katana", "walker_hide")) && dungeon.stream().anyMatch(n -> n.endsWith("walker_mask")), dungeon.toString());
        Set<String> smith = CrmTest.rolled("minecraft:chests/village/village_weaponsmith", 40, 32);
        assertTrue(smith.containsAll(Set.of("bare_belt", "husky_axe_pouch", "knife_sheath", "utility_pouch")), smith.toString());
        // The mineshaft table is the control: none of these three survivor items may appear in it.
        Set<String> other = CrmTest.rolled("minecraft:chests/abandoned_mineshaft", 40, 34);
        assertFalse(other.stream().anyMatch(n -> n.equals("katana") || n.equals("walker_hide") || n.equals("bare_belt")), other.toString());
    }
}
