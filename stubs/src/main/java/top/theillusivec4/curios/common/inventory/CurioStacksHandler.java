// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.common.inventory;

import net.minecraft.core.NonNullList;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** One slot type of an entity: its stacks, and a render flag per slot (rendered by default). */
public class CurioStacksHandler implements ICurioStacksHandler {
    private final IDynamicStackHandler stacks;
    private final NonNullList<Boolean> renders;

    public CurioStacksHandler(int size) {
        this.stacks = new DynamicStackHandler(size);
        this.renders = NonNullList.withSize(size, true);
    }

    @Override public IDynamicStackHandler getStacks() { return this.stacks; }
    @Override public NonNullList<Boolean> getRenders() { return this.renders; }
}
