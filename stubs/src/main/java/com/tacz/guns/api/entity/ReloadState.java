// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.entity;

/** Where a shooter's reload stands. */
public class ReloadState {
    public enum StateType {
        NOT_RELOADING, EMPTY_RELOAD_FEEDING, EMPTY_RELOAD_FINISHING, TACTIC_RELOAD_FEEDING, TACTIC_RELOAD_FINISHING
    }
}
