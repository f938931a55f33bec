// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.pojo.data.gun;

/** How a gun chambers: open bolt (no round kept in the barrel), closed bolt, or manual action. */
public enum Bolt {
    OPEN_BOLT, CLOSED_BOLT, MANUAL_ACTION
}
