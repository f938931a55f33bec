/*
 * Each test plays a launcher session with some give verbs through Play.scenario, then runs one of
 * this class's static scenario methods inside the game's class loader. There the scenario drives
 * the first player on the current server, spawns mobs beside him, and checks restraint state, the
 * client's view, inventory, worn Curios slots, attributes and durability. The helpers all work on
 * that same player, and scenarios interleave direct calls with Launcher.play verbs (tick, select,
 * press, click), so each step depends on the state the earlier ones left. Some tests also check
 * the session's printed messages after the scenario returns.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.telvovex.rickgrimesbelt.client.GearScreen;
import com.telvovex.rickgrimesbelt.client.SurvivorClient;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.common.CurioInventories;

/** The sheriff's gear: handcuffs, cuff keys, /rickcuffs, the sheriff hat and the detachable badge. */
class PoliceGearTest {
    /**
     * The slot names come from the item classes, so the tests follow whatever slots the items
     * declare.
     */
    static final String HAT = SheriffHatItem.SLOT, BADGE = SheriffBadgeItem.SLOT;
    /**
     * The player is looked up again on every call and is taken as the first entry in the server's
     * player list.
     */
    static ServerPlayer rick() { return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0); }

    static Item hat() { return RickGrimesBeltMod.SHERIFF_HAT.get(); }
    static Item badge() { return RickGrimesBeltMod.BADGE.get(); }

    /**
     * The health argument is a fraction of the maximum, so 0.2F on a zombie with 20 maximum health
     * leaves 4. Only the X offset varies: 1.5 is close enough to reach, while cuffRules shows that
     * 4 is out of reach. The mob is positioned before it is added to the level.
     */
    static <T extends LivingEntity> T spawn(EntityType<T> type, double dx, float health) {
        T mob = type.create(rick().level());
        mob.moveTo(rick().getX() + dx, rick().getY(), rick().getZ(), 0, 0);
        mob.setHealth(mob.getMaxHealth() * health);
        rick().level().addFreshEntity(mob);
        return mob;
    }

    /** An interaction, then what it sent arrives, as after a launcher verb. */
    static InteractionResult useOn(Player player, LivingEntity target) {
        // Delivering the queued packets right away lets client-side checks such as
        // SurvivorClient.bound see the result without a tick.
        InteractionResult result = player.interactOn(target, InteractionHand.MAIN_HAND);
        net.neoforged.neoforge.network.registration.NetworkRegistry.deliverQueued();
        return result;
    }

    static ItemStack find(Item item) {
        // The live inventory stack is returned, not a copy, so tests can watch it change and
        // compare it with ==. Only the first match among the main inventory slots counts, and
        // EMPTY means none was found.
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) if (rick().getInventory().getItem(i).is(item)) return rick().getInventory().getItem(i);
        return ItemStack.EMPTY;
    }

    static int count(Item item) {
        int n = 0;
        // Sums the counts of every matching stack across the main inventory slots.
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) if (rick().getInventory().getItem(i).is(item)) n += rick().getInventory().getItem(i).getCount();
        return n;
    }

    static List<ItemEntity> dropped(LivingEntity near, Item item) {
        // Looks for item entities within a box grown by 3 blocks around the given entity.
        return near.level().getEntitiesOfClass(ItemEntity.class, near.getBoundingBox().inflate(3), e -> e.getItem().is(item));
    }

    // ---- handcuffs ----

    @Test
    void handcuffsRestrainAWeakZombieAndItsOwnKeyReleasesIt() throws Exception {
        Play.scenario(PoliceGearTest.class, "cuffAndRelease", "give handcuffs");
    }

    static void cuffAndRelease() {
        ServerPlayer rick = rick();
        Zombie zombie = spawn(EntityType.ZOMBIE, 1.5, 0.2F);
        // A successful cuffing returns CONSUME. The check on the hand below shows the pair is used
        // up.
        assertEquals(InteractionResult.CONSUME, useOn(rick, zombie));
        assertTrue(Restraints.bound(zombie));
        assertTrue(rick.getMainHandItem().isEmpty(), "the cuffs leave the hand");
        ItemStack key = find(RickGrimesBeltMod.CUFF_KEY.get());
        assertEquals(StackData.get(Restraints.cuffs(zombie)).getUUID("CuffId"), StackData.get(key).getUUID("CuffId"),
                "the first use hands out the pair's key");
        // The restraint must cut movement speed below 40% of the base value.
        assertTrue(zombie.getAttribute(Attributes.MOVEMENT_SPEED).getValue() < 0.4 * zombie.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        assertTrue(SurvivorClient.bound(zombie), "the client hears of the cuffs (WornCuffs are drawn)");
        // Three ticks pass, and the restraint must still hold.
        standin.Launcher.play("tick 3");
        assertTrue(Restraints.bound(zombie));

        // The scenario expects the handed-out key in hotbar slot 1 and selects it before using it
        // on the zombie.
        standin.Launcher.play("select 1");
        assertEquals(InteractionResult.CONSUME, useOn(rick, zombie));
        assertFalse(Restraints.bound(zombie));
        assertFalse(SurvivorClient.bound(zombie));
        assertFalse(find(RickGrimesBeltMod.HANDCUFFS.get()).isEmpty(), "the cuffs come back to the key holder");
        // The tight tolerance shows the slowdown is removed entirely, not just lessened.
        assertEquals(zombie.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), zombie.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
    }

    @Test
    void aCuffedZombieIsDrawnWithItsArmsHeldTogether() throws Exception {
        Play.scenario(PoliceGearTest.class, "cuffedPose", "give handcuffs");
    }

    static void cuffedPose() {
        Zombie zombie = spawn(EntityType.ZOMBIE, 1.5, 0.2F);
        assertEquals(InteractionResult.CONSUME, useOn(rick(), zombie));
        var model = ((ZombieRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(zombie)).getModel();
        // Zero limb swing and the zombie's own tick count as the age give the standing pose that
        // the cuffed angles are compared against.
        model.setupAnim(zombie, 0F, 0F, zombie.tickCount, 0F, 0F);
        // The cuffed angles, give or take the struggle shake (at most 0.075).
        assertEquals(0.55F, model.rightArm.xRot, 0.075F);
        assertEquals(0.55F, model.leftArm.xRot, 0.075F);
        // The Y rotations use a near-zero tolerance, so the struggle shake may only move the X and
        // Z angles.
        assertEquals(-0.12F, model.rightArm.yRot, 1e-6F);
        assertEquals(0.12F, model.leftArm.yRot, 1e-6F);
        assertEquals(-0.43F, model.rightArm.zRot, 0.075F);
        assertEquals(0.43F, model.leftArm.zRot, 0.075F);
        // An uncuffed zombie posed through the same model serves as the control. An arm X rotation
        // below -1 radian is the forward reach.
        Zombie free = spawn(EntityType.ZOMBIE, 3, 0.2F);
        model.setupAnim(free, 0F, 0F, free.tickCount, 0F, 0F);
        assertTrue(model.rightArm.xRot < -1F && model.leftArm.xRot < -1F, "an uncuffed zombie reaches forward");
    }

    @Test
    void cuffingRulesKeysAndTheReleaseCommand() throws Exception {
        // Three pairs of cuffs and the creative key are given. The failed uses inside cuffRules
        // print the messages that are checked once the session ends.
        Play play = Play.scenario(PoliceGearTest.class, "cuffRules", "give handcuffs", "give handcuffs", "give handcuffs",
                "give creative_handcuff_key");
        assertTrue(play.output.contains("Only villagers or weakened zombies"), play.output);
        assertTrue(play.output.contains("This key does not match those handcuffs."), play.output);
        assertTrue(play.output.contains("Master key requires Creative mode."), play.output);
        assertTrue(play.output.contains("Released 1 restrained entities."), play.output);
    }

    static void cuffRules() {
        ServerPlayer rick = rick();
        // A healthy zombie, or one out of reach, is refused; the cuffs stay in hand.
        Zombie healthy = spawn(EntityType.ZOMBIE, 1.5, 1);
        // At full health the zombie is too strong to cuff. The one at 4 blocks is refused for
        // distance even though it is weak.
        assertEquals(InteractionResult.FAIL, useOn(rick, healthy));
        Zombie far = spawn(EntityType.ZOMBIE, 4, 0.2F);
        assertEquals(InteractionResult.FAIL, useOn(rick, far));
        assertFalse(Restraints.bound(healthy) || Restraints.bound(far));
        assertFalse(rick.getMainHandItem().isEmpty());
        assertTrue(find(RickGrimesBeltMod.CUFF_KEY.get()).isEmpty(), "no key before a pair is used");

        // Sneak + use hands out the pair's key once only; cuffing with that pair then gives no second key.
        rick.setShiftKeyDown(true);
        // Two sneak-uses must still leave exactly one key, because each pair hands out its key
        // only once.
        standin.Launcher.play("use", "use");
        rick.setShiftKeyDown(false);
        assertEquals(1, count(RickGrimesBeltMod.CUFF_KEY.get()));
        ItemStack keyA = find(RickGrimesBeltMod.CUFF_KEY.get());
        var villager = spawn(EntityType.VILLAGER, 1.5, 1);
        // The villager spawns at full health, so the health rule applies only to zombies.
        assertEquals(InteractionResult.CONSUME, useOn(rick, villager), "villagers may be cuffed at any health");
        assertEquals(1, count(RickGrimesBeltMod.CUFF_KEY.get()));
        standin.Launcher.play("select 1");
        // Slot 1 holds another pair, and using it on the already bound villager must fail.
        assertEquals(InteractionResult.FAIL, useOn(rick, villager), "nobody is cuffed twice");

        // A second pair on a weak zombie; the first pair's key doesn't open it, the master key only in creative.
        Zombie zombie = spawn(EntityType.ZOMBIE, -1.5, 0.2F);
        assertEquals(InteractionResult.CONSUME, useOn(rick, zombie));
        // A copy of the first pair's key is placed in the selected slot. It must not open the
        // second pair, which prints the mismatch message.
        rick.getInventory().setItem(rick.getInventory().selected, keyA.copy());
        assertEquals(InteractionResult.FAIL, useOn(rick, zombie));
        // Hotbar slot 3 is expected to hold the creative key from the fourth give. In survival it
        // fails and prints the Creative-mode message.
        standin.Launcher.play("select 3");
        assertEquals(InteractionResult.FAIL, useOn(rick, zombie));
        assertTrue(Restraints.bound(zombie));
        rick.setGameMode(GameType.CREATIVE);
        assertEquals(InteractionResult.CONSUME, useOn(rick, zombie));
        assertFalse(Restraints.bound(zombie));
        rick.setGameMode(GameType.SURVIVAL);

        // /rickcuffs release frees only the bound, dropping the cuffs at the wearer.
        standin.Launcher.play("/rickcuffs release @e");
        assertFalse(Restraints.bound(villager));
        assertEquals(1, dropped(villager, RickGrimesBeltMod.HANDCUFFS.get()).size());
    }

    @Test
    void aCuffedPlayerCannotActFightOrBreakAndStrugglesFree() throws Exception {
        Play.scenario(PoliceGearTest.class, "cuffedPlayer", "give handcuffs");
    }

    static void cuffedPlayer() {
        ServerPlayer rick = rick();
        var server = ServerLifecycleHooks.getCurrentServer();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Shane");
        // A second player is joined to the same level and placed one block away, holding a copy of
        // Rick's cuffs.
        ServerPlayer shane = new ServerPlayer(server, (ServerLevel) rick.level(), profile);
        server.getPlayerList().placeNewPlayer(shane);
        shane.moveTo(rick.getX() + 1, rick.getY(), rick.getZ(), 0, 0);
        shane.setItemInHand(InteractionHand.MAIN_HAND, rick.getMainHandItem().copy());
        // A creative player can't be cuffed; a survival one can.
        rick.setGameMode(GameType.CREATIVE);
        assertEquals(InteractionResult.FAIL, useOn(shane, rick));
        rick.setGameMode(GameType.SURVIVAL);
        assertEquals(InteractionResult.CONSUME, useOn(shane, rick));
        assertTrue(Restraints.bound(rick));
        // The client's local player is Rick, so this checks that the client learned of his
        // restraint.
        assertTrue(SurvivorClient.bound(Minecraft.getInstance().player));

        // Bound: no using items, no cuffing back, no hitting.
        rick.setShiftKeyDown(true);
        // An unrestrained sneak-use would hand out a key, so finding no key proves the use was
        // cancelled.
        standin.Launcher.play("use");
        rick.setShiftKeyDown(false);
        assertTrue(find(RickGrimesBeltMod.CUFF_KEY.get()).isEmpty(), "a bound player's item use is cancelled");
        // A bound player's interaction passes without cuffing the other player.
        assertEquals(InteractionResult.PASS, useOn(rick, shane));
        assertFalse(Restraints.bound(shane));
        float health = shane.getHealth();
        rick.attack(shane);
        // The hit must leave the target's health unchanged.
        assertEquals(health, shane.getHealth());
        // Each counted struggle (one per 10 ticks) adds 12 of 1000; 84 set the wearer free.
        int clicks = 0;
        while (Restraints.bound(rick) && clicks < 200) {
            rick.attack(shane);
            clicks++;
            standin.Launcher.play("tick 10");
        }
        assertEquals(84, clicks);
        assertFalse(Restraints.bound(rick));
        assertFalse(SurvivorClient.bound(Minecraft.getInstance().player));
        // The dropped pair plus Rick's own given pair, wherever each ended up, must make two.
        assertEquals(2, dropped(rick, RickGrimesBeltMod.HANDCUFFS.get()).size() + count(RickGrimesBeltMod.HANDCUFFS.get()),
                "the worked-loose cuffs fall at the wearer");
    }

    // ---- sheriff hat and badge ----

    /** What the Curios screen does: the stack moves from the inventory into the slot (false if refused). */
    static boolean wear(String slot, Item item) {
        ItemStack stack = find(item);
        // The copy goes into slot index 0 of the named slot, and the inventory stack shrinks only
        // if the equip was accepted, so a refusal changes nothing.
        boolean in = CurioInventories.equip(rick(), slot, 0, stack.copy());
        if (in) stack.shrink(1);
        return in;
    }

    static ItemStack worn(String slot) { return HatCare.equipped(rick(), slot); }

    @Test
    void theWornSheriffHatArmorsItsWearerAndWearsDownWithoutBreaking() throws Exception {
        Play.scenario(PoliceGearTest.class, "hatArmor", "give sheriff_hat");
    }

    static void hatArmor() {
        ServerPlayer rick = rick();
        assertFalse(wear(BADGE, hat()), "the hat goes only into its own slot");
        assertTrue(wear(HAT, hat()));
        ItemStack hat = worn(HAT);
        // Armour 3 and toughness 2 come from the hat alone, since Rick wears nothing else here.
        assertEquals(3.0, rick.getAttributeValue(Attributes.ARMOR), 1e-9);
        assertEquals(2.0, rick.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-9);
        var bite = rick.damageSources().mobAttack(spawn(EntityType.ZOMBIE, 1.5, 1));
        // Damage that bypasses armour does not wear the hat.
        rick.hurt(rick.damageSources().generic(), 10);
        assertEquals(0, hat.getDamageValue());
        // Health is restored, and 25 ticks let the post-hit invulnerability window run out so that
        // the next hit counts in full.
        rick.setHealth(rick.getMaxHealth());
        standin.Launcher.play("tick 25");
        // A quarter of the damage, at least one point; armour 3 and toughness 2 take max(3 - 10 / 2.5, 0.6) / 25 of the hit.
        rick.hurt(bite, 10);
        // A quarter of 10 is 2.5, which gives 2 points of wear. The armour term is max(3 - 4, 0.6)
        // = 0.6, so 0.024 of the hit is blocked and health ends at 20 - 9.76 = 10.24.
        assertEquals(2, hat.getDamageValue());
        assertEquals(20 - 10 * (1 - 0.6F / 25), rick.getHealth(), 1e-4);
        rick.setHealth(rick.getMaxHealth());
        standin.Launcher.play("tick 25");
        rick.hurt(bite, 1);
        // A quarter of 1 is 0.25, which is raised to the one-point minimum, for 3 in total.
        assertEquals(3, hat.getDamageValue());
        // Never below one point of durability.
        hat.setDamageValue(hat.getMaxDamage() - 2);
        rick.setHealth(rick.getMaxHealth());
        standin.Launcher.play("tick 25");
        rick.hurt(bite, 16);
        assertEquals(hat.getMaxDamage() - 1, hat.getDamageValue());
        assertTrue(worn(HAT) == hat);
        // No wear in creative.
        hat.setDamageValue(0);
        rick.setGameMode(GameType.CREATIVE);
        standin.Launcher.play("tick 25");
        // In creative the same bite leaves the durability at 0.
        rick.hurt(bite, 8);
        assertEquals(0, hat.getDamageValue());
    }

    @Test
    void aWornHatGetsItsBadgeAndTheGearScreenMovesAndMountsIt() throws Exception {
        // The occupied-slot message comes from the last refused pin in pinning.
        Play play = Play.scenario(PoliceGearTest.class, "pinning", "give sheriff_hat", "give detachable_sheriff_badge");
        assertTrue(play.output.contains("The badge slot is occupied."), play.output);
    }

    static void pinning() {
        ServerPlayer rick = rick();
        assertTrue(wear(HAT, hat()));
        // A new hat comes with its badge: the next tick moves it into the badge slot, on the hat mount.
        standin.Launcher.play("tick");
        ItemStack pinned = worn(BADGE);
        assertTrue(pinned.is(badge()));
        assertEquals(0, SheriffBadgeItem.mount(pinned));
        assertTrue(BadgeAttachment.onHat(rick, false));
        standin.Launcher.play("tick 3");
        // The single counted badge is the one given by the session. The one pinned from the hat
        // never enters the inventory.
        assertEquals(1, count(badge()), "the badge is moved once only");
        assertTrue(worn(BADGE) == pinned);

        // Shift + O opens the worn hat's care screen; the badge button unpins and pins it.
        rick.setShiftKeyDown(true);
        standin.Launcher.play("press O");
        rick.setShiftKeyDown(false);
        assertTrue(Minecraft.getInstance().screen instanceof GearScreen);
        // Detaching moves the pinned badge into the inventory (count 2). Attaching takes one back
        // out (count 1).
        standin.Launcher.play("click Attach / detach badge");
        assertTrue(worn(BADGE).isEmpty());
        assertEquals(2, count(badge()));
        standin.Launcher.play("click Attach / detach badge");
        assertTrue(worn(BADGE).is(badge()));
        assertEquals(1, count(badge()), "one badge left the inventory");
        rick.closeContainer();

        // O on a held badge cycles its mount hat -> shirt -> (belt only with a belt worn) hat.
        ItemStack loose = find(badge());
        // Selects the hotbar slot that holds this exact stack, so O acts on the loose badge.
        for (int i = 0; i < 9; i++) if (rick.getInventory().getItem(i) == loose) standin.Launcher.play("select " + i);
        standin.Launcher.play("press O", "click Hat / shirt / belt");
        // With no belt worn, the mount cycles from 0 (hat) to 1 (shirt) and then back to 0.
        assertEquals(1, SheriffBadgeItem.mount(loose));
        standin.Launcher.play("click Hat / shirt / belt");
        assertEquals(0, SheriffBadgeItem.mount(loose));
        rick.closeContainer();

        // A worn badge on the shirt mount is not on the hat, and then the hat's button refuses to pin a second.
        StackData.edit(worn(BADGE)).putInt("BadgeMount", 1);
        assertFalse(BadgeAttachment.onHat(rick, false));
        rick.setShiftKeyDown(true);
        // The hat's button then refuses to pin a second badge while the slot is full, and the worn
        // badge keeps mount 1.
        standin.Launcher.play("press O", "click Attach / detach badge");
        rick.setShiftKeyDown(false);
        assertEquals(1, SheriffBadgeItem.mount(worn(BADGE)));
    }

    @Test
    void nearDeathKnocksTheHatOffDirtyWithItsBadgeAndItIsBrushedAndUnpinnedInHand() throws Exception {
        Play.scenario(PoliceGearTest.class, "knockOff", "give sheriff_hat");
    }

    static void knockOff() {
        ServerPlayer rick = rick();
        assertTrue(wear(HAT, hat()));
        standin.Launcher.play("tick");
        // At 12% health the hat stays on, and at 8% it falls, so the threshold lies between the
        // two.
        rick.setHealth(rick.getMaxHealth() * 0.12F);
        standin.Launcher.play("tick");
        assertFalse(worn(HAT).isEmpty(), "10% health or more keeps the hat on");
        rick.setHealth(rick.getMaxHealth() * 0.08F);
        standin.Launcher.play("tick");
        assertTrue(worn(HAT).isEmpty());
        assertEquals(0.0, rick.getAttributeValue(Attributes.ARMOR), 1e-9, "the hat's armour goes with it");
        assertTrue(worn(BADGE).isEmpty(), "the pinned badge goes with the hat");
        var dropped = dropped(rick, hat());
        assertEquals(1, dropped.size());
        ItemStack hat = dropped.get(0).getItem();
        assertTrue(HatCare.dirty(hat));
        // The knock-off dirties the hat, adds one point of wear, and stores the badge in the
        // dropped stack.
        assertEquals(1, hat.getDamageValue());
        assertTrue(BadgeAttachment.stored(hat).is(badge()));

        // Held in hand, O opens its care screen: brush it clean, then take the badge off it.
        dropped.get(0).discard();
        rick.getInventory().setItem(rick.getInventory().selected, hat);
        standin.Launcher.play("press O", "click Brush off dirt");
        assertFalse(HatCare.dirty(rick.getMainHandItem()));
        standin.Launcher.play("click Attach / detach badge");
        // Unpinning in hand puts the badge into the inventory (count 1). Pinning it again takes it
        // back (count 0).
        assertFalse(HatCare.badge(rick.getMainHandItem()));
        assertEquals(1, count(badge()));
        standin.Launcher.play("click Attach / detach badge");
        assertTrue(HatCare.badge(rick.getMainHandItem()));
        assertEquals(0, count(badge()));
    }
}
