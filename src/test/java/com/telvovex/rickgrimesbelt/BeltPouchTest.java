/*
 * Drives the mod's pouches, gear menu and quick-selection wheel through scripted play, in the
 * shape each JUnit test here uses: a test passes the name of a static scenario method plus give
 * commands to Play.scenario, and that method then acts as the player. Scenarios wear Curios items
 * with CurioInventories.equip, press keys and click screens through standin.Launcher.play, and
 * read the results back from PouchStorage, GearCondition, MolleLayout and DrawnHatchetSlot. Some
 * tests also search the captured game output for chat or advancement text. The helpers at the top
 * are shared by every scenario.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;

import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.telvovex.rickgrimesbelt.client.GearScreen;
import com.telvovex.rickgrimesbelt.client.ModularScreen;
import com.telvovex.rickgrimesbelt.client.BeltScreen;
import com.telvovex.rickgrimesbelt.client.RadialScreen;
import com.telvovex.rickgrimesbelt.client.SurvivorClient;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.storage.GearMenu;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.CurioInventories;

/** Pouches on the modular belt, gear customization (key O) and quick selection (the grave key). */
class BeltPouchTest {
    static ServerPlayer player() { return BeltStorageTest.player(); }

    static ItemStack item(String id) { return BeltStorageTest.item(id); }

    /**
     * Indexes the equipped-pouch array by ordinal, so it returns whatever sits at that type's
     * position in PouchAccess.equipped, which may be an empty stack when that pouch is not worn.
     */
    static ItemStack pouch(ServerPlayer p, PouchType type) { return PouchAccess.equipped(p, false)[type.ordinal()]; }

    /** The player puts a stack into a Curios slot, as the Curios screen does. */
    static boolean wear(ServerPlayer p, String slot, String id) { return CurioInventories.equip(p, slot, 0, item(id)); }

    /**
     * Every pouch item id is the mod namespace plus the type's id, and it goes into the Curios
     * slot the type names.
     */
    static boolean wear(ServerPlayer p, PouchType type) { return wear(p, type.slot(), "rickgrimesbelt:" + type.id); }

    /** Holds the grave key long enough for the wheel, then clicks above its centre. */
    static RadialScreen wheel() throws InterruptedException {
        // The key stays down across two ticks 240 ms apart; a single tick with the key down does
        // not yet show the wheel.
        KeyMapping.set(SurvivorClient.WHEEL.getKey(), true);
        standin.Launcher.play("tick");
        Thread.sleep(240);
        standin.Launcher.play("tick");
        RadialScreen wheel = assertInstanceOf(RadialScreen.class, Minecraft.getInstance().screen);
        // Clicks 50 pixels straight above the screen centre, where the first choice sits, so this
        // always takes choice 0.
        wheel.mouseClicked(wheel.width / 2.0, wheel.height / 2.0 - 50, 0);
        // Releasing the key and ticking again lets the click take effect and the wheel close
        // before the caller checks the result.
        KeyMapping.set(SurvivorClient.WHEEL.getKey(), false);
        standin.Launcher.play("tick");
        return wheel;
    }

    @Test
    void pouchesGoOnTheModularBeltAndKeepTheirOwnContents() throws Exception {
        // The give commands fill hotbar slots 0, 1 and 2 with the hatchet, 20 paper and a diamond,
        // which the menu slot numbers below rely on.
        Play.scenario(BeltPouchTest.class, "pouches", "give ricks_hatchet", "give paper 20", "give diamond");
    }

