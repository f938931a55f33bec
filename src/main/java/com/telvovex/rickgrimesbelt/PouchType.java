/*
 * Lists six belt pouch kinds; each id gives an rgb_-prefixed slot name, and part() is ordinal + 1,
 * the bit that PouchAccess.visibleMask sets.
 */
package com.telvovex.rickgrimesbelt;

public enum PouchType {
    AXE("husky_axe_pouch"),
    SPEEDLOADER("double_speedloader_pouch"),
    HANDCUFF("handcuff_pouch"),
    UTILITY("utility_pouch"),
    HOLSTER("revolver_holster"),
    SHEATH("knife_sheath");

    public final String id;

    PouchType(String id) {
        this.id = id;
    }

    public String slot() {
        return "rgb_" + id;
    }

    public int part() {
        return ordinal() + 1;
    }
}
