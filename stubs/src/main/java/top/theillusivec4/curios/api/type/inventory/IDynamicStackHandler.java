// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.api.type.inventory;

import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** The stacks of one slot type. */
public interface IDynamicStackHandler extends IItemHandlerModifiable {
}
