// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.client.gameplay;

public interface IClientPlayerGunOperator {
}
