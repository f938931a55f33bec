// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.common.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** The stacks of one slot type, a plain item handler of the slot type's size. */
public class DynamicStackHandler extends ItemStackHandler implements IDynamicStackHandler {
    /**
     * The size stays fixed; Curios' handler can grow and shrink.
     */
    public DynamicStackHandler(int size) { super(size); }
}
