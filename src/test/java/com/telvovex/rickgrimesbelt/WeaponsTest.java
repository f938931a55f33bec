/*
 * Exercises the belt's weapons inside a running client and server: drawing each weapon from its
 * worn pouch into the drawn slot and stowing it back, melee strikes and the strike records the
 * client keeps, Lucille's effects, TaCZ gun draw and reload order, ZombieAwareness gunfire sounds,
 * and the refusal rules. Most @Test methods name a static method for Play.scenario and may check
 * the captured output afterwards. The static method builds gear with wear, gun, rounds and zombie,
 * acts through key presses and ticks, and reads state back from the server player,
 * Minecraft.getInstance and PouchStorage. The last test calls ReloadBudget and AmmoRules directly,
 * without a scenario.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.corosus.zombieawareness.EnumSenseType;
import com.corosus.zombieawareness.ZAUtil;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.telvovex.rickgrimesbelt.client.MeleeAnimationClient;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.telvovex.rickgrimesbelt.crm.LucilleItem;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

import standin.Launcher;
import top.theillusivec4.curios.api.CuriosApi;

/** The belt's weapons: drawing and stowing with N, M, V and J, melee, Lucille, and the TaCZ / ZombieAwareness hooks. */
class WeaponsTest {

    // ---- scenario helpers (run in the game's loader) ----

