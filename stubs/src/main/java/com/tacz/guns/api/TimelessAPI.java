// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api;

import com.tacz.guns.resource.CommonGunPackLoader;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Looks up what the loaded gun packs define, by id. */
public final class TimelessAPI {
    private TimelessAPI() {}

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(CommonGunPackLoader.GUN_INDEX.get(gunId));
    }

    public static Optional<CommonAmmoIndex> getCommonAmmoIndex(ResourceLocation ammoId) {
        return Optional.ofNullable(CommonGunPackLoader.AMMO_INDEX.get(ammoId));
    }

    public static Optional<CommonAttachmentIndex> getCommonAttachmentIndex(ResourceLocation attachmentId) {
        return Optional.ofNullable(CommonGunPackLoader.ATTACHMENT_INDEX.get(attachmentId));
    }
}
