/*
 * Classifies item stacks as ammunition. any() accepts a non-empty stack that carries one of three
 * item tags or, when the tacz mod is loaded, passes TaczCompat's loose-ammo check. magnum()
 * accepts two magnum tags, or a registered tacz ammo id whose path is one of the names magnumPath
 * lists.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.TaczCompat;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class AmmoRules {
    private AmmoRules() {
    }

    /**
     * Builds a new item TagKey from the id string on every call; ResourceLocation.parse throws on
     * a malformed id.
     */
    private static boolean tag(ItemStack stack, String id) {
        return stack.is(TagKey.create(Registries.ITEM, ResourceLocation.parse(id)));
    }

    public static boolean any(ItemStack stack) {
        // && binds tighter than ||, so the tacz check runs only when that mod is loaded.
        return !stack.isEmpty() && (tag(stack, "forge:ammo") || tag(stack, "c:ammo")
                || tag(stack, "rickgrimesbelt:utility_ammunition")
                || ModList.get().isLoaded("tacz") && TaczCompat.isLooseAmmo(stack));
    }

    public static boolean magnum(ItemStack stack) {
        return tag(stack, "rickgrimesbelt:357_magnum") || tag(stack, "rickgrimesbelt:44_magnum")
                || ModList.get().isLoaded("tacz") && Tacz.magnum(stack);
    }

    /**
     * Exact, case-sensitive match on a path without namespace, e.g. "44_mag" matches but "44_MAG"
     * or "tacz:44mag" does not.
     */
    public static boolean magnumPath(String path) {
        return Set.of("357mag", "357_magnum", "357magnum", "357_mag", "44mag",
                "44_magnum", "44magnum", "44_mag").contains(path);
    }

    private static final class Tacz {
        static boolean magnum(ItemStack stack) {
            if (stack.getItem() instanceof IAmmo ammo) {
                ResourceLocation id = ammo.getAmmoId(stack);
                // An ammo id missing from tacz's common ammo index is rejected even if its path
                // looks like a magnum.
                if (TimelessAPI.getCommonAmmoIndex(id).isEmpty())
                    return false;
                return magnumPath(id.getPath());
            }
            return false;
        }
    }
}
