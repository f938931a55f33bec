// Stand-in for Minecraft (plain): the fluid in a block position; the stand-in level holds no fluids, so every state is EMPTY.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("minecraft:empty", 0);

    private final String fluid;
    private final int amount;

    public FluidState(String fluid, int amount) { this.fluid = fluid; this.amount = amount; }

    public boolean isEmpty() { return amount == 0; }
    public int getAmount() { return amount; }
    /**
     * Minecraft's falling flowing fluid also has amount 8 but is not a source.
     */
    public boolean isSource() { return amount == 8; }
    @Override public String toString() { return fluid + (isEmpty() ? "" : "[" + amount + "]"); }
}
