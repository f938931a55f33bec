// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

public interface Holder<T> {
    public static class Reference<T> implements Holder<T> {
    }
}
