/*
 * Tests the sheriff station: the place command and its refusals, cabinet loot and the hidden
 * station key, the locked armory and its gun mounts, the two-high blocks, and older saved layouts.
 * Most tests run /rickstation place and then check the fixed positions that placement produces.
 * rick() is the first player on the server and level() is his level. Every helper reads that
 * shared world, so each check sees what the commands before it changed. Two helpers move both the
 * server player and the client player, so a key press and the on-screen prompt act on the same
 * target.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvovex.rickgrimesbelt.client.StationArmoryClient;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.station.PoliceGunCatalog;
import com.telvovex.rickgrimesbelt.station.StationArmoryBlock;
import com.telvovex.rickgrimesbelt.station.StationArmoryBlockEntity;
import com.telvovex.rickgrimesbelt.station.StationArmoryMenu;
import com.telvovex.rickgrimesbelt.station.StationBlocks;
import com.telvovex.rickgrimesbelt.station.StationCabinetBlock;
import com.telvovex.rickgrimesbelt.station.StationCabinetBlockEntity;
import com.telvovex.rickgrimesbelt.station.StationKeys;
import com.telvovex.rickgrimesbelt.station.StationPiece;
import com.telvovex.rickgrimesbelt.station.StationWorldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

/**
 * The station /rickstation place builds next to Rick at 0,63,0: the locker at 4,58,10 hides its key, the reserve
 * armory locker is at -15,58,25 (three more in the basement), the filing cabinet at -8,63,8 rolls handcuffs.
 */
class StationTest {
    /**
     * The lower half of the reserve armory locker; its upper half, one block up, is what the useon
     * commands click.
     */
    static final BlockPos RESERVE = new BlockPos(-15, 58, 25);

