// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.gun.GunData;

/** A loaded gun: its type ("pistol", "rifle", ...) and its data. */
public class CommonGunIndex {
    private final String type;
    private final GunData gunData;

    public CommonGunIndex(String type, GunData gunData) {
        this.type = type;
        this.gunData = gunData;
    }

    public String getType() { return this.type; }
    public GunData getGunData() { return this.gunData; }
}
