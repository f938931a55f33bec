// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.pojo.data.gun;

public enum Bolt {
    ;
}
