// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.datafixers.util;

public class Pair<F,S> {
}