    static void pouches() {
        ServerPlayer p = player();
        assertTrue(wear(p, "belt", "rickgrimesbelt:bare_belt"));
        assertTrue(wear(p, PouchType.HANDCUFF));
        assertTrue(wear(p, PouchType.AXE));
        standin.Launcher.play("press B");
        assertInstanceOf(ModularMenu.class, p.containerMenu);
        Screen screen = assertInstanceOf(ModularScreen.class, Minecraft.getInstance().screen);
        // The modular menu is centred, so left and top are its origin on screen and all click
        // positions below are offsets from it.
        int left = (screen.width - ModularMenu.WIDTH) / 2, top = (screen.height - ModularMenu.HEIGHT) / 2;
        // Each pouch type has a 36-pixel-wide tab starting 21 pixels in, and the click lands 12
        // pixels into it; for ordinal 0 that is left + 33.
        screen.mouseClicked(left + 21 + PouchType.HANDCUFF.ordinal() * 36 + 12, top + 40, 0);
        assertEquals(PouchType.HANDCUFF.ordinal(), ((ModularMenu) p.containerMenu).selection());
        p.containerMenu.clicked(40, 0, ClickType.QUICK_MOVE, p); // the paper, hotbar slot 1
        // The shift-click put all 20 paper into menu slot 6, and the count is cut in place before
        // setChanged saves it, so the expected total below is 20 − 5 = 15.
        p.containerMenu.slots.get(6).getItem().shrink(5); // as a shift-click does, before the slot saves
        // Calls System.gc() until an object held only by a weak reference is cleared, so at least
        // one collection runs between the in-place change and the save.
        for (var collected = new WeakReference<>(new Object()); collected.get() != null; ) System.gc();
        p.containerMenu.slots.get(6).setChanged();
        screen.mouseClicked(left + 21 + PouchType.AXE.ordinal() * 36 + 12, top + 40, 0);
        p.containerMenu.clicked(39, 0, ClickType.QUICK_MOVE, p); // the hatchet, hotbar slot 0
        // The diamond fits nowhere in the axe pouch, so the quick move sends it from the hotbar to
        // the first main-inventory slot, index 9.
        p.containerMenu.clicked(41, 0, ClickType.QUICK_MOVE, p); // a diamond has no place in an axe pouch
        assertTrue(p.getInventory().getItem(9).is(Items.DIAMOND), "so it went up into the inventory");
        // The contents are checked only after the menu closes, as the Esc key would close it.
        Minecraft.getInstance().screen.onClose(); // Esc
        assertTrue(PouchStorage.get(pouch(p, PouchType.AXE)).getStackInSlot(0).is(RickGrimesBeltMod.HATCHET.get()));
        assertEquals(15, PouchStorage.get(pouch(p, PouchType.HANDCUFF)).getStackInSlot(0).getCount());
        PouchStorage copy = PouchStorage.get(pouch(p, PouchType.AXE).copy());
        assertTrue(copy.getStackInSlot(0).is(RickGrimesBeltMod.HATCHET.get()), "the contents are saved on the pouch stack");
        assertTrue(PouchAccess.hasPayload(pouch(p, PouchType.AXE), true));
        // The expected mask sets bits 1, 3 and 7, that is 2 + 8 + 128 = 138, for a bare belt
        // wearing these two pouches.
        assertEquals(1 << 1 | 1 << 3 | 1 << 7, PouchAccess.renderMask(p));
        // a pouch held in hand opens on its own
        p.getInventory().setItem(0, item("rickgrimesbelt:utility_pouch"));
        standin.Launcher.play("use");
        // Using a pouch from the hand opens the same menu type, with beltView false.
        assertFalse(assertInstanceOf(ModularMenu.class, p.containerMenu).beltView);
    }

    @Test
    void pouchesGoOnlyInTheirOwnSlotOnAMatchingBeltWithRoomForThem() throws Exception {
        Play.scenario(BeltPouchTest.class, "pouchRules");
    }

