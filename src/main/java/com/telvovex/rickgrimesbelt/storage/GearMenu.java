/*
 * Drives a slotless settings screen for one gear stack, sheriff hat or badge. The server mirrors
 * the owner stack's state into 18 synced data slots on each broadcast, and the client screen reads
 * them through value and sends numbered button presses. clickMenuButton checks validity, routes
 * each button id to a change on the owner stack, then marks the inventory changed and
 * rebroadcasts. open chooses the owner stack, refuses when the player cannot act, and writes the
 * owner then the equipped pouches, which the client constructor reads back in that order.
 */
package com.telvovex.rickgrimesbelt.storage;

import com.telvovex.rickgrimesbelt.BadgeAttachment;
import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.DrawnHatchetSlot;
import com.telvovex.rickgrimesbelt.GearCondition;
import com.telvovex.rickgrimesbelt.HatCare;
import com.telvovex.rickgrimesbelt.HatchetActions;
import com.telvovex.rickgrimesbelt.MolleLayout;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.SheriffBadgeItem;
import com.telvovex.rickgrimesbelt.SpeedloaderItem;
import com.telvovex.rickgrimesbelt.crm.CrmBeltItem;
import com.telvovex.rickgrimesbelt.crm.CrmPouchItem;
import com.telvovex.rickgrimesbelt.platform.NetworkHooks;
import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

/** Server-validated gear style, color, insignia, wear, hat care, badge mount and MOLLE state. */
public final class GearMenu extends AbstractContainerMenu {
    public final ItemStack owner;
    public final ItemStack[] pouches;
    private final Inventory inventory;
    private final boolean client;
    /**
     * Synced values: 0 style, 1 color, 2 insignia, 3 wear, 4 MOLLE enabled, 5 pouch type picked by
     * buttons 20 to 25, 6 upward one mount position per PouchType, 12 set-repair flag, 13
     * repairable count, 14 hat dirty, 15 badge attached, 16 badge mount, 17 owner kind (1 hat, 2
     * badge, 0 other gear).
     */
    private final DataSlot[] data = new DataSlot[18];

