/*
 * Drives the belt, the sheriff bag and the legacy belt through a running game. Each @Test hands
 * Play.scenario this class, the name of one static method below and any console commands, and that
 * static method then asserts against the server player and the client. Most checks read the
 * stack's own saved data through saved(), which proves that contents live on the belt or bag item
 * itself. Menu indexes follow one layout: storage slots count from 0 and the hotbar starts at 45,
 * so hotbar slot n is menu slot 45 + n.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvovex.rickgrimesbelt.client.BeltScreen;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.storage.BeltMenu;
import com.telvovex.rickgrimesbelt.storage.BeltStorage;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.CurioInventories;

/** The belt's and the sheriff bag's storage, the legacy belt's conversion and the Curios belt slot. */
class BeltStorageTest {
    /**
     * Every scenario acts on the first player in the server's player list.
     */
    static ServerPlayer player() {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0);
    }

    /**
     * Builds a one-item stack from a namespaced id such as "rickgrimesbelt:bare_belt", looked up
     * in the built-in item registry.
     */
    static ItemStack item(String id) {
        return new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    /**
     * Reads slot 0 of the named Curios slot type; orElseThrow fails the test at once if the player
     * has no Curios inventory or lacks that slot type.
     */
    static ItemStack curio(ServerPlayer p, String slot) {
        return CuriosApi.getCuriosInventory(p).orElseThrow().getStacksHandler(slot).orElseThrow().getStacks().getStackInSlot(0);
    }

    /** Slot 0 of the belt's saved inventory, read from the stack's own data. */
    static String saved(ItemStack carrier) {
        // Returns "" when the stack has no storage tag at all and "[]" when the tag exists with an
        // empty item list; the tests depend on that difference, as beltWithB ends on "[]" while
        // legacy and refused expect "".
        CompoundTag data = StackData.child(carrier, BeltStorage.STORAGE_KEY);
        return data == null ? "" : data.getList("Items", Tag.TAG_COMPOUND).toString();
    }

    @Test
    void aBeltWornInTheLegsSlotIsDrawnOnThePlayer() throws Exception {
        Play.scenario(BeltStorageTest.class, "beltLayer");
    }

    static void beltLayer() {
        var mc = Minecraft.getInstance();
        // The count taken before the belt is put on is the baseline; after a tick, any extra
        // buffer requests can only come from drawing the worn belt.
        int bare = drawCalls(mc);
        player().setItemSlot(EquipmentSlot.LEGS, item("rickgrimesbelt:rick_grimes_belt"));
        standin.Launcher.play("tick");
        assertTrue(drawCalls(mc) > bare, "BeltLayer draws the worn belt");
    }

    /** How many buffers the player's renderer asks for while drawing the client player. */
    static int drawCalls(Minecraft mc) {
        // A one-element array lets the lambda below increment a counter, since a captured local
        // must be effectively final.
        int[] calls = {0};
        var renderer = (net.minecraft.client.renderer.entity.player.PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(mc.player);
        // The buffer source hands back VertexConsumer.NONE, so the render pass runs through but
        // draws nothing; only the number of buffer requests is kept.
        renderer.render(mc.player, 0F, 0F, new com.mojang.blaze3d.vertex.PoseStack(),
                type -> { calls[0]++; return com.mojang.blaze3d.vertex.VertexConsumer.NONE; }, LightTexture.FULL_BRIGHT);
        return calls[0];
    }

    @Test
    void keyBOpensTheBeltAndItsContentsStayOnTheBeltStack() throws Exception {
        // The first "press B" comes before any belt is given, so it must report that there is
        // none; the belt then lands in hotbar slot 0 and the five diamonds in slot 1 before the
        // menu opens.
        Play play = Play.scenario(BeltStorageTest.class, "beltWithB", "press B", "give rick_grimes_belt", "give diamond 5", "press B");
        assertTrue(play.after("press B").contains("[action bar] You have no belt."), play.output);
    }

    static void beltWithB() {
        ServerPlayer p = player();
        assertInstanceOf(BeltMenu.class, p.containerMenu);
        assertInstanceOf(BeltScreen.class, Minecraft.getInstance().screen);
        p.containerMenu.clicked(46, 0, ClickType.QUICK_MOVE, p); // diamonds, hotbar slot 1
        assertTrue(p.getInventory().getItem(1).isEmpty());
        ItemStack belt = p.getInventory().getItem(0);
        // Shift-clicking menu slot 46 sends the diamonds to the first free belt slot, 0, so the
        // saved list must show them at Slot:0 with count 5.
        assertTrue(saved(belt).contains("Slot:0,id:\"minecraft:diamond\",count:5"), saved(belt));
        Minecraft.getInstance().screen.onClose(); // Esc
        // Reopening after Esc must show the same five diamonds, which were read back from the belt
        // stack rather than kept by the closed menu.
        standin.Launcher.play("press B");
        assertEquals(5, p.containerMenu.getSlot(0).getItem().getCount());
        p.containerMenu.clicked(0, 0, ClickType.QUICK_MOVE, p);
        assertTrue(p.getInventory().contains(new ItemStack(Items.DIAMOND)));
        // Once emptied, the storage tag remains with an empty list, so saved() gives "[]" rather
        // than "".
        assertEquals("[]", saved(belt));
    }

    @Test
    void keyKOpensTheSheriffBagWhoseGunSlotsTakeOnlyGuns() throws Exception {
        Play play = Play.scenario(BeltStorageTest.class, "bagWithK", "press K", "give sheriff_bag", "give tacz:modern_kinetic_gun", "give diamond 3");
        // That first "press K" runs with no bag at all; the bag, gun and diamonds then go to
        // hotbar slots 0, 1 and 2, which is why menu slots 46 and 47 hold the gun and the diamonds
        // below.
        assertTrue(play.after("press K").contains("[action bar] You have no sheriff bag."), play.output);
    }

    static void bagWithK() {
        ServerPlayer p = player();
        // removeItem takes the bag out of hotbar slot 0, so equip receives a stack that is no
        // longer in the inventory.
        assertTrue(CurioInventories.equip(p, SheriffBagAccess.SLOT, 0, p.getInventory().removeItem(0, 1)));
        standin.Launcher.play("press K");
        ItemStack bag = curio(p, SheriffBagAccess.SLOT);
        BeltMenu menu = assertInstanceOf(BeltMenu.class, p.containerMenu);
        assertTrue(menu.isBagMenu());
        // Both the server menu and the client player's menu must be in bag mode, so the flag
        // reaches the client too.
        assertTrue(((BeltMenu) Minecraft.getInstance().player.containerMenu).isBagMenu());
        p.containerMenu.clicked(46, 0, ClickType.PICKUP, p); // the gun
        p.containerMenu.clicked(11, 0, ClickType.PICKUP, p);
        p.containerMenu.clicked(47, 0, ClickType.PICKUP, p); // the diamonds
        p.containerMenu.clicked(6, 0, ClickType.PICKUP, p);
        // Slot 11 took the gun; slot 6 must refuse the diamonds and leave all three on the cursor
        // before slot 0, an ordinary slot, accepts them.
        assertEquals(3, p.containerMenu.getCarried().getCount(), "a gun slot refuses diamonds");
        p.containerMenu.clicked(0, 0, ClickType.PICKUP, p);
        assertTrue(saved(bag).contains("Slot:0,id:\"minecraft:diamond\""), saved(bag));
        assertTrue(saved(bag).contains("Slot:11,id:\"tacz:modern_kinetic_gun\""), saved(bag));
        // Only the single gun placed in slot 11 counts toward visibleGuns.
        assertEquals(1, SheriffBagAccess.visibleGuns(bag));
    }

    @Test
    void legacyBeltsAreConvertedWhetherCarriedWornOrInTheLegsSlot() throws Exception {
        Play.scenario(BeltStorageTest.class, "legacy");
    }

    static void legacy() {
        ServerPlayer p = player();
        ItemStack carried = item("rickgrimesbelt:rick_grimes_belt");
        // The carried belt gets four diamonds in storage slot 2 and GearColor 2 before it goes to
        // hotbar slot 3; the worn one below holds seven paper.
        BeltStorage.get(carried).insertItem(2, new ItemStack(Items.DIAMOND, 4), false);
        StackData.edit(carried).putInt("GearColor", 2);
        p.getInventory().setItem(3, carried);
        ItemStack worn = item("rickgrimesbelt:rick_grimes_belt"); // an old save: worn in the Curios belt slot
        BeltStorage.get(worn).insertItem(0, new ItemStack(Items.PAPER, 7), false);
        CuriosApi.getCuriosInventory(p).orElseThrow().getStacksHandler("belt").orElseThrow().getStacks().setStackInSlot(0, worn);
        // Twenty ticks let the conversion run on both belts.
        standin.Launcher.play("tick 20");
        ItemStack converted = p.getInventory().getItem(3);
        assertTrue(converted.is(RickGrimesBeltMod.BARE_BELT.get()), converted.toString());
        assertEquals(2, GearCondition.color(converted));
        // An empty string, not "[]", shows the converted belt carries no storage tag at all; its
        // contents went to the inventory instead, as the next two checks show.
        assertEquals("", saved(converted));
        assertTrue(curio(p, "belt").is(RickGrimesBeltMod.BARE_BELT.get()), "the worn belt stays worn");
        assertTrue(p.getInventory().contains(new ItemStack(Items.DIAMOND, 4)));
        assertTrue(p.getInventory().contains(new ItemStack(Items.PAPER, 7)));
        // With two legacy belts converted, the inventory must hold exactly two of each pouch type
        // except SHEATH, which must not appear at all.
        for (PouchType type : PouchType.values()) {
            int count = 0;
            for (ItemStack s : p.getInventory().items) if (s.is(RickGrimesBeltMod.POUCHES.get(type).get())) count++;
            assertEquals(type == PouchType.SHEATH ? 0 : 2, count, type.id);
        }
        // a belt in the legs slot goes to the free Curios belt slot
        CuriosApi.getCuriosInventory(p).orElseThrow().getStacksHandler("belt").orElseThrow().getStacks().setStackInSlot(0, ItemStack.EMPTY);
        ItemStack legs = item("rickgrimesbelt:bare_belt");
        p.setItemSlot(EquipmentSlot.LEGS, legs);
        standin.Launcher.play("tick 20");
        assertTrue(p.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
        // assertSame shows that the very stack instance moved from the legs slot into the emptied
        // Curios belt slot, and findEquipped returns that instance.
        assertSame(legs, curio(p, "belt"));
        assertSame(legs, BeltAccess.findEquipped(p));
    }

    @Test
    void beltAndBagHandTheirStorageToOtherModsAsAnItemHandler() throws Exception {
        Play.scenario(BeltStorageTest.class, "capabilities");
    }

    static void capabilities() {
        // The rick grimes belt, the bare belt and the sheriff bag must all expose a BeltStorage
        // handler with the same slot count.
        for (String id : new String[]{"rickgrimesbelt:rick_grimes_belt", "rickgrimesbelt:bare_belt", "rickgrimesbelt:sheriff_bag"}) {
            ItemStack carrier = item(id);
            IItemHandler handler = carrier.getCapability(Capabilities.ItemHandler.ITEM);
            assertInstanceOf(BeltStorage.class, handler, id);
            assertEquals(BeltStorage.SLOT_COUNT, handler.getSlots());
            // insertItem returns what it could not place, so an empty result means all ten paper
            // went into slot 5, which the saved data must then show.
            assertTrue(handler.insertItem(5, new ItemStack(Items.PAPER, 10), false).isEmpty());
            assertTrue(saved(carrier).contains("Slot:5,id:\"minecraft:paper\",count:10"), id + saved(carrier));
            ItemStack knife = item("rickgrimesbelt:gerber_dmf");
            // A refused insert hands back the very stack passed in, checked by identity.
            assertSame(knife, handler.insertItem(6, knife, false), id + " refuses a knife");
        }
        ItemStack pouch = item("rickgrimesbelt:handcuff_pouch");
        assertInstanceOf(PouchStorage.class, pouch.getCapability(Capabilities.ItemHandler.ITEM));
        assertInstanceOf(PouchStorage.class, item("rickgrimesbelt:magnum_speedloader").getCapability(Capabilities.ItemHandler.ITEM));
        // A plain item has no item-handler capability, so the lookup yields null.
        assertEquals(null, new ItemStack(Items.DIAMOND).getCapability(Capabilities.ItemHandler.ITEM));
    }

    @Test
    void aBeltWornInTheCuriosBeltSlotIsTheOneKeyBOpens() throws Exception {
        Play.scenario(BeltStorageTest.class, "wornBelt", "give bare_belt", "give bare_belt", "give utility_pouch");
    }

    static void wornBelt() {
        ServerPlayer p = player();
        // The scenario puts bare belts in hotbar slots 0 and 1 and the utility pouch in slot 2;
        // the belt from slot 1 is worn, so slot 0 still holds a second belt.
        ItemStack worn = p.getInventory().removeItem(1, 1);
        // Order matters: the pouch slot refuses the pouch while no belt is worn, and the bag slot
        // refuses a belt.
        assertFalse(CurioInventories.equip(p, "rgb_utility_pouch", 0, p.getInventory().getItem(2)), "no pouch without a belt");
        assertFalse(CurioInventories.equip(p, SheriffBagAccess.SLOT, 0, worn), "a belt is only worn in the belt slot");
        assertTrue(CurioInventories.equip(p, "belt", 0, worn));
        assertSame(worn, BeltAccess.findEquipped(p));
        assertTrue(CurioInventories.equip(p, "rgb_utility_pouch", 0, p.getInventory().removeItem(2, 1)));
        standin.Launcher.play("press B");
        ModularMenu menu = assertInstanceOf(ModularMenu.class, p.containerMenu);
        assertTrue(menu.beltView);
        // Menu slot UTILITY.ordinal() holds the worn belt's pouch; the held belt in slot 0 has
        // none, which tells which belt was opened.
        assertTrue(menu.getSlot(PouchType.UTILITY.ordinal()).getItem().is(RickGrimesBeltMod.POUCHES.get(PouchType.UTILITY).get()),
                "the worn belt, with its pouch, was opened rather than the one held");
        // Turning off rendering for the Curios belt slot separates the two lookups: findEquipped
        // still finds the belt, findVisible must not.
        CuriosApi.getCuriosInventory(p).orElseThrow().getStacksHandler("belt").orElseThrow().getRenders().set(0, false);
        assertSame(worn, BeltAccess.findEquipped(p));
        assertTrue(BeltAccess.findVisible(p).isEmpty(), "a hidden belt is not drawn");
    }

    @Test
    void storageRefusesBeltsBagsPouchesKnivesAndTaggedItems() throws Exception {
        // The commands put the rick grimes belt in hotbar slot 0 and the knife, utility pouch,
        // sheriff bag, crm belt and speedloader in slots 1 to 5, then open the belt from slot 0.
        Play.scenario(BeltStorageTest.class, "refused", "give rick_grimes_belt", "give gerber_dmf", "give utility_pouch",
                "give sheriff_bag", "give crm_belt", "give magnum_speedloader", "press B");
    }

    static void refused() {
        ServerPlayer p = player();
        for (int slot = 1; slot <= 5; slot++) {
            ItemStack before = p.getInventory().getItem(slot);
            // Menu slot 45 + slot is that hotbar slot; after each shift-click, every storage slot
            // must still be empty.
            p.containerMenu.clicked(45 + slot, 0, ClickType.QUICK_MOVE, p);
            for (int i = 0; i < BeltStorage.SLOT_COUNT; i++) assertTrue(p.containerMenu.getSlot(i).getItem().isEmpty(), before + " went into the belt");
        }
        // No storage tag was ever written to the open belt.
        assertEquals("", saved(p.getInventory().getItem(0)));
        assertTrue(BeltStorage.accepts(new ItemStack(Items.IRON_INGOT)));
        // An empty stack counts as accepted.
        assertTrue(BeltStorage.accepts(ItemStack.EMPTY));
        for (String id : new String[]{"rick_grimes_belt", "bare_belt", "crm_belt", "sheriff_bag"}) {
            assertTrue(item("rickgrimesbelt:" + id).is(BeltStorage.DISALLOWED_ITEMS), id + " is in disallowed_pouch_items");
            assertFalse(BeltStorage.accepts(item("rickgrimesbelt:" + id)), id);
        }
        assertFalse(BeltStorage.accepts(item("rickgrimesbelt:husky_axe_pouch")), "has its own storage");
        // With the bag flag false, slot 6 takes paper; with it true, slot 11 refuses paper while
        // slot 12 takes it.
        assertTrue(BeltStorage.accepts(false, 6, new ItemStack(Items.PAPER)), "a belt has no gun slots");
        assertFalse(BeltStorage.accepts(true, 11, new ItemStack(Items.PAPER)));
        assertTrue(BeltStorage.accepts(true, 12, new ItemStack(Items.PAPER)));
        // Writing a knife straight into a slot through setStackInSlot throws
        // IllegalArgumentException instead of storing it.
        assertThrows(IllegalArgumentException.class,
                () -> BeltStorage.get(p.getInventory().getItem(0)).setStackInSlot(3, item("rickgrimesbelt:gerber_dmf")));
    }

    @Test
    void anOpenBeltCannotBeMovedAndItsMenuClosesOnceTheBeltIsGone() throws Exception {
        // The diamond ends in hotbar slot 0 and the belt in slot 1, which "press B" opens.
        Play.scenario(BeltStorageTest.class, "locked", "give diamond", "give rick_grimes_belt", "press B");
    }

    static void locked() {
        ServerPlayer p = player();
        ItemStack belt = p.getInventory().getItem(1);
        // Picking up, shift-clicking and number-key swapping the open belt must all fail: it stays
        // the same instance in slot 1 and nothing reaches the cursor.
        p.containerMenu.clicked(46, 0, ClickType.PICKUP, p);
        p.containerMenu.clicked(46, 0, ClickType.QUICK_MOVE, p);
        p.containerMenu.clicked(18, 1, ClickType.SWAP, p); // number key 2 over a main inventory slot
        p.containerMenu.clicked(0, 1, ClickType.SWAP, p);
        assertSame(belt, p.getInventory().getItem(1));
        assertTrue(p.containerMenu.getCarried().isEmpty());
        p.containerMenu.clicked(45, 0, ClickType.PICKUP, p); // the diamond is free to move
        assertTrue(p.containerMenu.getCarried().is(Items.DIAMOND));
        // The diamond goes into belt slot 0, so a later pickup from slot 0 would have something to
        // take.
        p.containerMenu.clicked(0, 0, ClickType.PICKUP, p);
        p.getInventory().setItem(1, ItemStack.EMPTY); // the belt is gone (dropped, stolen)
        // With the belt stack removed from slot 1, the menu reports itself invalid.
        assertFalse(p.containerMenu.stillValid(p));
        p.containerMenu.clicked(0, 0, ClickType.PICKUP, p);
        assertTrue(p.containerMenu.getCarried().isEmpty(), "no click works once the belt is gone");
        // On the next tick the open menu is replaced by the player's own inventory menu.
        standin.Launcher.play("tick");
        assertSame(p.inventoryMenu, p.containerMenu);
    }
}