    static void pouchRules() {
        ServerPlayer p = player();
        assertFalse(wear(p, PouchType.UTILITY), "no belt worn");
        assertTrue(wear(p, "belt", "rickgrimesbelt:bare_belt"));
        // Each failing wear call has a message naming the rule that refuses it, and each is tried
        // only once the earlier rules are met.
        assertFalse(wear(p, PouchType.HOLSTER.slot(), "rickgrimesbelt:utility_pouch"), "another pouch's slot");
        assertFalse(wear(p, PouchType.HOLSTER.slot(), "rickgrimesbelt:crm_drop_leg_holster"), "a CRM pouch on a leather belt");
        assertTrue(wear(p, PouchType.AXE));
        assertFalse(wear(p, PouchType.SHEATH), "one hatchet carrier at a time");
        // The MOLLE flag and a stored mount are written straight into the belt's data, so the next
        // wear check reads a layout that has no free mount for the utility pouch.
        StackData.edit(BeltAccess.findEquipped(p)).putBoolean("MolleLayout", true);
        StackData.edit(BeltAccess.findEquipped(p)).putInt("Mount" + PouchType.UTILITY.ordinal(), 2); // the axe pouch's mount
        assertFalse(wear(p, PouchType.UTILITY), "that MOLLE mount is taken");
        assertTrue(wear(p, PouchType.HOLSTER));
        standin.Launcher.play("press B");
        // Opening the belt's menu with B blocks Curios equips while it stays open.
        assertFalse(wear(p, PouchType.SPEEDLOADER), "not while the belt's menu is open");
    }

    @Test
    void eachCurioSlotTakesOnlyTheCuriosItsValidatorNames() throws Exception {
        Play.scenario(BeltPouchTest.class, "slotValidators");
    }

    /** Every item the slot files' predicates and the curios item tags let in, each alone in its slot (a belt stays for its pouches). */
    static void slotValidators() {
        ServerPlayer p = player();
        var curios = CuriosApi.getCuriosInventory(p).orElseThrow().getCurios();
        // Paper is tried in every registered Curios slot and must be refused by each.
        for (String slot : curios.keySet()) assertFalse(wear(p, slot, "minecraft:paper"), slot + " took paper");
        assertFalse(wear(p, "rgb_sheriff_badge", "rickgrimesbelt:sheriff_hat"), "a hat in the badge slot");
        for (String fit : new String[]{"rgb_sheriff_hat sheriff_hat", "rgb_sheriff_badge detachable_sheriff_badge",
                "rgb_sheriff_bag sheriff_bag", "rgb_walker_mask walker_mask", "rgb_walker_mask stitched_walker_mask",
                "rgb_walker_mask torn_walker_mask", "belt bare_belt", "rgb_husky_axe_pouch husky_axe_pouch",
                "rgb_double_speedloader_pouch double_speedloader_pouch", "rgb_handcuff_pouch handcuff_pouch",
                "rgb_utility_pouch utility_pouch", "rgb_revolver_holster revolver_holster", "rgb_knife_sheath knife_sheath",
                "belt crm_belt", "rgb_handcuff_pouch crm_grenade_pouch", "rgb_utility_pouch crm_utility_pouch",
                "rgb_revolver_holster crm_drop_leg_holster"}) {
            String slot = fit.split(" ")[0];
            // Only one belt fits, so the belt slot is emptied before the next belt goes in. This
            // order also keeps bare_belt worn for the leather pouches and crm_belt worn for the
            // CRM pouches that follow it in the list.
            if (slot.equals("belt")) curios.get(slot).getStacks().setStackInSlot(0, ItemStack.EMPTY);
            assertTrue(wear(p, slot, "rickgrimesbelt:" + fit.split(" ")[1]), fit);
            // Every slot other than the belt slot is emptied after its check, so the next item in
            // that slot finds it free.
            if (!slot.equals("belt")) curios.get(slot).getStacks().setStackInSlot(0, ItemStack.EMPTY);
        }
    }

    @Test
    void eachPouchHoldsOnlyWhatItIsMadeFor() throws Exception {
        Play.scenario(BeltPouchTest.class, "pouchLimits");
    }

