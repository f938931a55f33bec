// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api;

/** A gun property that attachments modify, with the type of its cached value. */
public final class GunProperty<T> {
    private final String name;

    public GunProperty(String name) { this.name = name; }

    @Override public String toString() { return this.name; }
}
