// Stand-in for Minecraft (plain): the parameter sets of the loot rolls the stand-in makes.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
    public static final LootContextParamSet EMPTY = new LootContextParamSet(Set.of(), Set.of());
    public static final LootContextParamSet CHEST = new LootContextParamSet(Set.of(LootContextParams.ORIGIN), Set.of(LootContextParams.THIS_ENTITY));
    /**
     * Minecraft also allows explosion_radius here.
     */
    public static final LootContextParamSet BLOCK = new LootContextParamSet(
        Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL),
        Set.of(LootContextParams.THIS_ENTITY, LootContextParams.BLOCK_ENTITY));
}
