// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.math;

public interface Axis {
}
