// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

/** A stack together with the slot it sits in (or would go into). */
public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
