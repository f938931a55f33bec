// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.datafixers.kinds;

/** A value of type F&lt;A&gt;; here always a RecordCodecBuilder. */
public interface App<F extends K1, A> {
}