    static void pouchLimits() {
        ItemStack paper = new ItemStack(Items.PAPER, 64), hatchet = item("rickgrimesbelt:ricks_hatchet");
        ItemStack knife = item("rickgrimesbelt:gerber_dmf"), machete = item("rickgrimesbelt:red_machete");
        ItemStack loader = item("rickgrimesbelt:magnum_speedloader");
        // Gun and ammo stacks are built with the TaCZ builders from their registry ids, so no give
        // command is needed.
        ItemStack glock = GunItemBuilder.create().setId(ResourceLocation.parse("tacz:glock_17")).build(null);
        ItemStack shotgun = GunItemBuilder.create().setId(ResourceLocation.parse("tacz:m870")).build(null);
        ItemStack magnum = AmmoItemBuilder.create().setId(ResourceLocation.parse("tacz:357mag")).setCount(10).build();
        ItemStack nines = AmmoItemBuilder.create().setId(ResourceLocation.parse("tacz:9mm")).setCount(10).build();
        PouchStorage axe = PouchStorage.get(item("rickgrimesbelt:husky_axe_pouch"));
        assertEquals(0, axe.insertItem(0, hatchet.copy(), false).getCount());
        // A simulated insert into slot 1 hands back the whole hatchet, which shows the axe pouch
        // accepts it only in slot 0.
        assertEquals(1, axe.insertItem(1, hatchet.copy(), true).getCount(), "only slot 0");
        assertEquals(64, axe.insertItem(0, paper.copy(), true).getCount());
        PouchStorage sheath = PouchStorage.get(item("rickgrimesbelt:knife_sheath"));
        assertTrue(sheath.isItemValid(0, machete) && !sheath.isItemValid(0, hatchet) && !sheath.isItemValid(0, knife));
        PouchStorage holster = PouchStorage.get(item("rickgrimesbelt:revolver_holster"));
        assertTrue(holster.isItemValid(0, glock) && !holster.isItemValid(0, shotgun) && !holster.isItemValid(1, glock));
        PouchStorage utility = PouchStorage.get(item("rickgrimesbelt:utility_pouch"));
        assertTrue(utility.isItemValid(0, knife) && utility.isItemValid(0, nines) && !utility.isItemValid(0, paper));
        ItemStack open = knife.copy();
        StackData.edit(open).putBoolean("BladeOpen", true);
        // The same knife stops fitting once its BladeOpen flag is set.
        assertFalse(utility.isItemValid(0, open), "an open blade");
        assertEquals(0, utility.getSlotLimit(1));
        PouchStorage loaders = PouchStorage.get(item("rickgrimesbelt:double_speedloader_pouch"));
        // Two speedloaders offered to slot 1 leave one behind.
        assertEquals(1, loaders.insertItem(1, loader.copyWithCount(2), false).getCount(), "one per slot");
        assertFalse(loaders.isItemValid(2, loader));
        PouchStorage cuffs = PouchStorage.get(item("rickgrimesbelt:handcuff_pouch"));
        // Slot 5 of the handcuff pouch takes a full stack of 64 paper, yet every item listed next
        // is refused there.
        assertEquals(0, cuffs.insertItem(5, paper.copy(), false).getCount());
        for (ItemStack nested : new ItemStack[]{hatchet, knife, loader, item("rickgrimesbelt:utility_pouch"),
                item("rickgrimesbelt:bare_belt"), item("rickgrimesbelt:sheriff_bag")})
            assertFalse(cuffs.isItemValid(0, nested), nested.toString());
        PouchStorage rounds = PouchStorage.get(loader.copy());
        // Ten magnum rounds go into the speedloader's own storage and four come back, so it holds
        // six.
        assertEquals(4, rounds.insertItem(0, magnum, false).getCount(), "six magnum rounds");
        assertFalse(rounds.isItemValid(0, nines));
        assertFalse(PouchStorage.get(item("rickgrimesbelt:crm_grenade_pouch")).isItemValid(0, paper));
    }

    @Test
    void keyOCustomizesTheWornBeltAndWearingOneAwardsDaysGoneBye() throws Exception {
        Play play = Play.scenario(BeltPouchTest.class, "gear", "give leather 2");
        // The advancement message appears only in the captured server output, so it is checked
        // after the scenario has ended.
        assertTrue(play.output.contains("has made the advancement [Days Gone Bye]"), play.output);
    }

