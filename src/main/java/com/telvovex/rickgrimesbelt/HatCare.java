/*
 * Handles a sheriff hat worn in a Curios slot: reading its badge and dirt flags, cleaning it or
 * toggling the badge on request, and knocking it off a player whose health falls below 10% of
 * maximum. Each server player tick checks that health rule. knockOff moves the worn hat into a
 * dropped item entity, marked dirty and damaged by one point.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** Sheriff-hat wear, cleaning and badge attachment. */
@EventBusSubscriber(modid = "rickgrimesbelt")
public final class HatCare {
    public static boolean badge(ItemStack hat) {
        // A hat with no HatBadge entry counts as having the badge.
        return StackData.has(hat) && StackData.get(hat).contains("HatBadge")
            ? StackData.get(hat).getBoolean("HatBadge") : true;
    }

    public static boolean dirty(ItemStack hat) {
        return StackData.has(hat) && StackData.get(hat).getBoolean("HatDirty");
    }

    public static ItemStack equipped(LivingEntity e, String slot) {
        if (!ModList.get().isLoaded("curios")) return ItemStack.EMPTY;
        Optional<ICuriosItemHandler> inv = CuriosApi.getCuriosInventory(e);
        if (inv.isEmpty()) return ItemStack.EMPTY;
        Optional<ICurioStacksHandler> h = inv.get().getStacksHandler(slot);
        // Only slot 0 of the named Curios slot is read. If Curios is not loaded, or the inventory
        // or slot is missing, or the slot has no entries, the result is an empty stack.
        return h.isEmpty() || h.get().getStacks().getSlots() == 0 ? ItemStack.EMPTY : h.get().getStacks().getStackInSlot(0);
    }

    /** Action 30 cleans a dirty hat, action 31 toggles the badge. */
    public static boolean maintenance(Player p, ItemStack hat, int action) {
        if (!hat.is(RickGrimesBeltMod.SHERIFF_HAT.get())) return false;
        if (action == 30) {
            if (!dirty(hat)) return false;
            StackData.edit(hat).putBoolean("HatDirty", false);
            return true;
        }
        if (action == 31) return BadgeAttachment.toggle(p, hat);
        return false;
    }

    /** Drops the worn sheriff hat from its Curios slot, dirtied and slightly damaged. */
    public static boolean knockOff(LivingEntity e) {
        if (e.level().isClientSide || !ModList.get().isLoaded("curios")) return false;
        Optional<ICuriosItemHandler> inv = CuriosApi.getCuriosInventory(e);
        if (inv.isEmpty()) return false;
        Optional<ICurioStacksHandler> h = inv.get().getStacksHandler("rgb_sheriff_hat");
        if (h.isEmpty()) return false;
        IDynamicStackHandler stacks = h.get().getStacks();
        for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack hat = stacks.getStackInSlot(i);
            if (!hat.is(RickGrimesBeltMod.SHERIFF_HAT.get())) continue;
            // Runs on the worn stack before the copy, so whatever it changes on the hat goes with
            // the dropped copy.
            BadgeAttachment.packWornBadge(e, hat);
            ItemStack dropped = hat.copy();
            StackData.edit(dropped).putBoolean("HatDirty", true);
            // Damage rises by one but stays below the maximum, so this never breaks the hat: with
            // a maximum of 100, a hat at 99 stays at 99.
            dropped.setDamageValue(Math.min(dropped.getMaxDamage() - 1, dropped.getDamageValue() + 1));
            stacks.setStackInSlot(i, ItemStack.EMPTY);
            ItemEntity item = new ItemEntity(e.level(), e.getX(), e.getY() + e.getEyeHeight(), e.getZ(), dropped);
            // Throws the item from eye height, slightly backwards from the look direction and
            // upward; pickup is held off for 20 ticks.
            item.setDeltaMovement(e.getLookAngle().scale(-0.13).add(0, 0.24, 0));
            item.setPickUpDelay(20);
            e.level().addFreshEntity(item);
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void health(PlayerTickEvent.Post event) {
        Player p = event.getEntity();
        if (p.level().isClientSide || !p.isAlive() || p.isSpectator() || p.getAbilities().instabuild) return;
        // With 20 maximum health this fires below 2. Once the hat is gone, later ticks find
        // nothing to drop.
        if (p.getHealth() < p.getMaxHealth() * 0.1F) knockOff(p);
    }
}
