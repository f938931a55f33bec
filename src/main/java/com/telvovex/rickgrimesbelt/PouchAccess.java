/*
 * Works out which belt pouches an entity wears, what should be drawn for them, and opens the
 * storage menu for a carrier. equipped takes the pouches from Curios and hides any that don't
 * match the belt, plus either the axe pouch or the sheath when both are worn. visibleMask and
 * renderMask turn that array into bit flags, and hasPayload scans a pouch's storage for them. open
 * checks the player and carrier before showing the menu, and passes the menu a check on the same
 * player conditions.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.CuriosCompat;
import com.telvovex.rickgrimesbelt.compat.TaczCompat;
import com.telvovex.rickgrimesbelt.crm.CrmBeltItem;
import com.telvovex.rickgrimesbelt.crm.CrmPouchItem;
import com.telvovex.rickgrimesbelt.platform.NetworkHooks;
import com.telvovex.rickgrimesbelt.storage.ModularMenu;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class PouchAccess {
    private PouchAccess() {}

    /**
     * Holds one empty stack per PouchType, indexed by ordinal, so it lines up with the arrays
     * equipped returns.
     */
    public static ItemStack[] empty() {
        ItemStack[] r = new ItemStack[PouchType.values().length];
        Arrays.fill(r, ItemStack.EMPTY);
        return r;
    }

    public static ItemStack[] equipped(LivingEntity entity, boolean visual) {
        // Without a modular belt, or when Curios is not loaded, every pouch reads as empty.
        if (!BeltAccess.modular(BeltAccess.findEquipped(entity)) || !ModList.get().isLoaded("curios")) return empty();

        ItemStack[] r = CuriosCompat.pouches(entity, visual);
        boolean crmBelt = BeltAccess.findEquipped(entity).getItem() instanceof CrmBeltItem;
        // A pouch is hidden when its CRM kind differs from the belt's: a CRM pouch on a normal
        // belt, or a normal pouch on a CRM belt, becomes empty.
        for (int i = 0; i < r.length; i++) {
            if (!r[i].isEmpty() && (r[i].getItem() instanceof CrmPouchItem) != crmBelt) r[i] = ItemStack.EMPTY;
        }

        // The real pouches, not the visual ones, decide the conflict: with both axe pouch and
        // sheath worn, a drawn hatchet blanks the sheath, otherwise the axe pouch is blanked.
        ItemStack[] actual = CuriosCompat.pouches(entity, false);
        if (!actual[PouchType.AXE.ordinal()].isEmpty() && !actual[PouchType.SHEATH.ordinal()].isEmpty()) {
            boolean hatchetVisible = entity instanceof Player p
                    && DrawnHatchetSlot.active(p)
                    && DrawnHatchetSlot.get(p).is(RickGrimesBeltMod.HATCHET.get());
            r[(hatchetVisible ? PouchType.SHEATH : PouchType.AXE).ordinal()] = ItemStack.EMPTY;
        }
        return r;
    }

    public static int visibleMask(LivingEntity entity) {
        int m = 0;
        ItemStack[] pouches = equipped(entity, true);
        // Sets bit ordinal + 1 for each shown pouch, the same number as PouchType.part(), so bit 0
        // stays clear; AXE (0) plus HOLSTER (4) gives 2 + 32 = 34.
        for (int i = 0; i < pouches.length; i++) if (!pouches[i].isEmpty()) m |= 1 << (i + 1);
        return m;
    }

    /**
     * Adds content flags on top of the pouch bits: bit 7 for a hatchet in the axe pouch, bit 8 for
     * a pistol in the holster, bit 9 for a machete in sheath slot 0.
     */
    public static int renderMask(LivingEntity entity) {
        int mask = visibleMask(entity);
        ItemStack[] pouches = equipped(entity, true);
        if (hasPayload(pouches[PouchType.AXE.ordinal()], true)) mask |= 1 << 7;
        if (hasPayload(pouches[PouchType.HOLSTER.ordinal()], false)) mask |= 1 << 8;
        if (!pouches[PouchType.SHEATH.ordinal()].isEmpty()
                && PouchStorage.get(pouches[PouchType.SHEATH.ordinal()]).getStackInSlot(0).is(RickGrimesBeltMod.MACHETE.get())) {
            mask |= 1 << 9;
        }
        return mask;
    }

    /**
     * With hatchet true, any slot holding a hatchet counts; otherwise any non-empty slot that TACZ
     * reports as a pistol, and only when TACZ is loaded.
     */
    public static boolean hasPayload(ItemStack pouch, boolean hatchet) {
        if (pouch.isEmpty()) return false;
        PouchStorage storage = PouchStorage.get(pouch);
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack s = storage.getStackInSlot(i);
            if (hatchet ? s.is(RickGrimesBeltMod.HATCHET.get())
                    : !s.isEmpty() && ModList.get().isLoaded("tacz") && TaczCompat.isPistol(s))
                return true;
        }
        return false;
    }

    public static void open(ServerPlayer player, ItemStack carrier) {
        if (Restraints.bound(player) || HatchetActions.busy(player)) return;
        boolean modular = BeltAccess.modular(carrier);
        // A carrier that is not a modular belt must be a PouchItem or a SpeedloaderItem, or
        // nothing opens.
        if (!modular && !(carrier.getItem() instanceof PouchItem) && !(carrier.getItem() instanceof SpeedloaderItem)) return;
        if (!player.isAlive() || player.isSpectator() || !BeltAccess.owns(player, carrier)) return;
        // The modular flag sets the menu title and is also written into the open packet; the
        // supplier repeats the alive, spectator and ownership checks for ModularMenu.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inventory, p) -> new ModularMenu(id, inventory, carrier, modular,
                        () -> player.isAlive() && !player.isSpectator() && BeltAccess.owns(player, carrier)),
                modular ? Component.translatable("menu.rickgrimesbelt.modular") : carrier.getHoverName()),
                buf -> buf.writeBoolean(modular));
    }
}
