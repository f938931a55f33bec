// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.core.NonNullList;

/** The slots of one slot type: their stacks and whether each is rendered. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    NonNullList<Boolean> getRenders();
}
