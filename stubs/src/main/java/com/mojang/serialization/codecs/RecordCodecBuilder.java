// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O,F> {
}
