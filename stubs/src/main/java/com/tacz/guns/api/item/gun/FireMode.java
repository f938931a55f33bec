// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.item.gun;

public enum FireMode {
    AUTO, SEMI, BURST, UNKNOWN
}
