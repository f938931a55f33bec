// Stand-in for Minecraft (plain): how far a chunk has been generated; the stand-in only distinguishes these steps.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty", 0);
    public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus("structure_starts", 1);
    public static final ChunkStatus FULL = new ChunkStatus("full", 2);

    private final String name;
    private final int index;

    private ChunkStatus(String name, int index) { this.name = name; this.index = index; }

    public String getName() { return name; }
    public boolean isOrAfter(ChunkStatus status) { return index >= status.index; }
    @Override public String toString() { return name; }
}
