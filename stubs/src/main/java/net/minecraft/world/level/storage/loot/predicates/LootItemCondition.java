// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
