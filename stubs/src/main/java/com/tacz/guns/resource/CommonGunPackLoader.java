// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource;

import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The loaded gun packs: a few guns, ammo types and attachments of TaCZ's default pack and of the
 * Classic Revolvers pack, which are the packs the stand-in knows.
 */
public final class CommonGunPackLoader {
    public static final Map<ResourceLocation, CommonGunIndex> GUN_INDEX = new HashMap<>();
    public static final Map<ResourceLocation, CommonAmmoIndex> AMMO_INDEX = new HashMap<>();
    public static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENT_INDEX = new HashMap<>();

    static {
        // Built once from these fixed entries; TaCZ instead fills these indexes from the gun packs
        // it loads, so their contents follow whatever packs are installed.
        gun("default", "tacz:glock_17", "pistol", "tacz:9mm", 17, Bolt.CLOSED_BOLT, FireMode.SEMI);
        gun("default", "tacz:m870", "shotgun", "tacz:12g", 5, Bolt.MANUAL_ACTION, FireMode.SEMI);
        gun("default", "tacz:hk_mp5a5", "smg", "tacz:9mm", 30, Bolt.CLOSED_BOLT, FireMode.AUTO, FireMode.SEMI);
        gun("default", "tacz:m4a1", "rifle", "tacz:556x45", 30, Bolt.CLOSED_BOLT, FireMode.AUTO, FireMode.SEMI);
        gun("default", "tacz:m16a4", "rifle", "tacz:556x45", 30, Bolt.CLOSED_BOLT, FireMode.BURST, FireMode.SEMI);
        gun("revolver", "classicr:colt_python", "pistol", "tacz:357mag", 6, Bolt.OPEN_BOLT, FireMode.SEMI);
        ammo("tacz:9mm", 60);
        ammo("tacz:12g", 30);
        ammo("tacz:556x45", 60);
        ammo("tacz:357mag", 48);
        for (String id : new String[]{"sight_sro_dot", "sight_t2", "scope_acog_ta31", "muzzle_silencer_mirage",
                "muzzle_silencer_ursus", "grip_vertical_talon"}) {
            ATTACHMENT_INDEX.put(ResourceLocation.fromNamespaceAndPath("tacz", id), new CommonAttachmentIndex());
        }
    }

    private CommonGunPackLoader() {}

    private static void gun(String script, String id, String type, String ammo, int rounds, Bolt bolt, FireMode... modes) {
        GUN_INDEX.put(ResourceLocation.parse(id),
                new CommonGunIndex(type, new GunData(ResourceLocation.parse(ammo), rounds, bolt, List.of(modes)), script));
    }

    private static void ammo(String id, int stackSize) {
        AMMO_INDEX.put(ResourceLocation.parse(id), new CommonAmmoIndex(stackSize));
    }
}
