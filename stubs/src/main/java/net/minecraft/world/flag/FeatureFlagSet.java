// Stand-in for Minecraft (plain): a set of feature flags (the stand-in has only the default set).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
