/*
 * Builds TaCZ items for loot. guns, ammo and attachments each keep only ids present in TaCZ's
 * common indexes. loot picks a gun pool by kind, then adds a gun with ammo, ammo alone, or
 * nothing, and adds attachments according to kind.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.platform.StackData;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class CrmTacz {
    public static List<ResourceLocation> guns() {
        return List.of("m4a1", "mk18", "m16a4", "glock_17").stream()
                .map(name -> ResourceLocation.fromNamespaceAndPath("tacz", name))
                .filter(id -> TimelessAPI.getCommonGunIndex(id).isPresent()).toList();
    }
    public static ItemStack gun(ResourceLocation id) {
        // orElseThrow means the id must be in the gun index, as ids from guns() are. The gun is
        // built unloaded with nothing chambered, set to its first fire mode when the set is not
        // empty.
        var data = TimelessAPI.getCommonGunIndex(id).orElseThrow().getGunData();
        var builder = GunItemBuilder.create().setId(id).setAmmoCount(0).setAmmoInBarrel(false);
        if (!data.getFireModeSet().isEmpty()) {
            builder.setFireMode(data.getFireModeSet().get(0));
        }
        return builder.build(StackData.registry());
    }
    public static ItemStack ammo(ResourceLocation gun, int count) {
        ResourceLocation id = TimelessAPI.getCommonGunIndex(gun).orElseThrow().getGunData().getAmmoId();
        // Returns an empty stack when the gun's ammo id is not indexed; callers check isEmpty
        // before adding.
        if (TimelessAPI.getCommonAmmoIndex(id).isEmpty()) return ItemStack.EMPTY;
        return AmmoItemBuilder.create().setId(id).setCount(
                Math.min(count, TimelessAPI.getCommonAmmoIndex(id).orElseThrow().getStackSize())).build();
    }
    public static List<ResourceLocation> attachments(String group) {
        List<String> ids = switch (group) {
            case "suppressor" -> List.of("muzzle_silencer_knight_qd", "muzzle_silencer_ursus", "muzzle_silencer_mirage");
            case "optic" -> List.of("sight_552", "sight_sro_dot", "sight_t2", "scope_acog_ta31");
            // Any other group string, including "grip", gets the grip list.
            default -> List.of("grip_vertical_military", "grip_vertical_talon", "grip_angled_foregrip");
        };
        return ids.stream().map(id -> ResourceLocation.fromNamespaceAndPath("tacz", id))
                .filter(id -> TimelessAPI.getCommonAttachmentIndex(id).isPresent()).toList();
    }
    public static void accessory(List<ItemStack> loot, RandomSource random, String group) {
        List<ResourceLocation> ids = attachments(group);
        // Adds nothing when none of the group's ids are indexed.
        if (!ids.isEmpty()) {
            loot.add(AttachmentItemBuilder.create().setId(ids.get(random.nextInt(ids.size()))).build());
        }
    }
    public static void loot(List<ItemStack> loot, RandomSource random, int kind) {
        List<ResourceLocation> all = guns();
        if (all.isEmpty()) return;
        // -1 excludes pistols, -2 keeps only pistols.
        List<ResourceLocation> pool = kind == -1
                ? all.stream().filter(gunId -> !gunId.getPath().contains("glock")).toList()
                : kind == -2
                ? all.stream().filter(gunId -> gunId.getPath().contains("glock")).toList()
                : all;
        // Falls back to the full list when the filter leaves nothing.
        if (pool.isEmpty()) pool = all;
        ResourceLocation id = pool.get(random.nextInt(pool.size()));
        // Negative kinds always get a gun, and kind 0 gets one with 12% chance. Either way it
        // comes with 20..32 rounds, since nextInt(13) returns 0..12.
        if (kind < 0 || (kind == 0 && random.nextFloat() < 0.12f)) {
            loot.add(gun(id));
            ItemStack rounds = ammo(id, 20 + random.nextInt(13));
            if (!rounds.isEmpty()) loot.add(rounds);
        } else if (kind != 1 && random.nextFloat() < 0.65f) {
            ItemStack rounds = ammo(id, 8 + random.nextInt(13));
            if (!rounds.isEmpty()) loot.add(rounds);
        }
        // Kind -1 gets all three groups and -2 gets an optic. Kind 0 has a 35% chance of one
        // random group, and other kinds get none.
        if (kind == -1) {
            accessory(loot, random, "suppressor");
            accessory(loot, random, "optic");
            accessory(loot, random, "grip");
        } else if (kind == -2) {
            accessory(loot, random, "optic");
        } else if (kind == 0 && random.nextFloat() < 0.35f) {
            accessory(loot, random, (new String[]{"suppressor", "optic", "grip"})[random.nextInt(3)]);
        }
    }
}
