// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api;

public class GunProperties {
}
