// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.entity.shooter;

public class ShooterDataHolder {
}
