/*
 * Derives a stable identifier and a single hidden key spot for each station from the world seed
 * and the station's bounding box, builds key item stacks tagged with that identifier, and checks
 * whether a player carries a matching key. stationId and hidesKey both mix the seed with the box's
 * minimum corner packed by BlockPos.asLong, each with its own constant, so repeated calls for the
 * same station always give the same id and the same hiding place. In creative mode, has() also
 * accepts the separate creative key item.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class StationKeys {
    /**
     * Each pair is an {x, z} compared against the x and z given to hidesKey; one pair is picked
     * per station.
     */
    private static final int[][] HIDING_PLACES = {
        {17,8},{18,8},{20,8},{21,8},{23,8},{24,8},{26,8},{26,10},{26,13},{14,9},{14,10},{14,11},
        {14,24},{14,25},{40,22},{40,23}
    };

    /**
     * Printing the XOR result as unsigned base 36 keeps negative longs free of a minus sign,
     * giving a compact id string.
     */
    public static String stationId(long seed, BoundingBox box) {
        return Long.toUnsignedString(
            seed ^ BlockPos.asLong(box.minX(), box.minY(), box.minZ()) ^ 0x4b455953544154L, 36);
    }

    public static boolean hidesKey(long seed, BoundingBox box, int x, int z) {
        return hidesKey(seed, box, x, z, HIDING_PLACES);
    }

    /**
     * A fresh RandomSource seeded only from the seed and box makes the pick repeatable, so exactly
     * one entry of places answers true for a given station.
     */
    public static boolean hidesKey(long seed, BoundingBox box, int x, int z, int[][] places) {
        RandomSource random = RandomSource.create(seed ^ BlockPos.asLong(box.minX(), box.minY(), box.minZ())
            ^ 0x4b4559504c414eL);
        int[] place = places[random.nextInt(places.length)];
        return place[0] == x && place[1] == z;
    }

    public static ItemStack key(String station) {
        ItemStack stack = new ItemStack(RickGrimesBeltMod.STATION_KEY.get());
        StackData.edit(stack).putString("StationId", station);
        return stack;
    }

    /**
     * A stack with no data is rejected before the StationId string is read.
     */
    public static boolean matches(ItemStack stack, String station) {
        return stack.is(RickGrimesBeltMod.STATION_KEY.get()) && StackData.has(stack)
            && station.equals(StackData.get(stack).getString("StationId"));
    }

    public static boolean has(Player player, String station) {
        // Only in creative mode does the creative key count for every station; otherwise each slot
        // must match this station's id.
        if (player.getAbilities().instabuild) {
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                if (player.getInventory().getItem(i).is(RickGrimesBeltMod.CREATIVE_STATION_KEY.get())) return true;
            }
        }
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (matches(player.getInventory().getItem(i), station)) return true;
        }
        return false;
    }
}