    static void gear() {
        ServerPlayer p = player();
        var days = p.server.getAdvancements().get(ResourceLocation.parse("rickgrimesbelt:days_gone_bye"));
        assertFalse(p.getAdvancements().getOrStartProgress(days).isDone());
        assertTrue(wear(p, "belt", "rickgrimesbelt:bare_belt"));
        assertTrue(wear(p, PouchType.UTILITY));
        ItemStack belt = BeltAccess.findEquipped(p);
        standin.Launcher.play("press O");
        // Opening the gear screen with O is what grants the advancement here, since it is not yet
        // done after the belt is worn.
        assertTrue(p.getAdvancements().getOrStartProgress(days).isDone());
        assertSame(belt, assertInstanceOf(GearMenu.class, p.containerMenu).owner);
        assertInstanceOf(GearScreen.class, Minecraft.getInstance().screen);
        // Leather colour is clicked twice, taking the colour from 0 to 2, while style and insignia
        // each get one click. MOLLE layout then turns the layout on, and Utility followed by Front
        // puts the utility pouch on mount 0.
        standin.Launcher.play("click Leather colour", "click Leather colour", "click Season / finish", "click Insignia",
                "click MOLLE layout", "click Utility", "click Front");
        assertEquals(2, GearCondition.color(belt));
        assertEquals(1, GearCondition.style(belt));
        assertEquals(1, GearCondition.insignia(belt));
        assertTrue(MolleLayout.enabled(belt));
        assertEquals(0, MolleLayout.position(belt, PouchType.UTILITY));
        assertEquals(MolleLayout.ANCHORS[0], MolleLayout.target(p, PouchType.UTILITY));
        // wear from a hit, repaired for the whole set with one leather
        p.hurt(p.damageSources().generic(), 10);
        assertEquals(10, GearCondition.wear(belt));
        assertEquals(10, GearCondition.wear(pouch(p, PouchType.UTILITY)));
        standin.Launcher.play("tick");
        GearMenu seen = ((GearScreen) Minecraft.getInstance().screen).getMenu();
        // After a tick, the 18 values the client screen's menu holds must match the server menu's
        // values one by one.
        for (int i = 0; i < 18; i++) assertEquals(((GearMenu) p.containerMenu).value(i), seen.value(i), "the screen's value " + i);
        standin.Launcher.play("click Repair · 1 leather");
        assertEquals(0, GearCondition.wear(belt));
        assertEquals(0, GearCondition.wear(pouch(p, PouchType.UTILITY)));
        // The repair takes one of the two given leather for belt and pouch together, so one is
        // left in hotbar slot 0.
        assertEquals(1, p.getInventory().getItem(0).getCount());
    }

    @Test
    void gearRulesRefuseWhatAPieceCannotTake() throws Exception {
        Play.scenario(BeltPouchTest.class, "gearRules", "give crm_belt", "give magnum_speedloader", "give knife_sheath");
    }

    /** A button id the client sends for the open gear menu (what a tampered or stale screen could send). */
    static void button(ServerPlayer p, int id) { Minecraft.getInstance().gameMode.handleInventoryButtonClick(p.containerMenu.containerId, id); }

