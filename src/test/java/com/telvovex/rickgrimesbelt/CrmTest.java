/*
 * Exercises the CRM base and its parts in a running game. Each @Test hands Play.scenario or
 * Play.session this class, a static method name and console commands, then checks the printed
 * output or lets the static method assert against the server level. Helpers place crates and roll
 * loot tables with fixed seeds, scan the 129 by 111 base plot, and find multi-block cells through
 * a public anchor method looked up by reflection. The last test calls the site rules directly,
 * without a scenario.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvovex.rickgrimesbelt.crm.CrmArmorItem;
import com.telvovex.rickgrimesbelt.crm.CrmAssemblyBlock;
import com.telvovex.rickgrimesbelt.crm.CrmAssemblyKind;
import com.telvovex.rickgrimesbelt.crm.CrmAssemblyProxyBlock;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.telvovex.rickgrimesbelt.crm.CrmCrateBlock;
import com.telvovex.rickgrimesbelt.crm.CrmCrateEntity;
import com.telvovex.rickgrimesbelt.crm.CrmCrateMenu;
import com.telvovex.rickgrimesbelt.crm.CrmGrenade;
import com.telvovex.rickgrimesbelt.crm.CrmStructure;
import com.telvovex.rickgrimesbelt.crm.CrmTacz;
import com.telvovex.rickgrimesbelt.crm.CrmWorldgen;
import com.telvovex.rickgrimesbelt.site.AngledContainerBlock;
import com.telvovex.rickgrimesbelt.site.AngledContainerEntity;
import com.telvovex.rickgrimesbelt.site.HangarBlock;
import com.telvovex.rickgrimesbelt.site.SitePropBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import com.tacz.guns.api.item.IGun;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class CrmTest {
    static ServerPlayer player() { return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0); }

    /**
     * Spawns a zombie at height 63 at the given x and z in the player's level, as a damage target.
     */
    static Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(player().serverLevel());
        zombie.setPos(x, 63, z);
        player().serverLevel().addFreshEntity(zombie);
        return zombie;
    }

    /** Item ids (paths) that crates in the given row hold after rolling the loot table with many seeds. */
    static Set<String> rolled(String table, int crates, int row) {
        TreeSet<String> found = new TreeSet<>();
        for (int i = 0; i < crates; i++) found.addAll(roll(table, new BlockPos(10 + i, 63, row), 500L + i * 7919L).stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
        return found;
    }

    /**
     * Each call overwrites the block at `at` with a fresh crate, attaches the loot table with the
     * given seed, and returns the non-empty stacks of its 27 slots in slot order.
     */
    static List<ItemStack> roll(String table, BlockPos at, long seed) {
        ServerLevel level = player().serverLevel();
        level.setBlock(at, CrmContent.CRATE.get().defaultBlockState(), Block.UPDATE_ALL);
        CrmCrateEntity crate = (CrmCrateEntity) level.getBlockEntity(at);
        crate.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(table)), seed);
        List<ItemStack> items = new ArrayList<>();
        for (int s = 0; s < 27; s++) if (!crate.getItem(s).isEmpty()) items.add(crate.getItem(s));
        return items;
    }

    /**
     * Covers x 0..128 and z 0..110 from the player's block, matching the 129 x 111 plot that the
     * place command names, and y from 10 below to 29 above: 129 × 111 × 40 = 572,760 positions,
     * ordered by x, then z, then y.
     */
    static List<BlockPos> plot() {
        BlockPos at = player().blockPosition();
        List<BlockPos> all = new ArrayList<>();
        for (int x = 0; x < 129; x++) for (int z = 0; z < 111; z++) for (int y = -10; y < 30; y++) all.add(at.offset(x, y, z));
        return all;
    }

    /**
     * Both corners are inclusive, so box(p, p) holds one position; a from coordinate above its to
     * coordinate gives an empty list.
     */
    static List<BlockPos> box(BlockPos from, BlockPos to) {
        List<BlockPos> all = new ArrayList<>();
        for (int x = from.getX(); x <= to.getX(); x++) for (int y = from.getY(); y <= to.getY(); y++) for (int z = from.getZ(); z <= to.getZ(); z++)
            all.add(new BlockPos(x, y, z));
        return all;
    }

    /**
     * Returns the first match in plot order (lowest x, then z, then y); orElseThrow fails the test
     * if the plot holds none.
     */
    static BlockPos first(Class<?> block) {
        ServerLevel level = player().serverLevel();
        return plot().stream().filter(p -> block.isInstance(level.getBlockState(p).getBlock())).findFirst().orElseThrow();
    }

    /**
     * Scans 41 × 16 × 41 positions around the anchor, from one below to fourteen above, and keeps
     * blocks of the cell class whose own anchor(BlockPos, BlockState) result equals this anchor;
     * getMethod only finds a public method, hence throws Exception.
     */
    static List<BlockPos> cellsOf(BlockPos anchor, Class<?> cell) throws Exception {
        ServerLevel level = player().serverLevel();
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos p : box(anchor.offset(-20, -1, -20), anchor.offset(20, 14, 20))) {
            BlockState s = level.getBlockState(p);
            if (cell.isInstance(s.getBlock()) && anchor.equals(cell.getMethod("anchor", BlockPos.class, BlockState.class).invoke(s.getBlock(), p, s))) found.add(p);
        }
        return found;
    }

    @Test
    void placeBuildsTheBaseWithTowersCratesContainersHangarsAndProps() throws Exception {
        Play play = Play.scenario(CrmTest.class, "base", "/crm_base place");
        assertTrue(play.after("/crm_base place").contains("CRM forward base placed"), play.output);
    }

    static void base() {
        ServerLevel level = player().serverLevel();
        TreeMap<String, Integer> kinds = new TreeMap<>();
        for (BlockPos p : plot()) {
            BlockState s = level.getBlockState(p);
            // Blocks are tallied by simple class name, so every proxy, cell and end block counts
            // under its own class.
            if (!s.isAir()) kinds.merge(s.getBlock().getClass().getSimpleName(), 1, Integer::sum);
            // A crate counts as stocked when its saved tag names the rickgrimesbelt:crm/supplies
            // loot table.
            if (level.getBlockEntity(p) instanceof CrmCrateEntity crate && crate.saveWithoutMetadata(level.registryAccess()).toString().contains("rickgrimesbelt:crm/supplies"))
                kinds.merge("stocked crate", 1, Integer::sum);
        }
        String all = kinds.toString();
        assertEquals(4, kinds.get("CrmAssemblyBlock"), all);
        int cells = 0;
        // Counts the tower's cells over its 5 × 13 × 5 grid; each of the four towers has one root
        // CrmAssemblyBlock and a proxy in every other cell, hence 4 × (cells − 1).
        for (int x = 0; x < 5; x++) for (int y = 0; y < 13; y++) for (int z = 0; z < 5; z++) if (CrmAssemblyKind.TOWER.cell(x, y, z)) cells++;
        assertEquals(4 * (cells - 1), kinds.get("CrmAssemblyProxyBlock"), all);
        // Equal CrmCrateBlock and CrmCrateEndBlock counts pair every crate with one end block.
        assertTrue(kinds.getOrDefault("stocked crate", 0) > 0 && kinds.get("CrmCrateBlock").equals(kinds.get("CrmCrateEndBlock")), all);
        for (String part : List.of("AngledContainerBlock", "AngledContainerCell", "HangarBlock", "HangarCell", "SitePropBlock", "SitePropCell"))
            assertTrue(kinds.getOrDefault(part, 0) > 0, part + " missing: " + all);
        // The layout sets seven hangars (z 79 to 103 step 4); the side walls placed after them overwrite hangar cells.
        assertEquals(7, kinds.get("HangarBlock"), "hangars torn down while the base is placed: " + all);
    }

    @Test
    void supplyCrateOpensFilledFromTheSuppliesTableAndModifiers() throws Exception {
        Play.scenario(CrmTest.class, "crate", "/crm_base place");
    }

    static void crate() {
        ServerLevel level = player().serverLevel();
        BlockPos crate = first(CrmCrateBlock.class);
        // Stands the player centred on the crate's x and 1.5 blocks toward +z from its corner, so
        // the useon command reaches it.
        player().teleportTo(crate.getX() + 0.5, crate.getY(), crate.getZ() + 1.5);
        standin.Launcher.play("useon " + crate.getX() + " " + crate.getY() + " " + crate.getZ());
        assertTrue(player().containerMenu instanceof CrmCrateMenu, String.valueOf(player().containerMenu));
        // Opening sets the crate block's OPEN property as well as opening its menu.
        assertTrue(level.getBlockState(crate).getValue(CrmCrateBlock.OPEN));
        Set<String> table = Set.of("minecraft:dried_kelp", "minecraft:iron_ingot", "rickgrimesbelt:crm_utility_pouch", "rickgrimesbelt:crm_smoke_grenade");
        TreeSet<String> found = new TreeSet<>();
        // Every crate in the plot is scanned, so an item from the supplies table and some
        // tacz:ammo must appear somewhere, not necessarily in the crate just opened.
        for (BlockPos p : plot()) if (level.getBlockEntity(p) instanceof CrmCrateEntity e)
            for (int i = 0; i < 27; i++) if (!e.getItem(i).isEmpty()) found.add(BuiltInRegistries.ITEM.getKey(e.getItem(i).getItem()).toString());
        assertTrue(found.stream().anyMatch(table::contains) && found.contains("tacz:ammo"), found.toString());
    }

    @Test
    void containersHoldAGunInCrateZeroOnlyAsTheirRoleRollsOne() throws Exception {
        Play.scenario(CrmTest.class, "containerGuns", "/crm_base place");
    }

    static void containerGuns() {
        ServerLevel level = player().serverLevel();
        List<Integer> roles = new ArrayList<>();
        for (BlockPos p : plot()) if (level.getBlockEntity(p) instanceof AngledContainerEntity e) {
            var tag = e.saveWithoutMetadata(level.registryAccess());
            // CargoRole and CargoSeed come from the saved tag; a RandomSource created from that
            // seed replays the roll, so the guns in crate 0 must match CrmTacz.loot in the same
            // order.
            int role = tag.getInt("CargoRole");
            roles.add(role);
            // Crate 0 rolls CrmTacz.loot first, from the container's own seed.
            List<ItemStack> expected = new ArrayList<>();
            CrmTacz.loot(expected, RandomSource.create(tag.getLong("CargoSeed")), role);
            player().teleportTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
            e.openCrate(player(), 0);
            List<ItemStack> held = new ArrayList<>();
            for (int i = 0; i < 27; i++) held.add(e.cargo(0).getItem(i));
            List<String> guns = guns(held);
            assertEquals(guns(expected), guns, "role " + role + " at " + p);
            // A negative role must yield exactly one gun.
            if (role < 0) assertEquals(1, guns.size(), "role " + role);
        }
        // The placed base holds 24 angled containers, with exactly one of role -1 and one of role
        // -2.
        assertEquals(24, roles.size(), roles.toString());
        assertTrue(roles.stream().filter(r -> r == -1).count() == 1 && roles.stream().filter(r -> r == -2).count() == 1, roles.toString());
    }

    /**
     * Keeps only stacks whose item implements IGun and maps each to its gun id path in stack
     * order, so two lists compare equal only with the same guns in the same order.
     */
    static List<String> guns(List<ItemStack> stacks) {
        return stacks.stream().filter(s -> s.getItem() instanceof IGun).map(s -> ((IGun) s.getItem()).getGunId(s).getPath()).toList();
    }

    @Test
    void uniformsModifierAddsNoTaczLoot() throws Exception {
        Play.scenario(CrmTest.class, "uniforms");
    }

    static void uniforms() {
        // Six crates along z 20 at x 10..15, with seeds 77..82; no rolled id may be in the tacz
        // namespace.
        for (int i = 0; i < 6; i++) {
            List<String> tacz = roll("rickgrimesbelt:crm/uniforms", new BlockPos(10 + i, 63, 20), 77L + i).stream()
                    .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).filter(id -> id.startsWith("tacz:")).toList();
            assertTrue(tacz.isEmpty(), tacz.toString());
        }
    }

    @Test
    void sitePropsHangarsAndAngledContainersBreakAsOne() throws Exception {
        Play.scenario(CrmTest.class, "sites", "/crm_base place");
    }

    static void sites() throws Exception {
        ServerLevel level = player().serverLevel();
        // Each row pairs an anchor block class with the cell class that points back to it.
        Object[][] parts = {{SitePropBlock.class, com.telvovex.rickgrimesbelt.site.SitePropCell.class},
                {HangarBlock.class, com.telvovex.rickgrimesbelt.site.HangarCell.class},
                {AngledContainerBlock.class, com.telvovex.rickgrimesbelt.site.AngledContainerCell.class}};
        for (Object[] part : parts) {
            BlockPos anchor = first((Class<?>) part[0]);
            Class<?> cell = (Class<?>) part[1];
            List<BlockPos> cells = cellsOf(anchor, cell);
            assertFalse(cells.isEmpty(), cell.getSimpleName());
            // Breaking one cell from the middle of the found list must remove the anchor and every
            // cell tied to it.
            level.destroyBlock(cells.get(cells.size() / 2), true, player());
            assertTrue(level.getBlockState(anchor).isAir(), cell.getSimpleName() + " left its anchor");
            assertTrue(cellsOf(anchor, cell).isEmpty(), cell.getSimpleName() + " left cells");
        }
    }

    @Test
    void locateAndItsAliasReportTheNearestNaturalBaseOnTheStructureSetGrid() throws Exception {
        // The same search runs twice, once through /crm_base locate and once through the /locate
        // structure alias, each followed by 300 ticks; the second answer must repeat the first
        // coordinates.
        Play play = Play.session("/crm_base locate", "tick 300", "/locate structure rickgrimesbelt:crm_forward_base", "tick 300");
        String first = play.after("tick 300");
        // Captures the three signed coordinates of the reported position.
        Matcher m = Pattern.compile("CRM base: \\[(-?\\d+), (-?\\d+), (-?\\d+)\\]").matcher(first);
        assertTrue(m.find(), play.output);
        int x = Integer.parseInt(m.group(1)), z = Integer.parseInt(m.group(3));
        // The start chunk sits 64 blocks in on X and 52 blocks past the reported Z; with spacing 48 and
        // separation 24 its chunk lies in the first 24 chunks of its 48-chunk cell.
        assertEquals(0, Math.floorMod(x, 16), first);
        assertEquals(0, Math.floorMod(z + 52, 16), first);
        // x >> 4 is the chunk x, and floorMod keeps negative chunks in 0..47; for example, x = 784
        // gives chunk 49, which sits 1 into its cell and passes.
        assertTrue(Math.floorMod(x >> 4, 48) < 24 && Math.floorMod((z + 52) >> 4, 48) < 24, first);
        String second = play.output.substring(play.output.indexOf("> /locate structure"));
        assertTrue(second.contains("CRM base: [" + m.group(1) + ", " + m.group(2) + ", " + m.group(3) + "]"), second);
        // The base is built where it was found: two below the reported spot lies its road, where the flat world has grass.
        String floor = "block " + x + " " + (Integer.parseInt(m.group(2)) - 2) + " " + z;
        // A fresh session prints that block; either road material passes.
        String seen = Play.session(floor).after(floor);
        assertTrue(seen.contains("minecraft:gray_concrete") || seen.contains("minecraft:cracked_stone_bricks"), seen);
    }

    @Test
    void watchtowerIsPlacedAndBrokenAsOneAssembly() throws Exception {
        Play play = Play.scenario(CrmTest.class, "tower", "give crm_watchtower", "select 0", "useon 20 62 20");
        // The watchtower is used on the block at 20 62 20, so its root lands one above, at 20 63
        // 20; the use must report SUCCESS or CONSUME.
        assertTrue(play.after("useon 20 62 20").contains(": SUCCESS") || play.after("useon 20 62 20").contains(": CONSUME"), play.output);
    }

    static void tower() {
        ServerLevel level = player().serverLevel();
        BlockPos root = new BlockPos(20, 63, 20);
        assertTrue(level.getBlockState(root).getBlock() instanceof CrmAssemblyBlock, level.getBlockState(root).toString());
        // Proxies are sought within 6 blocks of the root on x and z and up to 13 above it.
        List<BlockPos> proxies = box(root.offset(-6, 0, -6), root.offset(6, 13, 6)).stream()
                .filter(p -> level.getBlockState(p).getBlock() instanceof CrmAssemblyProxyBlock).toList();
        int cells = 0;
        for (int x = 0; x < 5; x++) for (int y = 0; y < 13; y++) for (int z = 0; z < 5; z++) if (CrmAssemblyKind.TOWER.cell(x, y, z)) cells++;
        // Every tower cell except the root's holds a proxy.
        assertEquals(cells - 1, proxies.size());
        assertTrue(player().getInventory().getItem(0).isEmpty(), "the item was not used up");
        // Breaking the last proxy in box order (highest x, then y, then z) must clear the root and
        // all proxies.
        level.destroyBlock(proxies.get(proxies.size() - 1), true, player());
        assertTrue(level.getBlockState(root).isAir());
        assertTrue(proxies.stream().allMatch(p -> level.getBlockState(p).isAir()));
    }

    @Test
    void fullCrmSetFiltersPoisonAndClearsItOnTheNextSecond() throws Exception {
        Play.scenario(CrmTest.class, "armour");
    }

    static void armour() {
        ServerPlayer p = player();
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(CrmContent.HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(CrmContent.CHEST.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(CrmContent.LEGS.get()));
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        // Three of the four pieces leave a new poison effect in place.
        assertTrue(p.hasEffect(MobEffects.POISON), "three pieces do not filter");
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(CrmContent.BOOTS.get()));
        // After the boots go on, a second of ticks lets the full set clear the running poison.
        standin.Launcher.play("tick 20");
        assertFalse(p.hasEffect(MobEffects.POISON), "a completed set clears poison");
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        // With the set complete, new poison is refused at once, with no tick in between.
        assertFalse(p.hasEffect(MobEffects.POISON), "a full set blocks new poison");
    }

    @Test
    void fragExplodesAndSmokeBlindsWhenTheFuseRunsOut() throws Exception {
        Play.scenario(CrmTest.class, "grenades", "give crm_frag_grenade 2", "give crm_smoke_grenade", "select 0");
    }

    static void grenades() {
        ServerPlayer p = player();
        ServerLevel level = p.serverLevel();
        p.setXRot(90); // throw at the feet
        Zombie zombie = zombie(p.getX() + 1, p.getZ());
        float health = zombie.getHealth();
        // Two uses in a row with two frags in hand: the cooldown lets only one be thrown, so one
        // frag stays in hand and one grenade entity exists.
        standin.Launcher.play("use", "use");
        BlockPos stand = p.blockPosition();
        p.teleportTo(p.getX() + 30, p.getY(), p.getZ()); // out of the blast
        assertEquals(1, p.getMainHandItem().getCount(), "thrown again during the cooldown");
        assertEquals(1, level.getAllEntities().stream().filter(e -> e instanceof CrmGrenade).count());
        // The fuse is three seconds: after 58 ticks the zombie is untouched, and three more ticks
        // must see it hurt and the grenade gone.
        standin.Launcher.play("tick 58");
        assertEquals(health, zombie.getHealth(), "went off before three seconds");
        standin.Launcher.play("tick 3");
        assertTrue(zombie.getHealth() < health, "the frag did not hurt the zombie");
        assertEquals(0, level.getAllEntities().stream().filter(e -> e instanceof CrmGrenade).count());
        p.teleportTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
        // Back at the throw spot, the smoke grenade in hotbar slot 1 is thrown and given 61 ticks
        // to burst into an AreaEffectCloud; six more ticks must blind the player standing in it.
        standin.Launcher.play("select 1", "use", "tick 61");
        AreaEffectCloud cloud = level.getAllEntities().stream().filter(e -> e instanceof AreaEffectCloud).map(e -> (AreaEffectCloud) e).findFirst().orElse(null);
        assertNotNull(cloud, "no smoke cloud in " + level.getAllEntities());
        standin.Launcher.play("tick 6");
        assertTrue(p.hasEffect(MobEffects.BLINDNESS), "the smoke does not blind");
    }

    @Test
    void stripeKitRecoloursWornCrmGearOnlyWhenSomethingChanges() throws Exception {
        Play.scenario(CrmTest.class, "stripes", "give crm_red_stripe_kit 2", "select 0");
    }

    static void stripes() {
        ServerPlayer p = player();
        ItemStack chest = new ItemStack(CrmContent.CHEST.get());
        p.setItemSlot(EquipmentSlot.CHEST, chest);
        // The first use turns the worn chest red and consumes one of the two kits.
        standin.Launcher.play("use");
        assertTrue(CrmArmorItem.red(p.getItemBySlot(EquipmentSlot.CHEST)));
        assertEquals(1, p.getMainHandItem().getCount());
        // A second use on the already red chest changes nothing, so the kit count stays at 1.
        standin.Launcher.play("use");
        assertEquals(1, p.getMainHandItem().getCount(), "a kit that changes nothing is not used up");
    }

    @Test
    void placeRefusesWetUnevenOrOccupiedPlots() throws Exception {
        Play play = Play.scenario(CrmTest.class, "refusals");
        String out = play.output;
        // Each refusal message must appear after the previous one, in the order wet, uneven,
        // occupied, and the base must never be placed.
        int wet = out.indexOf("dry, empty 129 x 111"), uneven = out.indexOf("at most five blocks"), full = out.indexOf("existing storage");
        assertTrue(wet > 0 && uneven > wet && full > uneven, out);
        assertFalse(out.contains("CRM forward base placed"), out);
    }

    static void refusals() {
        ServerLevel level = player().serverLevel();
        // at is the block under the player; sample is the plot's far corner column, offset 128 and
        // 110, and top is the highest motion-blocking block there, since the heightmap gives the y
        // just above it.
        BlockPos at = player().blockPosition().below();
        BlockPos sample = at.offset(128, 0, 110);
        BlockPos top = new BlockPos(sample.getX(), level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sample.getX(), sample.getZ()) - 1, sample.getZ());
        // Water at that top block fails the dry check first.
        level.setBlock(top, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        standin.Launcher.play("/crm_base place");
        level.setBlock(top, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Stone goes back at the top and six more blocks are stacked on it, giving six blocks of
        // relief, one more than the five allowed.
        for (int y = 1; y <= 6; y++) level.setBlock(top.above(y), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        standin.Launcher.play("/crm_base place");
        // Clearing the column leaves only the crate placed next inside the plot, so the third
        // attempt fails on existing storage.
        for (int y = 1; y <= 6; y++) level.setBlock(top.above(y), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(at.offset(100, 3, 90), CrmContent.CRATE.get().defaultBlockState(), Block.UPDATE_ALL);
        standin.Launcher.play("/crm_base place");
    }

    @Test
    void siteRulesNeedDryFlatGroundWithHeadroom() {
        // safe and surfaceFloor take column heights, sea level, and minimum and maximum build
        // height, here 62, -64 and 320.
        int[] flat = {70, 71, 72, 73, 74};
        assertTrue(CrmWorldgen.safe(flat, 62, -64, 320));
        assertFalse(CrmWorldgen.safe(new int[0], 62, -64, 320));
        // safe rejects six blocks of height difference, while surfaceFloor below accepts relief up
        // to 24 and rejects 70 to 95, a spread of 25.
        assertFalse(CrmWorldgen.safe(new int[] {70, 76}, 62, -64, 320), "six blocks of variation");
        assertFalse(CrmWorldgen.safe(new int[] {62, 63}, 62, -64, 320), "at sea level");
        assertFalse(CrmWorldgen.safe(new int[] {298, 298}, 62, -64, 320), "no headroom");
        assertEquals(OptionalInt.of(73), CrmStructure.surfaceFloor(flat, 62, -64, 320));
        // A floor below sea level is raised to sea + 1, 63 here.
        assertEquals(OptionalInt.of(63), CrmStructure.surfaceFloor(new int[] {50, 55}, 62, -64, 320), "never below sea + 1");
        assertEquals(OptionalInt.empty(), CrmStructure.surfaceFloor(new int[] {70, 95}, 62, -64, 320), "relief over 24");
        assertEquals(OptionalInt.empty(), CrmStructure.surfaceFloor(new int[] {128, 128}, 62, -64, 320), "over 64 above sea");
        // Sea level is set to -70 here, so these columns three and four above the -64 floor stand
        // above sea level yet are still refused.
        assertEquals(OptionalInt.empty(), CrmStructure.surfaceFloor(new int[] {-61, -60}, -70, -64, 320), "on the world floor");
        assertEquals(OptionalInt.empty(), CrmStructure.surfaceFloor(new int[] {299, 299}, 240, -64, 320), "no headroom");
    }
}
