// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.pojo.data.gun;

import com.tacz.guns.api.item.gun.FireMode;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** A gun's definition from its gun pack: the ammo it takes, its magazine size, bolt and fire modes. */
public class GunData {
    private final ResourceLocation ammoId;
    private final int ammoAmount;
    private final Bolt bolt;
    private final List<FireMode> fireModeSet;

    public GunData(ResourceLocation ammoId, int ammoAmount, Bolt bolt, List<FireMode> fireModeSet) {
        this.ammoId = ammoId;
        this.ammoAmount = ammoAmount;
        this.bolt = bolt;
        this.fireModeSet = List.copyOf(fireModeSet);
    }

    public ResourceLocation getAmmoId() { return this.ammoId; }
    public int getAmmoAmount() { return this.ammoAmount; }
    public Bolt getBolt() { return this.bolt; }
    public List<FireMode> getFireModeSet() { return this.fireModeSet; }
}