    static void gearRules() {
        ServerPlayer p = player();
        // The give order places crm_belt, the speedloader and the knife sheath in hotbar slots 0,
        // 1 and 2, and select N later holds each in turn.
        ItemStack crm = p.getInventory().getItem(0), loader = p.getInventory().getItem(1), sheath = p.getInventory().getItem(2);
        GearCondition.add(loader, 400);
        standin.Launcher.play("select 1", "press O", "click Maintain · 1 iron nugget");
        assertEquals(400, GearCondition.wear(loader), "no iron nugget, no maintenance");
        // Button ids go straight to the server menu here, bypassing the screen, so the refusals
        // below are enforced by the menu itself.
        button(p, 10);
        assertFalse(StackData.get(loader).contains("GearStyle"), "a speedloader has no style");
        p.getInventory().add(new ItemStack(Items.IRON_NUGGET));
        standin.Launcher.play("click Maintain · 1 iron nugget");
        // With a nugget present, maintenance lowers the wear from 400 to 100 and uses the nugget
        // up.
        assertEquals(100, GearCondition.wear(loader));
        assertFalse(p.getInventory().contains(new ItemStack(Items.IRON_NUGGET)));
        Minecraft.getInstance().screen.onClose(); // Esc
        standin.Launcher.play("select 2", "press O");
        assertSame(sheath, ((GearMenu) p.containerMenu).owner);
        button(p, 12);
        button(p, 13);
        button(p, 1);
        // After three refused buttons the sheath still has no stack data at all.
        assertEquals(null, StackData.get(sheath), "no insignia and no MOLLE on a sheath, nothing to repair");
        Minecraft.getInstance().screen.onClose();
        standin.Launcher.play("select 0", "press O");
        assertSame(crm, ((GearMenu) p.containerMenu).owner);
        button(p, 11);
        // Button 11 leaves crm_belt with no data either.
        assertEquals(null, StackData.get(crm), "CRM webbing is only repaired");
        Minecraft.getInstance().screen.onClose();
        assertTrue(wear(p, "belt", "rickgrimesbelt:bare_belt"));
        assertTrue(wear(p, PouchType.AXE));
        assertTrue(wear(p, PouchType.HOLSTER));
        ItemStack belt = BeltAccess.findEquipped(p);
        ItemStack[] worn = PouchAccess.equipped(p, false);
        // Worn is the ordinal-indexed array of worn pouches that move uses to find the pouch it is
        // asked to move.
        assertFalse(MolleLayout.move(belt, worn, PouchType.AXE, 0), "MOLLE is off");
        StackData.edit(belt).putBoolean("MolleLayout", true);
        assertFalse(MolleLayout.move(belt, worn, PouchType.AXE, 6), "the holster's mount");
        assertFalse(MolleLayout.move(belt, worn, PouchType.UTILITY, 0), "no utility pouch worn");
        // Mount 8 is refused and mount 7 is accepted, so 7 is the highest mount the axe pouch can
        // take here.
        assertFalse(MolleLayout.move(belt, worn, PouchType.AXE, 8));
        assertTrue(MolleLayout.move(belt, worn, PouchType.AXE, 7));
        StackData.edit(belt).putInt("Mount" + PouchType.AXE.ordinal(), -1);
        // After the move, a stored mount of -1 for the axe still reads back as position 7.
        assertEquals(7, MolleLayout.position(belt, PouchType.AXE));
    }

    @Test
    void theGraveKeyWheelDrawsACaseItemAndStowsItBack() throws Exception {
        Play.scenario(BeltPouchTest.class, "quick");
    }

    static void quick() throws InterruptedException {
        ServerPlayer p = player();
        assertTrue(wear(p, "belt", "rickgrimesbelt:bare_belt"));
        assertTrue(wear(p, PouchType.HANDCUFF));
        ItemStack cuffs = item("rickgrimesbelt:handcuffs");
        // The handcuffs go into pouch slot 2, and the tick lets the client see them before the
        // wheel opens.
        PouchStorage.get(pouch(p, PouchType.HANDCUFF)).insertItem(2, cuffs, false);
        standin.Launcher.play("tick");
        RadialScreen wheel = wheel();
        assertEquals(1, wheel.choices().size());
        assertEquals(5, wheel.choices().get(0).kind());
        // Choosing the one wheel entry moves the cuffs out of pouch slot 2 into the drawn slot and
        // records the handcuff pouch as their source.
        assertTrue(DrawnHatchetSlot.active(p));
        assertTrue(DrawnHatchetSlot.get(p).is(RickGrimesBeltMod.HANDCUFFS.get()));
        assertTrue(PouchStorage.get(pouch(p, PouchType.HANDCUFF)).getStackInSlot(2).isEmpty());
        assertTrue(QuickSelection.drawnFrom(p, PouchType.HANDCUFF));
        wheel = wheel();
        // While an item is drawn, the wheel's first choice becomes the stow action, and taking it
        // returns the cuffs to slot 2.
        assertEquals("Stow drawn item", wheel.choices().get(0).label());
        assertFalse(DrawnHatchetSlot.active(p));
        assertTrue(PouchStorage.get(pouch(p, PouchType.HANDCUFF)).getStackInSlot(2).is(RickGrimesBeltMod.HANDCUFFS.get()));
    }

