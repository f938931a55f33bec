/*
 * Tests the prison gear: the zippo lighter, the molotov cocktail and how it is made, the riot
 * armour, the police baton and the pillager outpost loot. Each @Test passes Play.scenario a
 * check-method name and a list of commands. The static method with that name then asserts on the
 * world those commands left behind. It also plays further commands through standin.Launcher.play
 * and asserts again after each step.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvovex.rickgrimesbelt.prison.LighterGlowBlock;
import com.telvovex.rickgrimesbelt.prison.MolotovItem;
import com.telvovex.rickgrimesbelt.prison.MolotovProjectile;
import com.telvovex.rickgrimesbelt.prison.PrisonContent;
import com.telvovex.rickgrimesbelt.prison.RiotArmorItem;
import com.telvovex.rickgrimesbelt.prison.ZippoItem;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PrisonTest {
    /**
     * Every check reads the player CrmTest.player returns, so each one sees whatever state the
     * scenario's commands left on that player.
     */
    static ServerPlayer player() { return CrmTest.player(); }

    /**
     * Sums the stack sizes of every slot up to getContainerSize that holds the item, so stacks of
     * 3 and 1 give 4; the molotov check uses it to see what crafting used up and made.
     */
    static int count(ServerPlayer p, net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (p.getInventory().getItem(i).is(item)) n += p.getInventory().getItem(i).getCount();
        return n;
    }

    @Test
    void zippoFlicksLitGlowsAndClosesAgain() throws Exception {
        // One use starts the flick, and the 25 ticks that follow let it finish before zippo()
        // runs.
        Play.scenario(PrisonTest.class, "zippo", "give zippo_lighter", "select 0", "use", "tick 25");
    }

    static void zippo() {
        ServerPlayer p = player();
        ItemStack zippo = p.getMainHandItem();
        BlockPos head = p.blockPosition().above();
        assertTrue(ZippoItem.lit(zippo), "not lit after the flick");
        // The single flick leaves the lighter at damage 1.
        assertEquals(1, zippo.getDamageValue());
        // The glow block sits one above the player's feet; on failure the message prints the state
        // that was found there.
        assertTrue(p.level().getBlockState(head).getBlock() instanceof LighterGlowBlock, p.level().getBlockState(head).toString());
        // Using the lit zippo on the block at 3 62 3 must set fire in the air block above it, at 3
        // 63 3.
        standin.Launcher.play("useon 3 62 3");
        assertTrue(p.level().getBlockState(new BlockPos(3, 63, 3)).is(Blocks.FIRE), "a lit zippo lights what it is used on");
        // Ten ticks pass, a second use closes the lid, and ten more ticks pass; after that both
        // the lit flag and the glow block must be gone.
        standin.Launcher.play("tick 10", "use", "tick 10");
        assertFalse(ZippoItem.lit(p.getMainHandItem()));
        assertFalse(p.level().getBlockState(head).getBlock() instanceof LighterGlowBlock, "the glow stays");
    }

    @Test
    void zippoPutAwayOrUnderWaterDoesNotLight() throws Exception {
        // Selecting the stick in slot 1 right after the use takes the zippo out of the hand
        // mid-flick, and it then spends 25 ticks in the pocket.
        Play.scenario(PrisonTest.class, "zippoRules", "give zippo_lighter", "give stick", "select 0", "use", "select 1", "tick 25");
    }

    static void zippoRules() {
        ServerPlayer p = player();
        // The stick is in the main hand now, so the lighter is read from slot 0.
        ItemStack zippo = p.getInventory().getItem(0);
        assertFalse(ZippoItem.lit(zippo), "lit while in the pocket");
        assertFalse(ZippoItem.busy(zippo), "still flicking while in the pocket");
        standin.Launcher.play("select 0", "use", "tick 25");
        // The reference read from slot 0 before is checked again, so this passes only while slot 0
        // keeps the same ItemStack object.
        assertTrue(ZippoItem.lit(zippo));
        BlockPos at = p.blockPosition();
        // Water fills both the feet and the head block, and a single tick is then enough to put
        // the flame out.
        p.level().setBlock(at, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        p.level().setBlock(at.above(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        standin.Launcher.play("tick 1");
        assertFalse(ZippoItem.lit(zippo), "burns under water");
    }

    @Test
    void molotovLightsThenBurnsWhereItLands() throws Exception {
        // The 36 ticks give the wick time to light before molotov() checks it.
        Play.scenario(PrisonTest.class, "molotov", "give molotov_cocktail", "select 0", "use", "tick 36");
    }

    static void molotov() {
        ServerPlayer p = player();
        ServerLevel level = p.serverLevel();
        assertTrue(MolotovItem.lit(p.getMainHandItem()), "not lit after the wick time");
        // A pitch of 90 aims the throw straight down, so the bottle comes down beside the zombie
        // standing one block along x.
        p.setXRot(90);
        Zombie zombie = CrmTest.zombie(p.getX() + 1, p.getZ());
        float health = zombie.getHealth();
        standin.Launcher.play("use");
        // Only one bottle was given, so throwing it must leave the main hand empty.
        assertTrue(p.getMainHandItem().isEmpty(), "the bottle stays in hand");
        p.teleportTo(p.getX() + 30, p.getY(), p.getZ());
        // orElseThrow fails the test if no MolotovProjectile entity exists after the throw.
        MolotovProjectile fire = (MolotovProjectile) level.getAllEntities().stream().filter(e -> e instanceof MolotovProjectile).findFirst().orElseThrow();
        standin.Launcher.play("tick 20");
        assertTrue(fire.landed(), "never landed");
        assertTrue(zombie.getHealth() < health, "the fire does not burn");
        // After 120 more ticks the projectile entity must have left the level, so the fire is
        // finite.
        standin.Launcher.play("tick 120");
        assertFalse(level.getAllEntities().contains(fire), "the fire never goes out");
    }

    @Test
    void alcoholWithAZippoInTheOffHandAndARagMakesAMolotov() throws Exception {
        // Two bottles are given so that the count shows whether one was used; the paper serves as
        // the rag.
        Play.scenario(PrisonTest.class, "bottle", "give alcohol_bottle 2", "give paper", "select 0", "use");
    }

    static void bottle() {
        ServerPlayer p = player();
        // The first use, with a bottle and paper but no lighter, must leave both bottles.
        assertEquals(2, p.getMainHandItem().getCount(), "made one without a lighter");
        // A fresh ItemStack, never flicked, is enough in the off hand, so the zippo does not need
        // to be lit.
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(PrisonContent.ZIPPO.get()));
        standin.Launcher.play("use");
        // A successful use takes one bottle and the only paper and gives exactly one molotov.
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(0, count(p, Items.PAPER));
        assertEquals(1, count(p, PrisonContent.MOLOTOV.get()));
        // With no paper left, the second use must make nothing.
        standin.Launcher.play("use");
        assertEquals(1, count(p, PrisonContent.MOLOTOV.get()), "made one without a rag");
    }

    @Test
    void riotArmourIsWornWithIronDefenceAndLowersAZombiesHit() throws Exception {
        // Each piece is selected and used in turn, which equips it in its slot.
        Play.scenario(PrisonTest.class, "riot", "give prison_riot_helmet", "give prison_riot_vest", "give prison_riot_leg_guards", "give prison_riot_boots",
                "select 0", "use", "select 1", "use", "select 2", "use", "select 3", "use");
    }

    static void riot() {
        ServerPlayer p = player();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            // Each of the four slots must hold a RiotArmorItem whose defense equals iron's value
            // for that same armour type.
            assertTrue(p.getItemBySlot(slot).getItem() instanceof RiotArmorItem riot
                    && riot.getDefense() == ArmorMaterials.IRON.value().getDefense(riot.getType()), slot + ": " + p.getItemBySlot(slot));
        }
        standin.Launcher.play("tick");
        // Worked through: 15 - 3/3F = 14 of 25 points absorb 0.56 of the hit, so 3 × 0.44 = 1.32
        // gets through and 20 falls to 18.68, checked within 1e-4.
        CrmTest.zombie(p.getX() + 1, p.getZ()).doHurtTarget(p);
        // A zombie's 3, less what armour 2 + 6 + 5 + 2 = 15 and toughness 4 (the padding's 1 a piece) take: max(15 - 3 / 3, 3) / 25.
        assertEquals(20 - 3 * (1 - (15 - 3 / 3F) / 25), p.getHealth(), 1e-4);
    }

    @Test
    void batonHitSlowsAndHurts() throws Exception {
        Play.scenario(PrisonTest.class, "baton", "give police_baton", "select 0");
    }

    static void baton() {
        // The zombie stands one block along x from the origin block's centre, and the player hits
        // it directly with the baton the scenario selected.
        Zombie zombie = CrmTest.zombie(1.5, 0.5);
        float health = zombie.getHealth();
        player().attack(zombie);
        assertTrue(zombie.getHealth() < health);
        assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void pillagerOutpostChestsGainPrisonGear() throws Exception {
        Play.scenario(PrisonTest.class, "prisonLoot");
    }

    static void prisonLoot() {
        // The set of item paths that CrmTest.rolled collects from the pillager outpost table.
        Set<String> found = CrmTest.rolled("minecraft:chests/pillager_outpost", 80, 30);
        assertTrue(found.containsAll(Set.of("zippo_lighter", "alcohol_bottle", "police_baton")), found.toString());
        // Only the prefix is matched, so any single riot piece satisfies this.
        assertTrue(found.stream().anyMatch(name -> name.startsWith("prison_riot")), found.toString());
    }
}
