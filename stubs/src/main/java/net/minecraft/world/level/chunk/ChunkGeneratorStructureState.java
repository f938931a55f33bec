// Stand-in for Minecraft (plain): the structure sets a level's generator places, with the seed and noise state.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * Minecraft's version also indexes placements per structure and computes concentric-ring
 * positions; this stub only holds the sets, seed and random state.
 */
public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final long levelSeed;
    private final List<Holder<StructureSet>> possibleStructureSets;

    public ChunkGeneratorStructureState(RandomState randomState, long levelSeed, List<Holder<StructureSet>> possibleStructureSets) {
        this.randomState = randomState;
        this.levelSeed = levelSeed;
        this.possibleStructureSets = List.copyOf(possibleStructureSets);
    }

    public RandomState randomState() { return randomState; }
    public long getLevelSeed() { return levelSeed; }
    public List<Holder<StructureSet>> possibleStructureSets() { return possibleStructureSets; }

}