    @Test
    void theWheelOpensTheWornSheriffBag() throws Exception {
        Play.scenario(BeltPouchTest.class, "wheelBag");
    }

    static void wheelBag() throws InterruptedException {
        assertTrue(wear(player(), "rgb_sheriff_bag", "rickgrimesbelt:sheriff_bag"));
        standin.Launcher.play("tick");
        assertEquals("Open sheriff bag", wheel().choices().get(0).label());
        // Choosing the bag from the wheel leaves the bag's screen open instead of returning to the
        // game.
        assertInstanceOf(BeltScreen.class, Minecraft.getInstance().screen, "the bag's screen stays open after the wheel closes");
    }

    @Test
    void quickSelectionRefusesWhenACaseItemIsOutOrItsSlotIsTakenOrThePouchIsWornOut() throws Exception {
        Play play = Play.scenario(BeltPouchTest.class, "quickRules");
        // The two refusal messages go to the player's chat and are checked in the captured output
        // once the scenario ends.
        assertTrue(play.output.contains("Return the drawn case item using the wheel first."), play.output);
        assertTrue(play.output.contains("The item's case slot is occupied."), play.output);
    }

    static void quickRules() {
        ServerPlayer p = player();
        assertTrue(wear(p, "belt", "rickgrimesbelt:bare_belt"));
        assertTrue(wear(p, PouchType.HANDCUFF));
        assertTrue(wear(p, PouchType.AXE));
        PouchStorage cases = PouchStorage.get(pouch(p, PouchType.HANDCUFF));
        cases.insertItem(0, new ItemStack(Items.PAPER, 5), false);
        PouchStorage.get(pouch(p, PouchType.AXE)).insertItem(0, item("rickgrimesbelt:ricks_hatchet"), false);
        // Adding 1000 wear makes the pouch worn out, and the matching −1000 later takes it back to
        // its starting wear.
        GearCondition.add(pouch(p, PouchType.HANDCUFF), 1000);
        // Quick requests are sent as client packets, and each one takes effect only after the
        // following tick.
        SurvivorNetwork.quick(5, 0);
        standin.Launcher.play("tick");
        assertFalse(DrawnHatchetSlot.active(p), "a worn-out pouch gives nothing");
        GearCondition.add(pouch(p, PouchType.HANDCUFF), -1000);
        SurvivorNetwork.quick(5, 0);
        standin.Launcher.play("tick");
        assertEquals(5, DrawnHatchetSlot.get(p).getCount());
        // The hatchet request gets five ticks, yet the drawn slot still holds the paper, because
        // only one item may be drawn at a time.
        SurvivorNetwork.quick(1, 0); // the hatchet, while paper is out
        standin.Launcher.play("tick 5");
        assertTrue(DrawnHatchetSlot.get(p).is(Items.PAPER));
        // Pouch slot 0 is empty while the paper is drawn; putting string there blocks the stow
        // request that follows.
        cases.insertItem(0, new ItemStack(Items.STRING), false);
        SurvivorNetwork.quick(8, 0);
        standin.Launcher.play("tick");
        assertTrue(DrawnHatchetSlot.get(p).is(Items.PAPER), "its slot is taken");
        cases.extractItem(0, 1, false);
        SurvivorNetwork.quick(8, 0);
        standin.Launcher.play("tick");
        assertFalse(DrawnHatchetSlot.active(p));
        // Once the string is removed, the stow request puts all 5 paper back into slot 0.
        assertEquals(5, cases.getStackInSlot(0).getCount());
    }
}
