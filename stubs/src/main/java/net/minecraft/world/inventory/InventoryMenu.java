// Stand-in for Minecraft (plain): the player's own menu (no crafting recipes: its 2x2 grid and result slot only hold items).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/** Slots: 0 result, 1-4 crafting grid, 5-8 armor (head to feet), 9-35 main inventory, 36-44 hotbar, 45 offhand. */
public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;
    public static final int RESULT_SLOT = 0, CRAFT_SLOT_START = 1, ARMOR_SLOT_START = 5, INV_SLOT_START = 9, USE_ROW_SLOT_START = 36, SHIELD_SLOT = 45;
    private static final EquipmentSlot[] SLOT_IDS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    public final boolean active;
    private final Player owner;
    private final SimpleContainer craftSlots = new SimpleContainer(5);

    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(null, CONTAINER_ID);
        this.active = active;
        this.owner = owner;
        addSlot(new Slot(craftSlots, 0, 154, 28) { @Override public boolean mayPlace(ItemStack stack) { return false; } });
        for (int row = 0; row < 2; row++) for (int column = 0; column < 2; column++) addSlot(new Slot(craftSlots, 1 + column + row * 2, 98 + column * 18, 18 + row * 18));
        for (int i = 0; i < 4; i++) {
            EquipmentSlot equipmentSlot = SLOT_IDS[i];
            addSlot(new Slot(playerInventory, 39 - i, 8, 8 + i * 18) {
                @Override public int getMaxStackSize() { return 1; }
                // Only ArmorItems fit; Minecraft also takes any item the owner equips here, such
                // as a carved pumpkin or elytra, and keeps binding-cursed armor in outside
                // creative.
                @Override public boolean mayPlace(ItemStack stack) { return armorSlot(stack) == equipmentSlot && stack.getItem().canEquip(stack, equipmentSlot, owner); }
            });
        }
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) addSlot(new Slot(playerInventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
        for (int column = 0; column < 9; column++) addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
        addSlot(new Slot(playerInventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    private static EquipmentSlot armorSlot(ItemStack stack) { return stack.getItem() instanceof ArmorItem armor ? armor.getEquipmentSlot() : null; }

    @Override public boolean stillValid(Player player) { return true; }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        EquipmentSlot target = armorSlot(stack);
        int armorIndex = target == null ? -1 : 8 - target.getIndex();
        boolean moved;
        // Shift-clicking never sends a shield or other off-hand item to slot 45, as Minecraft does
        // when that slot is empty.
        if (index < INV_SLOT_START || index == SHIELD_SLOT) moved = moveItemStackTo(stack, INV_SLOT_START, SHIELD_SLOT, false);
        else if (armorIndex >= 0 && !slots.get(armorIndex).hasItem()) moved = moveItemStackTo(stack, armorIndex, armorIndex + 1, false);
        else if (index < USE_ROW_SLOT_START) moved = moveItemStackTo(stack, USE_ROW_SLOT_START, SHIELD_SLOT, false);
        else moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_START, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
    /** Closing gives back what lies in the crafting grid. */
    @Override public void removed(Player player) {
        super.removed(player);
        // Returns slot 0 too, on either side; Minecraft clears the result and returns only the
        // grid, server-side.
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack stack = craftSlots.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }
}
