// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

/** A 16x16x16 section position (section coordinates, i.e. block coordinates >> 4). */
public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(ChunkPos chunk, int sectionY) { return new SectionPos(chunk.x, sectionY, chunk.z); }
    /** The lowest section of a chunk. */
    public static SectionPos bottomOf(ChunkAccess chunk) { return of(chunk.getPos(), chunk.getMinBuildHeight() >> 4); }
}
