// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Unlike Minecraft's axe, this one does not strip logs or mine faster.
 */
public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, Item.Properties properties) { super(tier, properties); }

    /** As DiggerItem's: main-hand attack damage (plus the tier's bonus) and attack speed. */
    public static ItemAttributeModifiers createAttributes(Tier tier, float attackDamage, float attackSpeed) { return SwordItem.createAttributes(tier, attackDamage, attackSpeed); }

    @Override public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return true; }
    @Override public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { stack.hurtAndBreak(2, attacker, EquipmentSlot.MAINHAND); }
}
