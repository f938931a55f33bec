/*
 * Decides which police guns and ammunition the armory can hand out, using the listed gun ids that
 * tacz reports as valid for their category. Every public lookup goes through availableIds, which
 * returns nothing unless tacz is loaded. The public lookups reach the tacz API only through the
 * nested Tacz class. roll picks at most one gun per category from a seeded random source. The
 * reserve and ammunition methods build fixed stacks from the first valid handgun, or from the ammo
 * ids that valid guns use.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.platform.StackData;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class PoliceGunCatalog {
    /**
     * Category indices are also positions in IDS, LOOT_CHANCES and Tacz.TYPES and the armory's
     * mount slots, so all four must keep the same order.
     */
    public static final int HANDGUN = 0;
    public static final int SHOTGUN = 1;
    public static final int SMG = 2;
    public static final int RIFLE = 3;
    public static final int CATEGORIES = 4;

    private static final List<List<ResourceLocation>> IDS = List.of(
            List.of(ResourceLocation.parse("tacz:glock_17"), ResourceLocation.parse("classicr:colt_python")),
            List.of(ResourceLocation.parse("tacz:m870")),
            List.of(ResourceLocation.parse("tacz:hk_mp5a5")),
            List.of(ResourceLocation.parse("tacz:m4a1"))
    );
    /**
     * Independent drop chance per category for roll; for example, a handgun appears when nextFloat
     * returns below 0.15.
     */
    private static final float[] LOOT_CHANCES = {0.15f, 0.07f, 0.03f, 0.02f};

    private PoliceGunCatalog() {}

    /**
     * Returns exactly CATEGORIES stacks, with EMPTY where nothing dropped. Because of the
     * short-circuit, a category with no valid ids draws no random numbers, so one seed can give
     * different guns depending on which ids tacz accepts.
     */
    public static List<ItemStack> roll(RandomSource random) {
        var result = new ArrayList<ItemStack>(CATEGORIES);
        for (int category = 0; category < CATEGORIES; category++) {
            var candidates = availableIds(category);
            result.add(!candidates.isEmpty() && random.nextFloat() < LOOT_CHANCES[category]
                    ? Tacz.gun(candidates.get(random.nextInt(candidates.size())))
                    : ItemStack.EMPTY);
        }
        return result;
    }

    public static ItemStack reserveHandgun() {
        var ids = availableIds(HANDGUN);
        // Always the first valid listed handgun, never a random pick; reserveAmmunition uses the
        // same gun's ammo.
        return ids.isEmpty() ? ItemStack.EMPTY : Tacz.gun(ids.get(0));
    }

    public static ItemStack reserveAmmunition(int rounds) {
        var ids = availableIds(HANDGUN);
        return ids.isEmpty() ? ItemStack.EMPTY : Tacz.ammunition(Tacz.ammo(ids.get(0)), rounds);
    }

    public static boolean available() {
        if (!ModList.get().isLoaded("tacz")) return false;
        for (int category = 0; category < CATEGORIES; category++) {
            if (!availableIds(category).isEmpty()) return true;
        }
        return false;
    }

    public static int category(ItemStack stack) {
        return stack.isEmpty() || !ModList.get().isLoaded("tacz") ? -1 : Tacz.category(stack);
    }

    public static List<ResourceLocation> availableIds(int category) {
        // Out-of-range categories give an empty list instead of throwing; the result keeps the IDS
        // order.
        if (category < HANDGUN || category > RIFLE || !ModList.get().isLoaded("tacz")) return List.of();
        return IDS.get(category).stream().filter(id -> Tacz.valid(id, category)).toList();
    }

    public static List<ResourceLocation> ammunitionIds() {
        if (!ModList.get().isLoaded("tacz")) return List.of();
        var result = new ArrayList<ResourceLocation>();
        for (int category = 0; category < CATEGORIES; category++) {
            for (var gunId : availableIds(category)) {
                var ammoId = Tacz.ammo(gunId);
                // Deduplicates while keeping first-seen order, since several guns may share one
                // ammo id.
                if (!result.contains(ammoId)) result.add(ammoId);
            }
        }
        return List.copyOf(result);
    }

    public static ItemStack ammunition(ResourceLocation id, int requested) {
        // Any ammo id not used by a currently valid gun gives EMPTY.
        return ammunitionIds().contains(id) ? Tacz.ammunition(id, requested) : ItemStack.EMPTY;
    }

    /**
     * Keeps the tacz API calls in one place, reached only after the callers' isLoaded checks.
     */
    private static final class Tacz {
        private static final String[] TYPES = {"pistol", "shotgun", "smg", "rifle"};

        static boolean valid(ResourceLocation id, int category) {
            // An id counts only if tacz has a gun index for it, its type matches TYPES[category]
            // ignoring case, and its ammo id has an ammo index.
            return TimelessAPI.getCommonGunIndex(id)
                    .filter(index -> TYPES[category].equalsIgnoreCase(index.getType()))
                    .filter(index -> TimelessAPI.getCommonAmmoIndex(index.getGunData().getAmmoId()).isPresent())
                    .isPresent();
        }

        static ResourceLocation ammo(ResourceLocation id) {
            // Throws if the id has no gun index; its callers pass ids already filtered through
            // availableIds.
            return TimelessAPI.getCommonGunIndex(id).orElseThrow().getGunData().getAmmoId();
        }

        static int category(ItemStack stack) {
            if (!(stack.getItem() instanceof IGun gun)) return -1;
            var id = gun.getGunId(stack);
            for (int category = 0; category < CATEGORIES; category++) {
                // The id must be listed in that category and still valid, so a gun from another
                // list or of another type gives -1.
                if (IDS.get(category).contains(id) && valid(id, category)) return category;
            }
            return -1;
        }

        static ItemStack gun(ResourceLocation id) {
            var data = TimelessAPI.getCommonGunIndex(id).orElseThrow().getGunData();
            // Built unloaded, with zero ammo and no round in the barrel; a fire mode is set only
            // when the data lists one, and then the first one is used.
            var builder = GunItemBuilder.create().setId(id).setAmmoCount(0).setAmmoInBarrel(false);
            var modes = data.getFireModeSet();
            if (modes != null && !modes.isEmpty()) builder.setFireMode(modes.get(0));
            return builder.build(StackData.registry());
        }

        static ItemStack ammunition(ResourceLocation id, int requested) {
            int limit = TimelessAPI.getCommonAmmoIndex(id).orElseThrow().getStackSize();
            // Clamps the count to 1..stack size: for example, 100 requested with a stack size of
            // 60 gives 60, 0 requested gives 1, and a stack size below 1 counts as 1.
            return AmmoItemBuilder.create()
                    .setId(id)
                    .setCount(Math.max(1, Math.min(requested, Math.max(1, limit))))
                    .build();
        }
    }
}
