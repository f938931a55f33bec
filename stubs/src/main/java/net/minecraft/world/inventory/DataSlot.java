// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.inventory;

/** One int value a menu keeps in step between server and client. */
public abstract class DataSlot {
    private int prevValue;

    public abstract int get();
    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;
            @Override public int get() { return value; }
            @Override public void set(int value) { this.value = value; }
        };
    }
    /** True when the value changed since the last call. */
    public boolean checkAndClearUpdateFlag() { int v = get(); boolean changed = v != prevValue; prevValue = v; return changed; }
}