    static ServerPlayer rick() {
        // Takes the first player in the server's list; every scenario acts on that one player.
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0);
    }

    /** Puts a bare (modular) belt and the pouch of that type on Rick, the pouch holding content in slot 0. */
    static ItemStack wear(PouchType type, ItemStack content) {
        var curios = CuriosApi.getCuriosInventory(rick()).orElseThrow();
        var belt = curios.getStacksHandler("belt").orElseThrow().getStacks();
        // The belt is only filled when its slot is empty, so wearing a second pouch type keeps the
        // first belt. The pouch slot of the given type is overwritten on each call.
        if (belt.getStackInSlot(0).isEmpty()) belt.setStackInSlot(0, new ItemStack(RickGrimesBeltMod.BARE_BELT.get()));
        ItemStack pouch = new ItemStack(RickGrimesBeltMod.POUCHES.get(type).get());
        curios.getStacksHandler(type.slot()).orElseThrow().getStacks().setStackInSlot(0, pouch);
        // An empty content leaves the pouch empty, which refusals uses to provoke the empty-pouch
        // message.
        if (!content.isEmpty()) PouchStorage.get(pouch).setStackInSlot(0, content);
        return pouch;
    }

    static ItemStack gun(String id, int rounds) {
        // Builds a TaCZ gun with the given id and that many rounds already loaded, using the
        // running server's registries.
        return GunItemBuilder.create().setId(ResourceLocation.parse(id)).setAmmoCount(rounds)
                .build(ServerLifecycleHooks.getCurrentServer().registryAccess());
    }

    static ItemStack rounds(String id, int count) {
        return AmmoItemBuilder.create().setId(ResourceLocation.parse(id)).setCount(count).build();
    }

    /**
     * Every zombie spawns at the same point. Health 0.1 makes any blow a kill; 1000 keeps the
     * zombie standing through several.
     */
    static Zombie zombie(float health) {
        Zombie zombie = EntityType.ZOMBIE.create(rick().level());
        zombie.moveTo(0.5, 64, 2.5, 0, 0);
        zombie.setHealth(health);
        rick().level().addFreshEntity(zombie);
        return zombie;
    }

    /** The player aims at the entity and presses the attack button, fully charged (the slowest weapon, Lucille, takes 20 ticks). */
    static void attack(net.minecraft.world.entity.Entity target) {
        // Setting the client's hit result by hand makes the attack key strike this entity wherever
        // it stands. Clearing it afterwards keeps later presses from hitting it again.
        Minecraft.getInstance().hitResult = new EntityHitResult(target, target.position());
        Launcher.play("tick 20", "press attack");
        Minecraft.getInstance().hitResult = null;
    }

    static boolean advanced(String id) {
        var advancement = ServerLifecycleHooks.getCurrentServer().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", id));
        // getOrStartProgress returns progress even for an advancement the player never started, so
        // an unearned one reads as not done.
        return rick().getAdvancements().getOrStartProgress(advancement).isDone();
    }

    // ---- the jobs ----

    @Test
    void keyNDrawsTheHatchetFromTheAxePouchIntoTheDrawnSlotAndStowsItBack() throws Exception {
        Play.scenario(WeaponsTest.class, "hatchet", "select 0");
    }

    static void hatchet() {
        ServerPlayer p = rick();
        ItemStack pouch = wear(PouchType.AXE, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        // Pressing N and then waiting 25 ticks lets the draw finish before the checks.
        Launcher.play("press N", "tick 25");
        assertTrue(DrawnHatchetSlot.active(p));
        assertTrue(p.getInventory().getItem(DrawnHatchetSlot.INDEX).is(RickGrimesBeltMod.HATCHET.get()));
        // The drawn slot becomes the selected one, so main-hand logic, including the client view
        // checked below, sees the hatchet.
        assertSame(p.getInventory().getItem(DrawnHatchetSlot.INDEX), p.getInventory().getSelected());
        // Drawing moves the hatchet out of the pouch rather than copying it.
        assertTrue(PouchStorage.get(pouch).getStackInSlot(0).isEmpty());
        assertTrue(Minecraft.getInstance().player.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get()), "client sees it");
        Launcher.play("press N", "tick 30");
        assertFalse(DrawnHatchetSlot.active(p));
        // After stowing, the selection is back on hotbar slot 0, left empty by the setup.
        assertTrue(p.getInventory().getSelected().isEmpty());
        assertTrue(PouchStorage.get(pouch).getStackInSlot(0).is(RickGrimesBeltMod.HATCHET.get()));
    }

    @Test
    void theHatchetInHandIsDrawnByItsRendererAsItsItemModelSays() throws Exception {
        Play.scenario(WeaponsTest.class, "hatchetInHand", "give ricks_hatchet");
    }

    static void hatchetInHand() {
        // drawCalls is read with slot 0 selected and again after selecting slot 1, which holds the
        // given hatchet; the test passes only when the first count is the larger one.
        int holding = BeltStorageTest.drawCalls(Minecraft.getInstance());
        Launcher.play("select 1");
        assertTrue(holding > BeltStorageTest.drawCalls(Minecraft.getInstance()), "HatchetItemRenderer draws the held hatchet");
    }

    @Test
    void keyMDrawsTheRedMacheteFromTheSheathAndStowsItBack() throws Exception {
        Play.scenario(WeaponsTest.class, "machete");
    }

    static void machete() {
        ServerPlayer p = rick();
        ItemStack sheath = wear(PouchType.SHEATH, new ItemStack(RickGrimesBeltMod.MACHETE.get()));
        Launcher.play("press M", "tick 25");
        // The machete occupies the same drawn slot as the hatchet.
        assertTrue(DrawnHatchetSlot.active(p));
        assertTrue(p.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get()));
        Launcher.play("press M", "tick 30");
        assertFalse(DrawnHatchetSlot.active(p));
        assertTrue(PouchStorage.get(sheath).getStackInSlot(0).is(RickGrimesBeltMod.MACHETE.get()));
    }

    @Test
    void keyVDrawsTheFoldingKnifeWhichOpensCutsAndFoldsBeforeGoingBack() throws Exception {
        Play play = Play.scenario(WeaponsTest.class, "knife");
        assertTrue(play.output.contains("Fold the knife or stow your other weapon first."), play.output);
    }

    static void knife() throws Exception {
        ServerPlayer p = rick();
        ItemStack pouch = wear(PouchType.UTILITY, new ItemStack(RickGrimesBeltMod.DMF.get()));
        Launcher.play("press V");
        ItemStack knife = DrawnHatchetSlot.get(p);
        // The knife comes out folded.
        assertTrue(DrawnHatchetSlot.active(p) && FoldingKnifeItem.isKnife(knife) && !FoldingKnifeItem.open(knife));
        // A use followed by 30 ticks opens the blade and lets the opening motion finish.
        Launcher.play("use", "tick 30");
        assertTrue(FoldingKnifeItem.open(knife) && !FoldingKnifeItem.moving(knife));
        // Attacking with the open knife must add an entry for this player to the client's cut map.
        Launcher.play("press attack");
        var cuts = ClientKnifeCuts.read();
        assertTrue(cuts.containsKey(p.getUUID()), "the swing starts a knife cut on the client");
        // V with the blade open must leave the knife drawn; the @Test above checks for the refusal
        // text in the output.
        Launcher.play("press V");
        assertSame(knife, DrawnHatchetSlot.get(p), "an open knife is not put away");
        // Folding it with another use and 30 ticks lets the next V stow it.
        Launcher.play("use", "tick 30", "press V");
        assertFalse(DrawnHatchetSlot.active(p));
        assertTrue(FoldingKnifeItem.isKnife(PouchStorage.get(pouch).getStackInSlot(0)));
    }

    /** Reads the knife cuts the client keeps (a private map of KnifeAnimationClient). */
    static final class ClientKnifeCuts {
        @SuppressWarnings("unchecked")
        static Map<java.util.UUID, ?> read() throws Exception {
            // CUTS is private and static, so it is read by reflection with a null receiver;
            // renaming the field makes this throw NoSuchFieldException.
            var field = com.telvovex.rickgrimesbelt.client.KnifeAnimationClient.class.getDeclaredField("CUTS");
            field.setAccessible(true);
            return (Map<java.util.UUID, ?>) field.get(null);
        }
    }

    @Test
    void hittingAWalkerWithTheHatchetSendsTheStrikeAndTheSwingPredictsIt() throws Exception {
        Play.scenario(WeaponsTest.class, "melee");
    }

    static void melee() {
        ServerPlayer p = rick();
        p.getInventory().setItem(0, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        // An attack that hits nothing must still start the client swing, with progress in [0, 1),
        // but must leave no confirmed strike.
        Launcher.play("tick 10", "press attack");
        float progress = MeleeAnimationClient.progress(Minecraft.getInstance().player, 0);
        assertTrue(progress >= 0 && progress < 1, "the swing alone starts the strike on the client: " + progress);
        assertNull(MeleeAnimationClient.lastConfirmed, "nothing hit");
        Zombie walker = zombie(20);
        attack(walker);
        // The hatchet's 8 (hand 1, hatchet 5, iron 2), less what the walker's armour 2 takes: max(2 - 8 / 2, 0.4) / 25.
        assertEquals(20 - 8 * (1 - 0.4F / 25), walker.getHealth(), 1e-4, "the walker takes the hatchet's damage");
        // lastConfirmed is the strike the client was told about. Variant 0 is the first step of
        // the hatchet cycle that variants walks through.
        var strike = MeleeAnimationClient.lastConfirmed;
        assertTrue(strike != null && strike.player().equals(p.getUUID()) && !strike.machete() && strike.variant() == 0, "" + strike);
        ItemStack hatchet = p.getInventory().getItem(0);
        // 520 uses less the two this blow costs leaves 518.
        assertEquals(520 - 2, hatchet.getMaxDamage() - hatchet.getDamageValue(), "the hatchet keeps its own 520 uses, less the blow's two");
    }

    @Test
    void keyJDrawsTheRevolverFromTheHolsterAndTaczDrawsTheDrawnSlot() throws Exception {
        Play.scenario(WeaponsTest.class, "revolver");
    }

    static void revolver() {
        ServerPlayer p = rick();
        // A glock sits in hotbar slot 0 with its full 17 rounds, so TaCZ has a competing gun to
        // draw.
        p.getInventory().setItem(0, gun("tacz:glock_17", 17));
        ItemStack python = gun("classicr:colt_python", 6);
        wear(PouchType.HOLSTER, python);
        Launcher.play("select 0", "press J", "tick 25");
        assertTrue(DrawnHatchetSlot.active(p));
        ItemStack drawn = p.getInventory().getItem(DrawnHatchetSlot.INDEX);
        // The drawn revolver must keep the six rounds it was built with.
        assertTrue(HatchetActions.isPistol(drawn) && IGun.class.cast(drawn.getItem()).getCurrentAmmoCount(drawn) == 6);
        var gun = IGunOperator.fromLivingEntity(p).getDataHolder().currentGunItem;
        assertTrue(gun != null, "TaCZ was told to draw");
        assertSame(drawn, gun.get(), "TaCZ draws the revolver in the drawn slot, not the hotbar glock");
        Launcher.play("press J", "tick 30");
        assertFalse(DrawnHatchetSlot.active(p));
        // After stowing, TaCZ's current gun must again be the glock stack in hotbar slot 0.
        assertSame(p.getInventory().getItem(0), IGunOperator.fromLivingEntity(p).getDataHolder().currentGunItem.get(),
                "stowed: the client tells TaCZ to draw the hotbar glock again");
    }

    @Test
    void theSpeedloaderTakesSixMagnumRoundsAndTaczReloadsFromItWhenWornBeforeTheInventory() throws Exception {
        // The setup gives a speedloader to slot 0 and uses it, which must open its ModularMenu.
        Play.scenario(WeaponsTest.class, "speedloader", "give magnum_speedloader", "select 0", "use");
    }

    static void speedloader() {
        ServerPlayer p = rick();
        assertTrue(p.containerMenu instanceof ModularMenu, "use opens the loader");
        p.getInventory().setItem(1, rounds("tacz:9mm", 10));
        p.getInventory().setItem(2, rounds("tacz:357mag", 10));
        // Shift-clicks need menu slot indices, so slotOf maps the two inventory slots onto them.
        int nine = slotOf(p, 1), magnum = slotOf(p, 2);
        // The 9mm is tried first and must be refused. Of the 10 magnum rounds the loader takes 6,
        // leaving 4 loose.
        p.containerMenu.clicked(nine, 0, ClickType.QUICK_MOVE, p);
        p.containerMenu.clicked(magnum, 0, ClickType.QUICK_MOVE, p);
        ItemStack loader = p.getInventory().getItem(0);
        ItemStack loaded = PouchStorage.get(loader).getStackInSlot(0);
        assertEquals(6, loaded.getCount());
        assertEquals("tacz:357mag", IAmmo.class.cast(loaded.getItem()).getAmmoId(loaded).toString(), "9mm does not fit a magnum loader");
        assertEquals(4, loose(p));
        p.closeContainer();
        // The loader leaves the hand and goes into the worn speedloader pouch; a utility pouch
        // with 10 magnum rounds is worn beside it.
        p.getInventory().setItem(0, ItemStack.EMPTY);
        wear(PouchType.SPEEDLOADER, loader);
        ItemStack utility = wear(PouchType.UTILITY, rounds("tacz:357mag", 10));
        ItemStack python = gun("classicr:colt_python", 2);
        p.getInventory().setItem(0, python);
        // The python holds 2 of 6, so R needs 4. They must come from the worn loader (6 down to 2)
        // before the utility pouch (stays 10) and before the inventory (stays 4).
        Launcher.play("press R");
        assertEquals(6, IGun.class.cast(python.getItem()).getCurrentAmmoCount(python));
        // Two levels of storage: the worn pouch holds the loader in its slot 0, and the loader
        // holds the rounds in its own slot 0.
        ItemStack worn = PouchStorage.get(CuriosApi.getCuriosInventory(p).orElseThrow()
                .getStacksHandler(PouchType.SPEEDLOADER.slot()).orElseThrow().getStacks().getStackInSlot(0)).getStackInSlot(0);
        assertEquals(2, PouchStorage.get(worn).getStackInSlot(0).getCount(), "the worn loader gave its rounds");
        assertEquals(10, PouchStorage.get(utility).getStackInSlot(0).getCount(), "loose rounds in a pouch come after the loader");
        assertEquals(4, loose(p), "rounds in the inventory come last");
        ItemStack glock = gun("tacz:glock_17", 5);
        p.getInventory().setItem(0, glock);
        p.getInventory().setItem(3, rounds("tacz:9mm", 10));
        // The glock holds 5 of 17 and misses 12. The inventory has 20 rounds of 9mm: the 10
        // refused by the loader plus 10 in slot 3. Taking 12 leaves 8.
        Launcher.play("press R");
        assertEquals(17, IGun.class.cast(glock.getItem()).getCurrentAmmoCount(glock));
        assertEquals(8, p.getInventory().items.stream().filter(s -> s.getItem() instanceof IAmmo a && a.getAmmoId(s).getPath().equals("9mm"))
                .mapToInt(ItemStack::getCount).sum(), "a glock takes the twelve it misses");
    }

    static int loose(ServerPlayer p) {
        int n = 0;
        // Sums every 357mag stack in the player's main inventory list, whatever slot it sits in.
        for (ItemStack s : p.getInventory().items)
            if (s.getItem() instanceof IAmmo ammo && ammo.getAmmoId(s).getPath().equals("357mag")) n += s.getCount();
        return n;
    }

    static int slotOf(ServerPlayer p, int inventorySlot) {
        for (int i = 0; i < p.containerMenu.slots.size(); i++)
            if (p.containerMenu.slots.get(i).container == p.getInventory() && p.containerMenu.slots.get(i).getItem() == p.getInventory().getItem(inventorySlot)) return i;
        throw new AssertionError("no menu slot for " + inventorySlot);
    }

    @Test
    void lucilleMakesHerVictimDripAwardsLucilleIsThirstyAndStainsOnAKillUntilItRinses() throws Exception {
        Play.scenario(WeaponsTest.class, "lucille");
    }

    static void lucille() throws Exception {
        ServerPlayer p = rick();
        ItemStack bat = new ItemStack(CrmContent.LUCILLE.get());
        p.getInventory().setItem(0, bat);
        assertFalse(advanced("lucille_is_thirsty"));
        Zombie walker = zombie(20);
        // A first hit on a 20-health walker leaves it alive; it must start dripping and award
        // lucille_is_thirsty, but without a kill the bat stays clean.
        attack(walker);
        assertTrue(walker.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(CrmContent.DRIPPING.get())));
        assertTrue(advanced("lucille_is_thirsty"));
        assertFalse(LucilleItem.blood(bat));
        attack(zombie(0.1F));
        assertTrue(LucilleItem.blood(bat), "a kill stains the bat");
        // Twenty seconds is 400 ticks; one tick more makes sure the rinse has run.
        Launcher.play("tick 401");
        assertFalse(LucilleItem.blood(bat), "the blood rinses off after 20 seconds");
        var drop = Minecraft.getInstance().particleEngine.createParticle(CrmContent.BLOOD.get(), 0, 64, 0, 0, 0, 0);
        // The particle's sprite field is private in TextureSheetParticle, so it is read by
        // reflection to compare the texture name.
        var sprite = TextureSheetParticle.class.getDeclaredField("sprite");
        sprite.setAccessible(true);
        assertEquals(ResourceLocation.parse("rickgrimesbelt:lucille_blood"), ((TextureAtlasSprite) sprite.get(drop)).contents(),
                "a drop of blood has the texture its particle description names");
    }

    @Test
    void theChristmasBatGlowsOverItsHolderAndTheGlowGoesWhenPutAway() throws Exception {
        Play.scenario(WeaponsTest.class, "festiveGlow", "give christmas_lucille", "give katana", "select 0", "tick 5");
    }

    static void festiveGlow() {
        // The glow is expected in the block above the player's feet position.
        BlockPos head = rick().blockPosition().above();
        // The glow must be present on every one of 60 ticks, so it has to be kept up rather than
        // placed once.
        for (int t = 0; t < 60; t++) {
            Launcher.play("tick");
            assertTrue(rick().level().getBlockState(head).is(CrmContent.GLOW.get()), "no glow on tick " + t);
        }
        // Switching to the katana in slot 1 must clear the glow within 10 ticks.
        Launcher.play("select 1", "tick 10");
        assertFalse(rick().level().getBlockState(head).is(CrmContent.GLOW.get()), "the glow stays");
    }

    @Test
    void aPlayerHoldingTheDrawnKatanaIsDrawnWithItsCarryPose() throws Exception {
        Play.scenario(WeaponsTest.class, "katanaPose", "give katana", "select 0", "tick 20");
    }

    static void katanaPose() {
        var mc = Minecraft.getInstance();
        var model = ((PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(mc.player)).getModel();
        // Limb swing and head angles are zero, so only the held-katana pose moves the right arm.
        model.setupAnim(mc.player, 0F, 0F, mc.player.tickCount, 0F, 0F);
        // Drawn and idle, MeleePresentation rests the main (right) arm at the katana's carry angles.
        assertEquals(-0.2F, model.rightArm.xRot, 1e-6F);
        assertEquals(-0.08F, model.rightArm.yRot, 1e-6F);
        assertEquals(0.1F, model.rightArm.zRot, 1e-6F);
    }

    @Test
    void killOrBeKilledNeedsTenWalkersKilledWithABeltBlade() throws Exception {
        Play.scenario(WeaponsTest.class, "tenKills");
    }

    static void tenKills() {
        ServerPlayer p = rick();
        attack(zombie(0.1F));
        // A kill with bare hands must leave the RickWalkerKills counter at 0.
        assertEquals(0, p.getPersistentData().getInt("RickWalkerKills"), "bare hands do not count");
        p.getInventory().setItem(0, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        for (int i = 0; i < 8; i++) attack(zombie(0.1F));
        p.getInventory().setItem(0, new ItemStack(RickGrimesBeltMod.DMF.get()));
        // The knife is marked open through its BladeOpen data, since a folded knife does not hit;
        // this makes the ninth kill.
        StackData.edit(p.getInventory().getItem(0)).putBoolean("BladeOpen", true);
        attack(zombie(0.1F));
        assertFalse(advanced("kill_or_be_killed"), "nine kills");
        p.getInventory().setItem(0, new ItemStack(RickGrimesBeltMod.MACHETE.get()));
        // The machete kill is the tenth: 8 with the hatchet, 1 with the knife and 1 here.
        attack(zombie(0.1F));
        assertTrue(advanced("kill_or_be_killed"));
    }

    @Test
    void gunfireIsHeardByWalkersOnlyForRealServerShots() throws Exception {
        Play.scenario(WeaponsTest.class, "gunfire");
    }

    static void gunfire() {
        ServerPlayer p = rick();
        ItemStack python = gun("classicr:colt_python", 6);
        // Three shots that must make no noise: one from the client side, one with a hatchet in
        // place of a gun, and one cancelled server shot.
        NeoForge.EVENT_BUS.post(new GunFireEvent(p, python, LogicalSide.CLIENT));
        NeoForge.EVENT_BUS.post(new GunFireEvent(p, new ItemStack(RickGrimesBeltMod.HATCHET.get()), LogicalSide.SERVER));
        GunFireEvent cancelled = new GunFireEvent(p, python, LogicalSide.SERVER);
        cancelled.setCanceled(true);
        NeoForge.EVENT_BUS.post(cancelled);
        assertTrue(ZAUtil.senses(p.level()).isEmpty(), "client shots, non-guns and cancelled shots are silent");
        p.getInventory().setItem(0, python);
        // A real shot with the python in slot 0 must record one sound sense of strength 60 at the
        // player's position.
        Launcher.play("press attack");
        var senses = ZAUtil.senses(p.level());
        assertEquals(1, senses.size());
        assertEquals(EnumSenseType.SOUND, senses.get(0).type());
        assertEquals(60, senses.get(0).strength());
        assertEquals(p.getX(), senses.get(0).pos().x, 1e-6);
    }

    // ---- the rules and error paths ----

    @Test
    void drawingIsRefusedWithoutPouchOrWeaponOnWornGearAndWithAnotherWeaponDrawn() throws Exception {
        Play play = Play.scenario(WeaponsTest.class, "refusals");
        // play.after("press N") looks only at the output after the first N, where the
        // missing-pouch refusal must appear.
        assertTrue(play.after("press N").contains("[action bar] You wear no husky axe pouch."), play.output);
        assertTrue(play.output.contains("[action bar] There is no hatchet in the pouch."), play.output);
        assertTrue(play.output.contains("Repair your worn-out equipment"), play.output);
        assertTrue(play.output.contains("[action bar] Stow your other drawn weapon first."), play.output);
        assertTrue(play.output.contains("[action bar] The husky axe pouch is full."), play.output);
    }

    static void refusals() {
        ServerPlayer p = rick();
        Launcher.play("press N", "tick 25");
        assertFalse(DrawnHatchetSlot.active(p));
        ItemStack pouch = wear(PouchType.AXE, ItemStack.EMPTY);
        Launcher.play("press N", "tick 25");
        assertFalse(DrawnHatchetSlot.active(p));
        PouchStorage.get(pouch).setStackInSlot(0, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        // A GearWear of 1000 makes the pouch count as worn out and triggers the repair message;
        // setting it back to 0 lets the draw succeed.
        StackData.edit(pouch).putInt("GearWear", 1000);
        Launcher.play("press N", "tick 25");
        assertFalse(DrawnHatchetSlot.active(p));
        StackData.edit(pouch).putInt("GearWear", 0);
        Launcher.play("press N", "tick 25");
        assertTrue(DrawnHatchetSlot.active(p));
        // M while the hatchet is drawn must be refused with the "stow your other weapon" message.
        Launcher.play("press M", "tick 30");
        assertTrue(p.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get()), "M does not stow the hatchet");
        // Refilling the pouch makes it full, so the next N cannot stow and the hatchet stays
        // drawn.
        PouchStorage.get(pouch).setStackInSlot(0, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        Launcher.play("press N", "tick 30");
        assertTrue(DrawnHatchetSlot.active(p), "a full pouch takes nothing back");
    }

    @Test
    void theDrawnSlotIsSavedWithThePlayerAndDroppingItFreesTheHand() throws Exception {
        Play.scenario(WeaponsTest.class, "persistence");
    }

    static void persistence() {
        ServerPlayer p = rick();
        wear(PouchType.AXE, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        Launcher.play("press N", "tick 25");
        // Saves to a ListTag and loads into a fresh Inventory, checking that the drawn flag and
        // the selected stack survive the round trip.
        var saved = p.getInventory().save(new net.minecraft.nbt.ListTag());
        var loaded = new net.minecraft.world.entity.player.Inventory(p);
        loaded.load(saved);
        assertTrue(((DrawnHatchetAccess) loaded).belt$isActive());
        assertTrue(loaded.getSelected().is(RickGrimesBeltMod.HATCHET.get()));
        // The vanilla inventory holds 36 main, 4 armour and 1 offhand slots, 41 in all; the drawn
        // slot makes 42.
        assertEquals(42, loaded.getContainerSize());
        // Dropping the whole selected stack must also end the draw and empty the drawn slot.
        ItemStack dropped = p.getInventory().removeFromSelected(false);
        assertTrue(dropped.is(RickGrimesBeltMod.HATCHET.get()));
        assertFalse(DrawnHatchetSlot.active(p));
        assertTrue(p.getInventory().getSelected().isEmpty() && p.getInventory().getItem(DrawnHatchetSlot.INDEX).isEmpty());
    }

    @Test
    void aRunningDrawBlocksAttacksAndIsCancelledBySwitchingTheHotbarSlot() throws Exception {
        Play.scenario(WeaponsTest.class, "busy");
    }

    static void busy() {
        ServerPlayer p = rick();
        ItemStack pouch = wear(PouchType.AXE, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        Zombie walker = zombie(20);
        // N without ticks leaves the draw still running.
        Launcher.play("press N");
        assertTrue(HatchetActions.busy(p));
        // The hit result is set by hand with no charge ticks, so the attack lands during the
        // running draw and must do nothing.
        Minecraft.getInstance().hitResult = new EntityHitResult(walker, walker.position());
        Launcher.play("press attack");
        assertEquals(20, walker.getHealth(), "no hit while drawing");
        // Switching to hotbar slot 3 must cancel the draw, and the hatchet must stay in the pouch
        // even after 25 ticks.
        Launcher.play("select 3", "tick 25");
        assertFalse(HatchetActions.busy(p));
        assertFalse(DrawnHatchetSlot.active(p));
        assertTrue(PouchStorage.get(pouch).getStackInSlot(0).is(RickGrimesBeltMod.HATCHET.get()), "the hatchet stays in the pouch");
    }

    @Test
    void meleeVariantsCycleByWeaponAndCriticalAndClosedKnivesCannotHit() throws Exception {
        Play.scenario(WeaponsTest.class, "variants");
    }

    static void variants() {
        ServerPlayer p = rick();
        p.getInventory().setItem(0, new ItemStack(RickGrimesBeltMod.HATCHET.get()));
        Zombie walker = zombie(1000);
        StringBuilder seen = new StringBuilder();
        // Four plain hatchet hits give variants 0, 1, 2, 0, a cycle of three. A critical hit and
        // the machete each give variant 0, which makes "012000".
        for (int i = 0; i < 4; i++) {
            attack(walker);
            seen.append(MeleeAnimationClient.lastConfirmed.variant());
        }
        // A fall distance above zero lets the next blow count as critical.
        p.fallDistance = 1;
        attack(walker);
        assertTrue(MeleeAnimationClient.lastConfirmed.critical());
        seen.append(MeleeAnimationClient.lastConfirmed.variant());
        p.fallDistance = 0;
        p.getInventory().setItem(0, new ItemStack(RickGrimesBeltMod.MACHETE.get()));
        attack(walker);
        assertTrue(MeleeAnimationClient.lastConfirmed.machete());
        seen.append(MeleeAnimationClient.lastConfirmed.variant());
        assertEquals("012000", seen.toString());
        p.getInventory().setItem(0, new ItemStack(RickGrimesBeltMod.DMF.get()));
        float health = walker.getHealth();
        attack(walker);
        // The DMF goes in without BladeOpen, so it is folded and the 1000-health walker's health
        // must not move.
        assertEquals(health, walker.getHealth(), "a folded knife does not hit");
    }

    @Test
    void theMagnumPartialReloadTakesOnlyTheMissingRoundsFromWornPouches() throws Exception {
        Play.scenario(WeaponsTest.class, "partialReload");
    }

    static void partialReload() {
        ServerPlayer p = rick();
        wear(PouchType.UTILITY, rounds("tacz:357mag", 20));
        var holder = IGunOperator.fromLivingEntity(p).getDataHolder();
        ItemStack python = gun("classicr:colt_python", 4);
        holder.reloadStateType = ReloadState.StateType.TACTIC_RELOAD_FEEDING;
        // During tactical reload feeding, the python at 4 of 6 may take only the 2 it misses,
        // although 6 are asked for.
        assertEquals(2, new ModernKineticGunScriptAPI(p, holder, python).consumeAmmoFromPlayer(6), "capped at the missing two");
        holder.reloadStateType = ReloadState.StateType.NOT_RELOADING;
        assertEquals(6, new ModernKineticGunScriptAPI(p, holder, python).consumeAmmoFromPlayer(6), "not reloading: as asked");
        // The utility pouch started with 20 rounds; 2 and then 6 were taken, leaving 12.
        assertEquals(12, PouchStorage.get(CuriosApi.getCuriosInventory(p).orElseThrow()
                .getStacksHandler(PouchType.UTILITY.slot()).orElseThrow().getStacks().getStackInSlot(0)).getStackInSlot(0).getCount());
    }

    @Test
    void reloadBudgetAndMagnumPathRules() {
        // The limit is the smaller of the asked count and the missing rounds while reloading: (10,
        // 4) gives 4 and (3, 4) gives 3. A negative missing count gives 0, and when not reloading
        // the asked count passes unchanged.
        assertEquals(4, ReloadBudget.limit(10, 4, true));
        assertEquals(3, ReloadBudget.limit(3, 4, true));
        assertEquals(0, ReloadBudget.limit(10, -2, true));
        assertEquals(10, ReloadBudget.limit(10, 4, false));
        // Only the exact lower-case paths count; a suffixed or upper-case variant does not.
        assertTrue(AmmoRules.magnumPath("357mag") && AmmoRules.magnumPath("44_magnum"));
        assertFalse(AmmoRules.magnumPath("357mag_ap") || AmmoRules.magnumPath("9mm") || AmmoRules.magnumPath("357MAG"));
    }
}
