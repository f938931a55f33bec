// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.datafixers.kinds;

/** Marker for a type constructor (the F in App&lt;F, A&gt;). */
public interface K1 {
}
