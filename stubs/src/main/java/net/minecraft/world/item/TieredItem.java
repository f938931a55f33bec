// Stand-in for Minecraft (plain): an item made of a tool material (its durability is the tier's uses, as in vanilla).
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) { super(properties.durability(tier.getUses())); this.tier = tier; }

    public Tier getTier() { return tier; }
    @Override public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) { return tier.getRepairIngredient().test(repairCandidate) || super.isValidRepairItem(stack, repairCandidate); }
}
