/*
 * Keeps one sheriff badge either worn in the Curios "rgb_sheriff_badge" slot with BadgeMount 0,
 * the hat mount, or packed into the hat stack's data under AttachedBadge and HatBadge. On every
 * server-side player tick, migrate() moves a badge packed into an equipped hat into that slot
 * once, then marks the hat with SlotBadgeMigrated. packWornBadge does the reverse. toggle()
 * attaches or detaches the badge, working on the hat's data when the hat is not the equipped one
 * and on the slot when it is.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import top.theillusivec4.curios.api.CuriosApi;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class BadgeAttachment {
    private static final String MIGRATED = "SlotBadgeMigrated";
    private static final String STORED = "AttachedBadge";

    /**
     * Returns null when Curios is absent, the entity has no Curios inventory, or the badge slot
     * type is missing or has zero slots, so callers must null-check.
     */
    private static IItemHandlerModifiable slot(LivingEntity entity) {
        if (!ModList.get().isLoaded("curios")) return null;
        var inventory = CuriosApi.getCuriosInventory(entity);
        if (inventory.isEmpty()) return null;
        var slot = inventory.get().getStacksHandler("rgb_sheriff_badge");
        if (slot.isEmpty() || slot.get().getStacks().getSlots() == 0) return null;
        return (IItemHandlerModifiable) slot.get().getStacks();
    }

    public static boolean onHat(LivingEntity entity, boolean visibleOnly) {
        if (!HatCare.equipped(entity, "rgb_sheriff_hat").is(RickGrimesBeltMod.SHERIFF_HAT.get()))
            return false;
        ItemStack badge = HatCare.equipped(entity, "rgb_sheriff_badge");
        // Mount 0 is the hat mount.
        if (!badge.is(RickGrimesBeltMod.BADGE.get()) || SheriffBadgeItem.mount(badge) != 0)
            return false;
        if (!visibleOnly)
            return true;
        var inventory = CuriosApi.getCuriosInventory(entity);
        return inventory.isPresent() && inventory.get()
                .getStacksHandler("rgb_sheriff_badge").orElseThrow()
                .getRenders().get(0);
    }

    /**
     * Stored badge data takes precedence and yields EMPTY if it decodes to anything but a badge;
     * without it, HatCare.badge being true yields a fresh default badge.
     */
    public static ItemStack stored(ItemStack hat) {
        if (StackData.has(hat) && StackData.get(hat).contains(STORED)) {
            ItemStack stored = StackData.load(StackData.get(hat).getCompound(STORED));
            return stored.is(RickGrimesBeltMod.BADGE.get()) ? stored : ItemStack.EMPTY;
        }
        return HatCare.badge(hat) ? new ItemStack(RickGrimesBeltMod.BADGE.get()) : ItemStack.EMPTY;
    }

    private static void clear(ItemStack hat) {
        CompoundTag tag = StackData.edit(hat);
        tag.putBoolean("HatBadge", false);
        tag.remove(STORED);
        // Setting the marker stops migrate() from acting on this now-empty hat again.
        tag.putBoolean(MIGRATED, true);
    }

    private static void store(ItemStack hat, ItemStack badge) {
        CompoundTag tag = StackData.edit(hat);
        tag.putBoolean("HatBadge", true);
        tag.put(STORED, StackData.save(badge.copyWithCount(1), new CompoundTag()));
        // Removing the marker re-arms migrate(), so once this hat is equipped the badge moves back
        // into the slot on the next tick; only a single badge is kept.
        tag.remove(MIGRATED);
    }

    public static void migrate(Player player) {
        if (player.level().isClientSide)
            return;
        ItemStack hat = HatCare.equipped(player, "rgb_sheriff_hat");
        IItemHandlerModifiable slot = slot(player);
        if (!hat.is(RickGrimesBeltMod.SHERIFF_HAT.get()) || slot == null
                || StackData.edit(hat).getBoolean(MIGRATED))
            return;
        // stored() must be read before clear() wipes the hat data; if the slot is already occupied
        // the badge goes to the player through Restraints.give instead.
        ItemStack old = stored(hat);
        clear(hat);
        if (!old.isEmpty()) {
            StackData.edit(old).putInt("BadgeMount", 0);
            if (slot.getStackInSlot(0).isEmpty())
                slot.setStackInSlot(0, old);
            else
                Restraints.give(player, old);
        }
        player.getInventory().setChanged();
    }

    /**
     * Empties the hat-mounted slot and writes that badge into the given hat's data.
     */
    public static void packWornBadge(LivingEntity entity, ItemStack hat) {
        if (!onHat(entity, false))
            return;
        IItemHandlerModifiable slot = slot(entity);
        ItemStack badge = slot.getStackInSlot(0);
        slot.setStackInSlot(0, ItemStack.EMPTY);
        store(hat, badge);
    }

    public static boolean toggle(Player player, ItemStack hat) {
        // Reference comparison: only the exact equipped stack counts, so any other hat is edited
        // through its own data.
        if (HatCare.equipped(player, "rgb_sheriff_hat") != hat) {
            ItemStack existing = stored(hat);
            if (!existing.isEmpty()) {
                clear(hat);
                Restraints.give(player, existing);
                return true;
            }
            // Takes one badge from the first inventory index that holds badges, e.g. a stack of 3
            // leaves 2.
            for (int i = 0; i < player.getInventory().getContainerSize(); ++i) {
                ItemStack carried = player.getInventory().getItem(i);
                if (carried.is(RickGrimesBeltMod.BADGE.get())) {
                    store(hat, carried.split(1));
                    return true;
                }
            }
            return false;
        }
        // Migrating first means a badge still packed in the hat has already reached the slot
        // before the slot is inspected.
        migrate(player);
        IItemHandlerModifiable slot = slot(player);
        if (slot == null)
            return false;
        if (onHat(player, false)) {
            ItemStack badge = slot.getStackInSlot(0);
            slot.setStackInSlot(0, ItemStack.EMPTY);
            Restraints.give(player, badge);
            return true;
        }
        // The slot holds something that is not a hat-mounted badge, so it is left untouched rather
        // than overwritten.
        if (!slot.getStackInSlot(0).isEmpty()) {
            player.displayClientMessage(Component.literal(
                    "The badge slot is occupied. Choose the hat mount or remove its badge first."), true);
            return false;
        }
        for (int i = 0; i < player.getInventory().getContainerSize(); ++i) {
            ItemStack carried = player.getInventory().getItem(i);
            if (carried.is(RickGrimesBeltMod.BADGE.get())) {
                ItemStack mounted = carried.split(1);
                StackData.edit(mounted).putInt("BadgeMount", 0);
                slot.setStackInSlot(0, mounted);
                return true;
            }
        }
        return false;
    }

    public static boolean attached(Player player, ItemStack hat) {
        // The equipped hat is judged by the slot, any other hat by HatCare.badge on its own data.
        return HatCare.equipped(player, "rgb_sheriff_hat") == hat
                ? onHat(player, false) : HatCare.badge(hat);
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Pre event) {
        // Fires on both sides every tick; migrate() itself returns early on the client and once
        // per hat after migration.
        migrate(event.getEntity());
    }

}