    /**
     * Takes the first entry of the player list, so these tests expect Rick to be the only player
     * or the first one.
     */
    static ServerPlayer rick() { return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0); }
    static ServerLevel level() { return rick().serverLevel(); }
    /**
     * getValue throws if the block there has no LOCKED property, so this only works on an armory
     * locker.
     */
    static boolean locked(BlockPos pos) { return level().getBlockState(pos).getValue(StationArmoryBlock.LOCKED); }
    static StationArmoryBlockEntity reserve() { return (StationArmoryBlockEntity) level().getBlockEntity(RESERVE); }

    /**
     * Scans a box 68 × 54 × 26, about 95,000 positions, around the placed station and collects
     * every cabinet block entity, armory lockers included, since they pass the same instanceof
     * test.
     */
    static List<StationCabinetBlockEntity> cabinets() {
        List<StationCabinetBlockEntity> found = new ArrayList<>();
        for (int x = -25; x <= 42; x++) for (int z = -5; z <= 48; z++) for (int y = 50; y <= 75; y++)
            if (level().getBlockEntity(new BlockPos(x, y, z)) instanceof StationCabinetBlockEntity c) found.add(c);
        return found;
    }

    /**
     * Lists the non-empty stacks of the open menu's slots, leaving out the slots backed by Rick's
     * own inventory, so only the container's contents remain.
     */
    static List<ItemStack> menuItems() {
        List<ItemStack> items = new ArrayList<>();
        for (var slot : rick().containerMenu.slots) if (slot.container != rick().getInventory() && slot.hasItem()) items.add(slot.getItem());
        return items;
    }


    // ---- placing the station ----

    @Test
    void placeBuildsTheStationAroundItsLockedArmoryAndWelcomesTheSheriff() throws Exception {
        Play play = Play.scenario(StationTest.class, "placed", "/rickstation place", "block 0 67 0");
        // The report names 0, 63, 2 as the station's position, while Rick, as placed() checks,
        // ends up at 0, 63, -1.
        assertTrue(play.after("/rickstation place").contains("Placed sheriff station at 0, 63, 2."), play.output);
        assertTrue(play.after("/rickstation place").contains("advancement [Welcome to King County]"), play.output);
        assertTrue(play.after("block 0 67 0").contains("station_sheriff_sign"), play.output);
    }

    static void placed() {
        var adv = ServerLifecycleHooks.getCurrentServer().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "welcome_to_king_county"));
        assertTrue(rick().getAdvancements().getOrStartProgress(adv).isDone());
        assertEquals(new BlockPos(0, 63, -1), rick().blockPosition(), "delivered to the front walk");
        int armories = 0, keys = 0;
        String station = null;
        for (StationCabinetBlockEntity c : cabinets()) {
            // Saves each cabinet to a tag, because the loot table and the pending key are only
            // readable there.
            CompoundTag tag = c.saveWithoutMetadata(level().registryAccess());
            assertTrue(tag.getString("LootTable").startsWith("rickgrimesbelt:chests/station_"), tag.toString());
            if (c instanceof StationArmoryBlockEntity a) {
                armories++;
                // Every armory must both require a key and have its block state locked.
                assertTrue(a.requiresKey() && locked(a.getBlockPos()));
                // The first armory sets the station id, and each later armory must carry the same
                // one.
                assertTrue(station == null || station.equals(a.stationLock()));
                station = a.stationLock();
            } else if (tag.contains("PendingStationKey")) keys++;
        }
        // Four armories in total: the reserve armory and the three in the basement.
        assertEquals(4, armories);
        assertEquals(1, keys, "exactly one cabinet hides the station key");
    }

    @Test
    void placementIsRefusedOverWaterTallObstructionsStorageAndTheBuildLimit() throws Exception {
        Play play = Play.scenario(StationTest.class, "refusals");
        for (String refusal : new String[] {"this plot crosses water", "the entrance would be buried or this plot contains a tall obstruction",
                "Station does not fit inside the build height", "the plot contains an existing block entity or storage container"})
            assertTrue(play.output.contains(refusal), refusal + " in " + play.output);
        assertFalse(play.output.contains("Placed sheriff station"), play.output);
    }

    static void refusals() {
        ServerLevel level = level();
        BlockPos corner = new BlockPos(-22, 62, -3);
        // Water at a sampled corner, a five-block pillar, a locker on the plot, then high in the sky.
        level.setBlock(corner, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // Each setup is undone before the next attempt, except the locker placed on the plot,
        // which is still there for the last attempt.
        standin.Launcher.play("/rickstation place");
        level.setBlock(corner, Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        // A five-block stone pillar on grass at -12, 63..67, 7, inside the plot.
        for (int y = 1; y <= 5; y++) level.setBlock(corner.offset(10, y, 10), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        standin.Launcher.play("/rickstation place");
        for (int y = 1; y <= 5; y++) level.setBlock(corner.offset(10, y, 10), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        standin.Launcher.play("give station_locker", "useon 5 62 20", "/rickstation place");
        // At y 315 the station no longer fits under the build height.
        rick().teleportTo(level, 0.5, 315, 0.5, 0, 0);
        standin.Launcher.play("/rickstation place");
        // 0, 67, 0 holds the station's sign once it is built, so air there shows that no attempt
        // built anything.
        assertTrue(level.getBlockState(new BlockPos(0, 67, 0)).isAir(), "nothing was built");
    }

    // ---- cabinets, their loot, keys and the armory ----

    @Test
    void cabinetsFillFromTheirLootTablesWithTheHiddenStationKeyAndCuffKeys() throws Exception {
        Play play = Play.scenario(StationTest.class, "loot", "/rickstation place", "useon 4 58 10", "inv");
        // Using the locker's lower half is consumed, which opens it as a chest menu that holds the
        // station key.
        assertTrue(play.after("useon 4 58 10").contains("CONSUME"), play.output);
        assertTrue(play.after("inv").contains("menu ChestMenu"), play.output);
        assertTrue(play.after("inv").contains("rickgrimesbelt:police_station_key"), play.output);
    }

    static void loot() {
        List<ItemStack> items = menuItems();
        // Every item in the locker must be the station key or one of the listed item paths, which
        // presumably come from the locker's loot table.
        for (ItemStack s : items) assertTrue(s.is(RickGrimesBeltMod.STATION_KEY.get()) || List.of("utility_pouch", "knife_sheath",
                "gerber_dmf", "gerber_06_fast", "leather", "string").contains(BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()), s.toString());
        ItemStack key = items.stream().filter(s -> s.is(RickGrimesBeltMod.STATION_KEY.get())).findFirst().orElseThrow();
        String station = reserve().stationLock();
        assertTrue(StationKeys.matches(key, station), "the key opens this station");
        // The upper half opens the same cabinet, not rolled again.
        standin.Launcher.play("useon 4 59 10");
        // List.equals falls back on ItemStack's inherited equals, so this passes only if the very
        // same stack objects come back.
        assertEquals(items, menuItems());
        // Handcuffs rolled from a loot table come with their own key.
        standin.Launcher.play("useon -8 63 8");
        items = menuItems();
        ItemStack cuffs = items.stream().filter(s -> s.is(RickGrimesBeltMod.HANDCUFFS.get())).findFirst().orElseThrow();
        ItemStack cuffKey = items.stream().filter(s -> s.is(RickGrimesBeltMod.CUFF_KEY.get())).findFirst().orElseThrow();
        // The key rolled beside the cuffs must fit them, and the cuffs are marked KeyIssued so
        // that they are not given a second key.
        assertTrue(HandcuffsItem.matching(cuffKey, cuffs, rick()));
        assertTrue(StackData.get(cuffs).getBoolean("KeyIssued"));
    }

    @Test
    void theStationKeyUnlocksTheArmoryWhoseShelvesHoldAmmunitionAndRefuseGuns() throws Exception {
        // The locked message must come from clicking the reserve locker's upper half without any
        // key.
        Play play = Play.scenario(StationTest.class, "armory", "/rickstation place", "useon -15 59 25");
        assertTrue(play.after("useon -15 59 25").contains("[action bar] This armory is locked: you need its station key."), play.output);
    }

    static void armory() {
        ServerPlayer rick = rick();
        // A locked armory opens no menu, so Rick's open menu is still his own inventory menu.
        assertTrue(rick.containerMenu == rick.inventoryMenu, "a locked armory stays shut");
        // Another station's key does not fit; the creative key only in creative mode.
        rick.getInventory().add(StationKeys.key("elsewhere"));
        rick.getInventory().add(new ItemStack(RickGrimesBeltMod.CREATIVE_STATION_KEY.get()));
        standin.Launcher.play("useon -15 59 25");
        // Neither the key of another station nor the creative key in survival mode unlocks the
        // reserve armory.
        assertTrue(locked(RESERVE));
        rick.setGameMode(GameType.CREATIVE);
        // In creative mode the creative key does open the neighbouring armory at -12, 58, 25.
        standin.Launcher.play("useon -12 59 25");
        assertFalse(locked(new BlockPos(-12, 58, 25)));
        rick.closeContainer();
        rick.setGameMode(GameType.SURVIVAL);
        // The hidden key, shift-clicked out of its locker, unlocks the reserve armory and opens its shelves.
        standin.Launcher.play("useon 4 58 10");
        // The first 27 slots of the chest menu are the locker's; a quick move sends the key into
        // Rick's inventory.
        for (int i = 0; i < 27; i++) if (rick.containerMenu.slots.get(i).getItem().is(RickGrimesBeltMod.STATION_KEY.get()))
            rick.containerMenu.clicked(i, 0, ClickType.QUICK_MOVE, rick);
        rick.closeContainer();
        // Two station keys: the "elsewhere" key added above and the hidden key just taken; the
        // creative key is a different item.
        assertEquals(2, PoliceGearTest.count(RickGrimesBeltMod.STATION_KEY.get()));
        standin.Launcher.play("useon -15 59 25");
        assertFalse(locked(RESERVE));
        // The unlock reaches both halves of the reserve locker.
        assertFalse(locked(RESERVE.above()));
        assertTrue(rick.containerMenu instanceof StationArmoryMenu, rick.containerMenu.toString());
        // station_armory_reserve plus the station_arsenal modifier: 6 to 12 rounds of the reserve handgun's 9mm.
        List<ItemStack> shelves = menuItems();
        ItemStack ammo = shelves.stream().filter(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace().equals("tacz"))
                .findFirst().orElseThrow(() -> new AssertionError(shelves.toString()));
        // The first stack from the tacz namespace must hold 6 to 12 rounds.
        assertTrue(ammo.getCount() >= 6 && ammo.getCount() <= 12, ammo.toString());
        // The comparison ignores the stack size, so a reference stack of 1 matches any count of
        // 9mm.
        assertTrue(ItemStack.isSameItemSameComponents(PoliceGunCatalog.ammunition(ResourceLocation.parse("tacz:9mm"), 1), ammo));
        // Guns are refused by the shelves.
        ItemStack gun = PoliceGunCatalog.reserveHandgun();
        // Slot 0 is a shelf slot of the armory menu: it refuses the reserve handgun but takes
        // paper.
        assertFalse(rick.containerMenu.slots.get(0).mayPlace(gun));
        assertTrue(rick.containerMenu.slots.get(0).mayPlace(new ItemStack(Items.PAPER)));
    }

    @Test
    void theArmoryKeyTakesAndHangsGunsOnTheMountLookedAt() throws Exception {
        Play.scenario(StationTest.class, "mounts", "/rickstation place");
    }

    /**
     * Aims at the reserve armory, the locker most of mounts() works on.
     */
    static void aim(double dx) { aim(RESERVE, dx); }

    /** Rick (server and client) 1.5 north of an armory, looking at its front at x offset dx. */
    static void aim(BlockPos at, double dx) {
        // Yaw 0 faces south, so Rick stands 1.5 north of the block's north face at x = at.x + dx
        // and looks along +z at half block height. For a standing eye height of 1.62, the pitch is
        // atan2(1.12, 1.5), about 36.7 degrees downward.
        double eye = at.getY() + rick().getEyeHeight();
        double fromZ = at.getZ() - 1.5, tx = at.getX() + dx, ty = at.getY() + 0.5, tz = at.getZ();
        float pitch = (float) Math.toDegrees(Math.atan2(eye - ty, tz - fromZ));
        // Both the server player and the client player are moved, so the client prompt and the
        // server action see the same spot.
        for (var p : List.of(rick(), Minecraft.getInstance().player)) p.moveTo(tx, at.getY(), fromZ, 0, pitch);
    }

    static void mounts() {
        ServerPlayer rick = rick();
        aim(0.8);
        standin.Launcher.play("press armory");
        // Without a key the armory key press does nothing to the lock.
        assertTrue(locked(RESERVE), "no key: still locked");
        rick.getInventory().add(StationKeys.key(reserve().stationLock()));
        standin.Launcher.play("press armory");
        assertFalse(locked(RESERVE), "the key press unlocks first");
        // The press that unlocks does only that, even though E also opens the inventory.
        assertTrue(Minecraft.getInstance().screen == null, "the inventory screen on the same key stays shut");
        // The reserve armory's handgun mount (0) holds the first police handgun; E takes it.
        StationArmoryBlockEntity armory = reserve();
        // The mount is not emptied by reading it, so this stack stays for the later comparisons.
        ItemStack glock = armory.gun(0);
        assertFalse(glock.isEmpty());
        standin.Launcher.play("press armory");
        assertTrue(armory.gun(0).isEmpty());
        // The station key took slot 0, so the gun lands in slot 1.
        assertTrue(ItemStack.isSameItemSameComponents(rick.getInventory().getItem(1), glock), "the gun is in the hotbar");
        standin.Launcher.play("select 1");
        // A handgun doesn't hang on the shotgun mount (1), and looking past the band the key is the inventory's.
        aim(0.6);
        assertEquals("Empty Shotgun mount", StationArmoryClient.prompt().getString());
        // The shotgun mount refuses a handgun: the mount stays empty and the gun stays in hand.
        standin.Launcher.play("press armory");
        assertTrue(armory.gun(1).isEmpty());
        assertFalse(rick.getMainHandItem().isEmpty());
        aim(0.05);
        standin.Launcher.play("press armory");
        assertFalse(rick.getMainHandItem().isEmpty());
        assertTrue(Minecraft.getInstance().screen instanceof InventoryScreen, "off the band, E opens the inventory");
        Minecraft.getInstance().setScreen(null);
        aim(0.8);
        // Back at dx 0.8 the press hangs the held handgun on mount 0 again, with its components
        // unchanged.
        standin.Launcher.play("press armory");
        assertTrue(rick.getMainHandItem().isEmpty());
        assertTrue(ItemStack.isSameItemSameComponents(glock, armory.gun(0)));
    }

    // ---- blocks ----

    @Test
    void tallCabinetsAndTerminusSignsArePlacedAndBrokenAsOne() throws Exception {
        // The locker goes at 3, 63, 3 and the sign at 5, 63, 3, and both report their half=upper
        // block one above.
        Play play = Play.scenario(StationTest.class, "twoBlocks", "give station_locker 2", "give terminus_sign 2",
                "useon 3 62 3", "select 1", "useon 5 62 3", "block 3 64 3", "block 5 64 3");
        assertTrue(play.after("block 3 64 3").contains("station_locker}[facing="), play.output);
        assertTrue(play.after("block 3 64 3").contains("half=upper"), play.output);
        assertTrue(play.after("block 5 64 3").contains("terminus_sign}[facing="), play.output);
        assertTrue(play.after("block 5 64 3").contains("half=upper"), play.output);
    }

    static void twoBlocks() {
        ServerLevel level = level();
        BlockPos locker = new BlockPos(3, 63, 3), sign = new BlockPos(5, 63, 3);
        // Contents fall out when the cabinet is broken from its top half, and both halves go.
        ((StationCabinetBlockEntity) level.getBlockEntity(locker)).setItem(0, new ItemStack(Items.PAPER, 5));
        level.destroyBlock(locker.above(), true, rick());
        assertTrue(level.getBlockState(locker).isAir() && level.getBlockState(locker.above()).isAir());
        // The five sheets come out as a single item entity within two blocks of the locker.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class,
                new AABB(locker).inflate(2), e -> e.getItem().is(Items.PAPER)).size());
        // The sign's top goes with its bottom, and the bottom with the ground under it.
        level.destroyBlock(sign, false);
        assertTrue(level.getBlockState(sign.above()).isAir());
        // The sign is placed again, and then the ground under it is removed.
        standin.Launcher.play("select 1", "useon 5 62 3");
        assertTrue(level.getBlockState(sign.above()).is(StationBlocks.TERMINUS.get()));
        level.setBlock(sign.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(sign).isAir() && level.getBlockState(sign.above()).isAir());
        // No room above: neither is placed.
        level.setBlock(new BlockPos(8, 64, 3), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        standin.Launcher.play("select 0", "useon 8 62 3", "select 1", "useon 8 62 3");
        assertTrue(level.getBlockState(new BlockPos(8, 63, 3)).isAir());
        // Opening a cabinet swings both its doors open.
        standin.Launcher.play("select 0", "useon 10 62 3", "useon 10 63 3");
        assertTrue(level.getBlockState(new BlockPos(10, 63, 3)).getValue(StationCabinetBlock.OPEN));
        assertTrue(level.getBlockState(new BlockPos(10, 64, 3)).getValue(StationCabinetBlock.OPEN));
    }

    /** A decor block, a two-high block broken from its top and an assembly root each give back one of their own item. */
    @Test
    void blocksBrokenInSurvivalDropTheirOwnItemOnce() throws Exception {
        // Puts the bench, locker and watchtower at 1, 63, 0 / 1, 63, 1 and breaks the bench and
        // tower there and the locker from its top at 1, 64, 1, then lists the inventory.
        Play play = Play.session("give station_bench", "give station_locker", "give crm_watchtower", "useon 1 62 0", "break 1 63 0",
                "select 1", "useon 1 62 1", "break 1 64 1", "select 2", "useon 1 62 0", "break 1 63 0", "tick 10", "inv");
        String inv = play.after("inv");
        for (String id : List.of("station_bench", "station_locker", "crm_watchtower"))
            assertEquals(1, inv.split("=1 rickgrimesbelt:" + id + "\\b", -1).length - 1, id + " in " + play.output);
    }

    // ---- a station saved before layout version 2 ----

    @Test
    void aStationSavedBeforeLayoutTwoKeepsBuildingItsLegacyLayout() throws Exception {
        Play.scenario(StationTest.class, "legacy");
    }

    /**
     * Saves the piece and rewrites its version tags before loading it again: a layout of 0 leaves
     * no layout version at all, and security false removes the security version.
     */
    static StationPiece reload(StationPiece piece, int layout, boolean security) {
        var context = new StructurePieceSerializationContext(level().registryAccess(), null);
        CompoundTag tag = piece.createTag(context);
        tag.remove("StationLayoutVersion");
        if (layout > 0) tag.putInt("StationLayoutVersion", layout);
        if (!security) tag.remove("StationSecurityVersion");
        return (StationPiece) StationWorldgen.PIECE.get().load(context, tag);
    }

    static void build(StationPiece piece) {
        ServerLevel level = level();
        BoundingBox box = piece.getBoundingBox();
        // Arithmetic shift floors, so negative x works too: -100 >> 4 = -7, the chunk that covers
        // -112 to -97. Each chunk touched by the box is post-processed with a full-height chunk
        // box and a fixed seed of 7.
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++)
            piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(), RandomSource.create(7),
                    new BoundingBox(cx * 16, level.getMinBuildHeight(), cz * 16, cx * 16 + 15, level.getMaxBuildHeight() - 1, cz * 16 + 15),
                    new ChunkPos(cx, cz), new BlockPos(box.minX(), box.minY(), box.minZ()));
    }

    static void legacy() {
        ServerLevel level = level();
        // A station saved without a layout version (and without station security), another saved as version 1.
        StationPiece old = reload(new StationPiece(-100, 55, 0, Direction.SOUTH), 0, false);
        StationPiece v1 = reload(new StationPiece(100, 55, 0, Direction.SOUTH), 1, true);
        StationPiece current = reload(new StationPiece(100, 55, 100, Direction.SOUTH), 2, true);
        build(old);
        build(v1);
        build(current);
        // Both older stations must still build the version 1 layout.
        for (StationPiece piece : List.of(old, v1)) {
            // Main-floor armory lockers at local x 31, 34, 37 by the back wall; no basement under the floor.
            for (int x : new int[] {31, 34, 37}) {
                // localPoint turns local coordinates into world positions for the piece's
                // placement.
                BlockPos at = piece.localPoint(new BlockPos(x, 8, 29));
                assertTrue(level.getBlockEntity(at) instanceof StationArmoryBlockEntity, at + " " + level.getBlockState(at));
            }
            BlockPos basement = piece.localPoint(new BlockPos(7, 3, 28));
            // Solid concrete at the spot where the current basement armory stands shows that this
            // layout has no basement.
            assertTrue(level.getBlockState(basement).is(Blocks.LIGHT_GRAY_CONCRETE), level.getBlockState(basement).toString());
            var first = (StationArmoryBlockEntity) level.getBlockEntity(piece.localPoint(new BlockPos(31, 8, 29)));
            assertTrue(first.saveWithoutMetadata(level.registryAccess()).getString("LootTable").endsWith("station_armory_reserve"));
            // Saved again, it stays legacy.
            assertEquals(1, piece.createTag(new StructurePieceSerializationContext(level.registryAccess(), null)).getInt("StationLayoutVersion"));
        }
        assertFalse(((StationArmoryBlockEntity) level.getBlockEntity(old.localPoint(new BlockPos(31, 8, 29)))).requiresKey(),
                "saved without station security: the lockers have no lock");
        assertTrue(((StationArmoryBlockEntity) level.getBlockEntity(v1.localPoint(new BlockPos(31, 8, 29)))).requiresKey());
        // Version 1 hides its key in one of its own cabinets, its sign faces the street, and E on a locker's front reaches a mount.
        String station = StationKeys.stationId(level.getSeed(), v1.getBoundingBox());
        BoundingBox box = v1.getBoundingBox();
        int keys = 0;
        // Counts the cabinets inside v1's box whose pending key names this station.
        for (int x = box.minX(); x <= box.maxX(); x++) for (int y = box.minY(); y <= box.maxY(); y++) for (int z = box.minZ(); z <= box.maxZ(); z++)
            if (level.getBlockEntity(new BlockPos(x, y, z)) instanceof StationCabinetBlockEntity c
                    && c.saveWithoutMetadata(level.registryAccess()).getString("PendingStationKey").equals(station)) keys++;
        assertEquals(1, keys, "cabinets holding the station key");
        BlockPos sign = v1.localPoint(new BlockPos(22, 11, 5));
        // Stepping one block from the sign in its facing direction must reach local (22, 11, 4),
        // the side toward the street.
        assertEquals(v1.localPoint(new BlockPos(22, 11, 4)), sign.relative(level.getBlockState(sign).getValue(HorizontalDirectionalBlock.FACING)));
        BlockPos locker = v1.localPoint(new BlockPos(31, 8, 29));
        rick().getInventory().add(StationKeys.key(station));
        aim(locker, 0.8);
        standin.Launcher.play("press armory");
        // After the key press on the locker's front, the locker no longer requires its key.
        assertFalse(((StationArmoryBlockEntity) level.getBlockEntity(locker)).requiresKey(), "E on the locker's front reaches no mount");
        // The current layout has its armory in the basement instead.
        assertFalse(level.getBlockEntity(current.localPoint(new BlockPos(31, 8, 29))) instanceof StationArmoryBlockEntity);
        assertTrue(level.getBlockEntity(current.localPoint(new BlockPos(7, 3, 28))) instanceof StationArmoryBlockEntity);
    }
}
