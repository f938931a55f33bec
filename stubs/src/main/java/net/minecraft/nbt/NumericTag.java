// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.nbt;

/** Byte/short/int/long/float/double tag: every numeric getter converts the held number. */
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();
    /**
     * Truncates, so -1.5 gives -1; Minecraft's float and double tags floor to -2.
     */
    public long getAsLong() { return getAsNumber().longValue(); }
    public int getAsInt() { return getAsNumber().intValue(); }
    public short getAsShort() { return (short) getAsInt(); }
    public byte getAsByte() { return (byte) getAsInt(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }
    @Override public Tag copy() { return this; }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }
    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
