/*
 * Tracks wear on belts, pouches, speedloaders and sheriff bags as a GearWear value from 0 to 1000,
 * and reads style, color and insignia choices from stack data. Server events raise wear on the
 * equipped belt, pouches and bag: damage taken adds the size of the hit, and every 1200 ticks a
 * little more is added, more when in rain or water. repair spends one material to lower wear on
 * the owner stack and, when the owner is the equipped belt, on the whole worn set gathered by
 * repairTargets.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.compat.CuriosCompat;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Survivalist gear wear, repairs and style data. */
@EventBusSubscriber(modid = "rickgrimesbelt")
public final class GearCondition {
    private GearCondition() {
    }

    public static boolean gear(ItemStack s) {
        return s.getItem() instanceof BeltItem || s.getItem() instanceof PouchItem
            || s.getItem() instanceof SpeedloaderItem || s.getItem() instanceof SheriffBagItem;
    }

    public static int wear(ItemStack s) {
        // Missing data reads as 0, and stored values outside 0 to 1000 are clamped.
        return StackData.get(s) == null ? 0 : Math.max(0, Math.min(1000, StackData.get(s).getInt("GearWear")));
    }

    public static boolean usable(ItemStack s) {
        return wear(s) < 1000;
    }

    public static int stage(ItemStack s) {
        // Wear below 250 is stage 0, below 650 is stage 1, and anything higher is stage 2; wear
        // 400 gives stage 1.
        return wear(s) < 250 ? 0 : wear(s) < 650 ? 1 : 2;
    }

    public static void add(ItemStack s, int amount) {
        if (s.isEmpty() || !gear(s)) return;
        // The result is clamped: wear 950 plus 100 stores 1000, and a repair of -300 on 200 stores
        // 0.
        StackData.edit(s).putInt("GearWear", Math.max(0, Math.min(1000, wear(s) + amount)));
    }

    /** Belt repair is a care-and-maintenance pass over the complete field set. */
    public static boolean repairsEquippedSet(Player p, ItemStack owner) {
        return owner.getItem() instanceof BeltItem && owner == BeltAccess.findEquipped(p);
    }

    /** Every worn carrier that a belt-owned repair service restores in one action. */
    public static List<ItemStack> repairTargets(Player p, ItemStack owner) {
        ArrayList<ItemStack> targets = new ArrayList<>();
        // This is an identity set, so the same stack object is listed once even when reached
        // twice, while equal but separate stacks are both kept.
        Set<ItemStack> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        // The owner is included only if it is gear. A pouch or bag owner is returned alone,
        // without the rest of the set.
        if (!owner.isEmpty() && gear(owner) && seen.add(owner)) targets.add(owner);
        if (!repairsEquippedSet(p, owner)) return targets;
        if (ModList.get().isLoaded("curios")) {
            for (ItemStack carrier : CuriosCompat.pouches(p, false)) {
                if (!carrier.isEmpty() && seen.add(carrier)) targets.add(carrier);
            }
        }
        ItemStack bag = SheriffBagAccess.equipped(p, false);
        if (!bag.isEmpty() && seen.add(bag)) targets.add(bag);
        return targets;
    }

    public static int repairableCount(Player p, ItemStack owner) {
        return (int) repairTargets(p, owner).stream().filter(s -> wear(s) > 0).count();
    }

    /** Consumes one repair material and restores 30% of every carrier in a belt's complete set. */
    public static boolean repair(Player p, ItemStack s) {
        if (p.level().isClientSide || !gear(s)) return false;
        List<ItemStack> targets = repairTargets(p, s);
        // Returns before any payment when no target has wear.
        if (targets.stream().noneMatch(item -> wear(item) > 0)) return false;
        // Creative players repair for free. Others pay from the main inventory list, where the
        // first matching stack loses one item.
        if (!p.getAbilities().instabuild) {
            boolean paid = false;
            Item material = s.getItem() instanceof SpeedloaderItem
                ? Items.IRON_NUGGET : Items.LEATHER;
            for (ItemStack item : p.getInventory().items) {
                if (item.is(material)) {
                    item.shrink(1);
                    paid = true;
                    break;
                }
            }
            if (!paid) return false;
        }
        for (ItemStack item : targets) {
            if (wear(item) > 0) add(item, -300);
        }
        p.getInventory().setChanged();
        return true;
    }

    public static int style(ItemStack s) {
        return StackData.get(s) == null ? 0 : Math.floorMod(StackData.get(s).getInt("GearStyle"), 3);
    }

    public static int color(ItemStack s) {
        // floorMod wraps any stored number into range, negatives included: GearColor 5 reads as 1
        // and -1 as 3.
        return StackData.get(s) == null ? 0 : Math.floorMod(StackData.get(s).getInt("GearColor"), 4);
    }

    public static int insignia(ItemStack s) {
        return StackData.get(s) == null ? 0 : Math.floorMod(StackData.get(s).getInt("GearInsignia"), 4);
    }

    @SubscribeEvent
    public static void hurt(LivingIncomingDamageEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || p.getAbilities().instabuild) return;
        // Damage is truncated to an integer and held between 1 and 25: 0.5 damage adds 1 and 40
        // adds 25.
        int amount = Math.min(25, Math.max(1, (int) e.getAmount()));
        add(BeltAccess.findEquipped(p), amount);
        for (ItemStack s : PouchAccess.equipped(p, false)) add(s, amount);
        add(SheriffBagAccess.equipped(p, false), amount);
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Drives the folding-knife motion for a knife held in the drawn hatchet slot.
        if (DrawnHatchetSlot.active(p) && FoldingKnifeItem.isKnife(DrawnHatchetSlot.get(p))) {
            FoldingKnifeItem.advance(p, DrawnHatchetSlot.get(p));
        }
        // This uses the player's own tickCount, so it fires once every 1200 ticks of that player.
        if (p.tickCount % 1200 == 0 && !p.getAbilities().instabuild) {
            int amount = p.isInWaterOrRain() ? 4 : 1;
            add(BeltAccess.findEquipped(p), amount);
            for (ItemStack s : PouchAccess.equipped(p, false)) add(s, amount);
            add(SheriffBagAccess.equipped(p, false), amount);
        }
        if (!BeltAccess.findEquipped(p).isEmpty()) {
            SurvivorAdvancements.award(p, "days_gone_bye");
        }
    }
}
