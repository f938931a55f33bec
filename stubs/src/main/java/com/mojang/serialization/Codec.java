// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.serialization;

public interface Codec<A> {
}
