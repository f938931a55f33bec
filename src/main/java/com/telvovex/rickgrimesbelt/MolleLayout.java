/*
 * Maps each pouch type to a mount point on the belt. On a bare belt with the MolleLayout flag, a
 * type uses one of eight anchors, taken from a stored Mount key or a default; otherwise it sits at
 * a fixed home anchor. move changes a pouch's anchor only when no other present pouch occupies it.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class MolleLayout {
    private MolleLayout() {}
    public record Anchor(float x, float z, float yaw) {}
    /**
     * Eight anchors, 45 degrees apart in yaw, in the same order as NAMES.
     */
    public static final Anchor[] ANCHORS = {
        new Anchor(0,-3.15f,180), new Anchor(3.8f,-2.5f,135), new Anchor(5.24f,0,90), new Anchor(3.8f,2.5f,45),
        new Anchor(0,3.35f,0), new Anchor(-3.8f,2.5f,-45), new Anchor(-5.24f,0,-90), new Anchor(-3.8f,-2.5f,-135)
    };
    /**
     * Default anchor index per PouchType ordinal; the first and last entries are both 2, so
     * defaults can coincide.
     */
    private static final int[] DEFAULT = {2,3,4,5,6,2};
    public static final String[] NAMES = {"Front", "Left front", "Left hip", "Left rear", "Rear", "Right rear", "Right hip", "Right front"};
    public static boolean enabled(ItemStack belt) { return belt.is(RickGrimesBeltMod.BARE_BELT.get()) && StackData.get(belt) != null && StackData.get(belt).getBoolean("MolleLayout"); }
    /**
     * Stored values are wrapped into 0 to 7 by floorMod, so -1 reads as 7.
     */
    public static int position(ItemStack belt, PouchType type) { return StackData.get(belt) != null && StackData.get(belt).contains("Mount"+type.ordinal()) ? Math.floorMod(StackData.get(belt).getInt("Mount"+type.ordinal()),8) : DEFAULT[type.ordinal()]; }
    public static Anchor home(PouchType type) { return switch(type){case AXE, SHEATH -> new Anchor(5.24f,-.76f,90); case SPEEDLOADER -> new Anchor(3.2f,3.26f,0); case HANDCUFF -> new Anchor(0,3.04f,0); case HOLSTER -> new Anchor(-5.24f,0,-90); case UTILITY -> new Anchor(-3.2f,3.25f,0);}; }
    public static boolean move(ItemStack belt, ItemStack[] pouches, PouchType type, int position) {
        if (!enabled(belt) || position < 0 || position >= 8 || pouches[type.ordinal()].isEmpty()) return false;
        // Only pouches that are present block a position; empty pouch slots are ignored.
        for (PouchType other : PouchType.values()) if (other != type && !pouches[other.ordinal()].isEmpty() && position(belt, other) == position) return false;
        StackData.edit(belt).putInt("Mount"+type.ordinal(), position); return true;
    }
    /**
     * Falls back to the home anchor unless the equipped belt has the layout enabled.
     */
    public static Anchor target(LivingEntity e, PouchType type) { ItemStack b = BeltAccess.findEquipped(e); return enabled(b) ? ANCHORS[position(b,type)] : home(type); }
}
