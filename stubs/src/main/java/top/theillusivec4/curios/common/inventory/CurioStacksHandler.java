// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.common.inventory;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * One slot type of an entity: its stacks, and a render flag per slot (rendered by default). When a
 * slot's stack changes, the attribute modifiers the old stack's curio gave leave the wearer and the
 * new one's apply.
 */
public class CurioStacksHandler implements ICurioStacksHandler {
    private final IDynamicStackHandler stacks;
    private final NonNullList<Boolean> renders;

    public CurioStacksHandler(LivingEntity entity, String identifier, int size) {
        this.renders = NonNullList.withSize(size, true);
        NonNullList<ItemStack> previous = NonNullList.withSize(size, ItemStack.EMPTY);
        this.stacks = new DynamicStackHandler(size) {
            // Modifiers change here as the slot changes; Curios instead compares stacks on each
            // wearer tick and updates them there.
            @Override protected void onContentsChanged(int slot) {
                SlotContext context = new SlotContext(identifier, entity, slot, false, renders.get(slot));
                UUID uuid = UUID.nameUUIDFromBytes((identifier + slot).getBytes(StandardCharsets.UTF_8));
                modifiers(context, uuid, previous.get(slot), false);
                previous.set(slot, getStackInSlot(slot));
                modifiers(context, uuid, getStackInSlot(slot), true);
            }
        };
    }

    @SuppressWarnings("removal")
    private static void modifiers(SlotContext context, UUID uuid, ItemStack stack, boolean add) {
        ICurioItem curio = CuriosApi.curio(stack.getItem());
        if (curio != null) curio.getAttributeModifiers(context, uuid, stack).forEach((attribute, modifier) -> {
            var instance = context.entity().getAttribute(attribute);
            if (!add) instance.removeModifier(modifier.id());
            else if (!instance.hasModifier(modifier.id())) instance.addTransientModifier(modifier);
        });
    }

    @Override public IDynamicStackHandler getStacks() { return this.stacks; }
    @Override public NonNullList<Boolean> getRenders() { return this.renders; }
}
