/*
 * Sorts this mod's registered items into four creative tabs. category picks a Kind by checking the
 * item's type, items filters and sorts the item registry by that Kind, and tab builds one tab from
 * those items, with a title, an icon and its place in the tab order.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.survivor.WalkerMaskItem;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public final class CreativeCatalog {
    /**
     * Each constant gives one tab, and its lower-cased name forms that tab's translation key.
     */
    public enum Kind { BELTS, ARMOR, WEAPONS, BLOCKS }

    /**
     * The checks run in order, so a BlockItem always goes to BLOCKS before the armor or weapon
     * checks. An item that matches none of the checks, for example a plain Item, falls through to
     * BELTS.
     */
    public static Kind category(Item i) {
        if (i instanceof BlockItem) return Kind.BLOCKS;
        // Masks, sheriff gear and stripes are listed with the armor.
        if (i instanceof ArmorItem || i instanceof WalkerMaskItem
                || i instanceof SheriffHatItem || i instanceof SheriffBadgeItem
                || i instanceof com.telvovex.rickgrimesbelt.crm.CrmStripeItem) return Kind.ARMOR;
        if (i instanceof SwordItem || i instanceof AxeItem
                || i instanceof com.telvovex.rickgrimesbelt.crm.GrenadeItem
                || i instanceof SpeedloaderItem
                || i instanceof com.telvovex.rickgrimesbelt.prison.MolotovItem)
            return Kind.WEAPONS;
        return Kind.BELTS;
    }

    public static List<Item> items(Kind k) {
        // Items are kept only if their registry key is non-null and in the rickgrimesbelt
        // namespace, so the getKey call in the sort always finds a key.
        return ForgeRegistries.ITEMS.stream().toList().stream()
                .filter(i -> {
                    var id = ForgeRegistries.ITEMS.getKey(i);
                    return id != null
                            && id.getNamespace().equals("rickgrimesbelt")
                            && i != com.telvovex.rickgrimesbelt.RickGrimesBeltMod.BELT.get()
                            // The belt and the lure are kept out of the tabs.
                            && i != com.telvovex.rickgrimesbelt.survivor.SurvivorContent
                                    .LURE.get().asItem()
                            && category(i) == k;
                })
                .sorted(Comparator.comparing(i -> ForgeRegistries.ITEMS.getKey(i).getPath()))
                .toList();
    }

    public static CreativeModeTab tab(Kind k) {
        var b = CreativeModeTab.builder()
                .title(Component.translatable(
                        "itemGroup.rickgrimesbelt." + k.name().toLowerCase(Locale.ROOT)))
                .icon(() -> new ItemStack(switch (k) {
                    case BELTS ->
                            com.telvovex.rickgrimesbelt.RickGrimesBeltMod.BARE_BELT.get();
                    case ARMOR ->
                            com.telvovex.rickgrimesbelt.survivor.SurvivorContent.WALKER_MASK.get();
                    case WEAPONS ->
                            com.telvovex.rickgrimesbelt.survivor.SurvivorContent.KATANA.get();
                    case BLOCKS ->
                            com.telvovex.rickgrimesbelt.crm.CrmContent.CRATE_ITEM.get();
                }))
                .displayItems((p, out) -> {
                    for (Item i : items(k)) out.accept(i);
                    // The BLOCKS tab gets one more crate stack with the case_style block state set
                    // to 1, in addition to whatever items(k) listed.
                    if (k == Kind.BLOCKS) {
                        // Extra crate entry with case_style 1.
                        var sand = new ItemStack(
                                com.telvovex.rickgrimesbelt.crm.CrmContent.CRATE_ITEM.get());
                        sand.set(net.minecraft.core.component.DataComponents.BLOCK_STATE,
                                new net.minecraft.world.item.component
                                        .BlockItemStateProperties(
                                        java.util.Map.of("case_style", "1")));
                        out.accept(sand);
                    }
                });
        // BELTS sorts after the vanilla tools tab. For the others, ARMOR follows
        // survivor_equipment, WEAPONS follows survivor_armor, and BLOCKS follows survivor_weapons.
        if (k == Kind.BELTS) {
            b.withTabsBefore(net.minecraft.world.item.CreativeModeTabs.TOOLS_AND_UTILITIES);
        } else {
            b.withTabsBefore(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                    "rickgrimesbelt",
                    k == Kind.ARMOR ? "survivor_equipment"
                            : k == Kind.WEAPONS ? "survivor_armor" : "survivor_weapons"));
        }
        return b.build();
    }
}
