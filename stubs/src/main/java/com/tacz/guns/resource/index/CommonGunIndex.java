// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.gun.GunData;

/** A loaded gun: its type ("pistol", "rifle", ...), its data and the reload script its pack names ("default" or "revolver"). */
public class CommonGunIndex {
    private final String type;
    private final GunData gunData;
    private final String script;

    public CommonGunIndex(String type, GunData gunData, String script) {
        this.type = type;
        this.gunData = gunData;
        this.script = script;
    }

    public String getType() { return this.type; }
    public GunData getGunData() { return this.gunData; }
    public String getScript() { return this.script; }
}
