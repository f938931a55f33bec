/*
 * Replaces the old belt item with the bare belt, handing back the belt's stored items plus a new
 * pouch for each pouch type except SHEATH. A server player tick runs migrate once every 20 ticks.
 * migrate first hands off to CuriosMigration when that mod is loaded. It then converts each
 * matching inventory slot in place and takes a belt out of the legs slot, putting it into a Curios
 * slot where possible, otherwise into the inventory or onto the ground. convert only builds new
 * stacks, and give is what places them with the player.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.CuriosMigration;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "rickgrimesbelt")
public final class LegacyBeltMigration {
    /**
     * Result of convert: the replacement belt stack and every stack to be handed back to the
     * player.
     */
    public record Converted(ItemStack belt, List<ItemStack> recovered) {}

    /**
     * A stack that is not the old belt comes back unchanged with nothing recovered. For an old
     * belt, all custom data is copied onto a new bare belt. The BeltInventory child is then read
     * out and stripped from that copy. Pouches get only the four Gear keys, taken from the old
     * belt's data.
     */
    public static Converted convert(ItemStack old) {
        if (!old.is(RickGrimesBeltMod.BELT.get())) return new Converted(old, List.of());
        ItemStack result = new ItemStack(RickGrimesBeltMod.BARE_BELT.get());
        if (StackData.has(old)) StackData.set(result, StackData.get(old).copy());
        ArrayList<ItemStack> recovered = new ArrayList<>();
        CompoundTag stored = StackData.child(old, "BeltInventory");
        // Only compound entries of "Items" are read; empty stacks are dropped.
        if (stored != null) for (Tag entry : stored.getList("Items", Tag.TAG_COMPOUND)) {
            ItemStack item = StackData.load((CompoundTag) entry);
            if (!item.isEmpty()) recovered.add(item);
        }
        // Removed after reading so the bare belt does not keep the items just moved into the
        // recovered list, which would duplicate them.
        StackData.edit(result).remove("BeltInventory");
        for (PouchType type : PouchType.values()) {
            if (type == PouchType.SHEATH) continue;
            ItemStack pouch = new ItemStack(RickGrimesBeltMod.POUCHES.get(type).get());
            // Each of these keys found on the old belt is copied to every created pouch, so all
            // pouches carry the same values.
            for (String key : java.util.List.of("GearWear", "GearStyle", "GearColor", "GearInsignia")) if (StackData.has(old) && StackData.get(old).contains(key)) StackData.edit(pouch).put(key, StackData.get(old).get(key).copy());
            recovered.add(pouch);
        }
        return new Converted(result, recovered);
    }

    /**
     * If add reports the stack could not be placed, it is dropped at the player instead.
     */
    public static void give(ServerPlayer p, ItemStack s) { if (!p.getInventory().add(s)) p.drop(s, false); }
    public static void migrate(ServerPlayer p) {
        // Skips while a menu other than the player's own inventory is open, or while a hatchet
        // action or drawn hatchet slot is active. The next check, 20 ticks later, tries again.
        if (p.containerMenu != p.inventoryMenu || HatchetActions.busy(p) || DrawnHatchetSlot.active(p)) return;
        if (ModList.get().isLoaded("curios")) CuriosMigration.migrate(p);
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack old = inv.getItem(i);
            if (!old.is(RickGrimesBeltMod.BELT.get())) continue;
            // Each old belt is replaced in the same slot, and its recovered stacks go to the
            // inventory or the ground.
            Converted c = convert(old); inv.setItem(i, c.belt());
            for (ItemStack s : c.recovered()) give(p, s);
        }
        ItemStack legs = p.getItemBySlot(EquipmentSlot.LEGS);
        // A belt worn in the legs slot is removed without going through convert. It goes to give
        // only when Curios is absent or CuriosMigration.equip returns false.
        if (BeltAccess.isBelt(legs)) {
            p.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
            if (!ModList.get().isLoaded("curios") || !CuriosMigration.equip(p, legs)) give(p, legs);
        }
        inv.setChanged();
    }
    /**
     * Runs only for server players, every 20 ticks of the player's own tick counter.
     */
    @SubscribeEvent public static void tick(PlayerTickEvent.Post e) { if (e.getEntity() instanceof ServerPlayer p && p.tickCount % 20 == 0) migrate(p); }
}
