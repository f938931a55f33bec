// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api;

import it.unimi.dsi.fastutil.Pair;

/** The gun properties attachments modify. */
public final class GunProperties {
    /** Hearing range of a shot, and whether the silenced sound plays. */
    public static final GunProperty<Pair<Integer, Boolean>> SILENCE = new GunProperty<>("silence");

    private GunProperties() {}
}
