// Stand-in for Curios (plain): only what the mod calls.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CurioInventories;

/** Curio behaviours by item, slot validators by id, and each entity's curios inventory. */
public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    /** Curios' own "curios:tag" (the default of a slot that names none) accepts the items in the item tag curios:<slot id>. */
    private static final Map<ResourceLocation, Predicate<SlotResult>> PREDICATES = new HashMap<>(Map.of(
            ResourceLocation.fromNamespaceAndPath("curios", "tag"), result -> result.stack().is(TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("curios", result.slotContext().identifier())))));

    private CuriosApi() {}

    public static void registerCurio(Item item, ICurioItem curio) { CURIOS.put(item, curio); }

    /** The curio behaviour registered for an item, or null (Curios' defaults then apply). */
    public static ICurioItem curio(Item item) { return CURIOS.get(item); }

    /** A validator that slot types name by id in their "validators" list. */
    public static void registerCurioPredicate(ResourceLocation id, Predicate<SlotResult> predicate) { PREDICATES.put(id, predicate); }

    /** The validator registered under an id, or null. */
    public static Predicate<SlotResult> predicate(ResourceLocation id) { return PREDICATES.get(id); }

    /** Empty when no slot type is assigned to the entity's type. */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) { return CurioInventories.get(entity); }

    /** Tells watching clients that a curio broke: sound and particles only, so nothing happens here. */
    public static void broadcastCurioBreakEvent(SlotContext slotContext) {}
}