    public GearMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, StackData.read(buf), readPouches(buf), true);
    }

    // Arguments are evaluated left to right, so the owner stack is read before the pouches.
    private static ItemStack[] readPouches(FriendlyByteBuf buf) {
        // The client reads exactly as many pouches as PouchAccess.empty() has entries, so the
        // array open writes must have that length.
        ItemStack[] result = PouchAccess.empty();
        for (int i = 0; i < result.length; i++) {
            result[i] = StackData.read(buf);
        }
        return result;
    }

    public GearMenu(int id, Inventory inv, ItemStack owner, ItemStack[] pouches, boolean client) {
        super(RickGrimesBeltMod.GEAR_MENU.get(), id);
        this.inventory = inv; this.owner = owner; this.pouches = pouches; this.client = client;
        for (int i = 0; i < data.length; i++) { data[i] = DataSlot.standalone(); addDataSlot(data[i]); }
        // Fills the slots before the first sync; on the client it does nothing and the values
        // arrive from the server.
        update();
    }

    public int value(int i) { return data[i].get(); }

    private void update() {
        // Slot 5 is never recomputed here, so the selected pouch type survives each broadcast.
        if (client) return;
        data[14].set(HatCare.dirty(owner) ? 1 : 0);
        data[15].set(BadgeAttachment.attached(inventory.player, owner) ? 1 : 0);
        data[16].set(SheriffBadgeItem.mount(owner));
        data[17].set(owner.is(RickGrimesBeltMod.SHERIFF_HAT.get()) ? 1 : owner.is(RickGrimesBeltMod.BADGE.get()) ? 2 : 0);
        data[12].set(GearCondition.repairsEquippedSet(inventory.player, owner) ? 1 : 0);
        data[13].set(GearCondition.repairableCount(inventory.player, owner));
        data[0].set(GearCondition.style(owner));
        data[1].set(GearCondition.color(owner));
        data[2].set(GearCondition.insignia(owner));
        data[3].set(GearCondition.wear(owner));
        data[4].set(MolleLayout.enabled(owner) ? 1 : 0);
        for (PouchType type : PouchType.values()) data[6 + type.ordinal()].set(MolleLayout.position(owner, type));
    }

    /**
     * Refreshing before super.broadcastChanges makes each sync carry the stack's current state.
     */
    @Override public void broadcastChanges() { update(); super.broadcastChanges(); }
    @Override public boolean stillValid(Player player) {
        // The server closes the menu when BeltAccess.owns fails or the player is dead, spectating,
        // restrained, busy with a hatchet action or has a hatchet drawn.
        return client || (player.isAlive() && !player.isSpectator() && BeltAccess.owns(player, owner)
                && !Restraints.bound(player) && !HatchetActions.busy(player)
                && !DrawnHatchetSlot.active(player));
    }

    @Override public boolean clickMenuButton(Player player, int id) {
        if (client || !stillValid(player)) return false;
        // Hat and badge menus use their own buttons and never reach the gear cases below.
        if (value(17) > 0) {
            boolean ok = value(17) == 1
                    ? HatCare.maintenance(player, owner, id)
                    : id == 32;
            if (value(17) == 2 && ok) {
                // Cycles the mount 0, 1, 2, 0, skipping 2 when no belt is equipped: from 1 with no
                // belt the next value is 0 instead of 2.
                StackData.edit(owner).putInt("BadgeMount",
                        (SheriffBadgeItem.mount(owner) + 1) % 3 == 2 && BeltAccess.findEquipped(player).isEmpty() ? 0
                                : (SheriffBadgeItem.mount(owner) + 1) % 3);
            }
            if (ok) { player.getInventory().setChanged(); broadcastChanges(); }
            return ok;
        }
        // CRM gear only supports repair.
        if ((owner.getItem() instanceof CrmBeltItem || owner.getItem() instanceof CrmPouchItem) && id != 1) return false;
        // Button 1 repairs; on failure the action-bar hint depends on whether the owner is a
        // speedloader.
        if (id == 1) {
            if (!GearCondition.repair(player, owner)) {
                player.displayClientMessage(Component.literal(owner.getItem() instanceof SpeedloaderItem
                        ? "Maintenance needs worn gear and one iron nugget."
                        : "Repair needs worn leather gear and one leather; an equipped belt includes its carriers."), true);
                return false;
            }
        } else if (id >= 10 && id <= 12) {
            if (owner.getItem() instanceof SpeedloaderItem || (id == 12 && !(owner.getItem() instanceof BeltItem))) return false;
            // Buttons 10, 11 and 12 step style, color and insignia from their synced value; style
            // wraps at 3, the others at 4, so color 3 with button 11 becomes 0. Speedloaders take
            // none of these, and insignia is only for BeltItem gear.
            String key = new String[]{"GearStyle", "GearColor", "GearInsignia"}[id - 10];
            StackData.edit(owner).putInt(key, (value(id - 10) + 1) % (id == 10 ? 3 : 4));
        } else if (id == 13 && owner.is(RickGrimesBeltMod.BARE_BELT.get())) {
            StackData.edit(owner).putBoolean("MolleLayout", !MolleLayout.enabled(owner));
        } else if (id >= 20 && id < 26) {
            // Only records which PouchType the next mount button applies to; the stack is not
            // changed.
            data[5].set(id - 20);
        } else if (id >= 100 && id < 108) {
            // Buttons 100 to 107 move the selected pouch type to mount id - 100, so 103 targets
            // mount 3.
            if (!MolleLayout.move(owner, PouchAccess.equipped(player, false),
                    PouchType.values()[value(5)], id - 100)) {
                player.displayClientMessage(Component.literal("Choose an empty mount for an equipped pouch. Enable MOLLE first."), true);
                return false;
            }
        } else return false;
        // Each accepted change marks the inventory dirty and rebroadcasts, so the data slots
        // update at once.
        player.getInventory().setChanged(); broadcastChanges(); return true;
    }

    /**
     * No slots, so shift-click has nothing to move.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    public static void open(ServerPlayer player) {
        BadgeAttachment.migrate(player);

        // Held gear, a held hat or a held badge takes priority over the equipped belt.
        ItemStack owner = GearCondition.gear(player.getMainHandItem())
                || player.getMainHandItem().is(RickGrimesBeltMod.SHERIFF_HAT.get())
                || player.getMainHandItem().is(RickGrimesBeltMod.BADGE.get())
                ? player.getMainHandItem() : BeltAccess.findEquipped(player);
        // Shift opens the hat's care interface regardless of the mainhand contents.
        if (player.isShiftKeyDown()
                && !HatCare.equipped(player, "rgb_sheriff_hat").isEmpty()) {
            owner = HatCare.equipped(player, "rgb_sheriff_hat");
        }
        // owner was reassigned above, so the lambdas below need this final copy.
        ItemStack selectedOwner = owner;
        // Opening is refused when restrained, busy with a hatchet action, holding a drawn hatchet,
        // with another container open, spectating, dead, or when no owner stack was found.
        if (Restraints.bound(player) || owner.isEmpty() || HatchetActions.busy(player)
                || DrawnHatchetSlot.active(player)
                || player.containerMenu != player.inventoryMenu || player.isSpectator() || !player.isAlive()) return;
        // Pouches are captured once here; the server menu keeps this same array and the client
        // gets the copies written below.
        ItemStack[] pouches = PouchAccess.equipped(player, false);
        // The buffer carries the owner then each pouch, the order the client constructor reads
        // them in.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inv, p) -> new GearMenu(id, inv, selectedOwner, pouches, false), Component.literal("Survivor equipment")),
                buf -> { StackData.write(buf, selectedOwner); for (ItemStack pouch : pouches) StackData.write(buf, pouch); });
    }
}
