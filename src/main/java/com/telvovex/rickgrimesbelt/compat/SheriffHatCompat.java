/*
 * Makes the sheriff hat a Curios item that acts like a diamond helmet. It can sit only in its own
 * slot. While there, it adds the diamond helmet's armor and toughness through attribute modifiers,
 * and a damage listener wears it down. The listener runs at lowest priority and never lets the hat
 * break.
 */
package com.telvovex.rickgrimesbelt.compat;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class SheriffHatCompat {
    /**
     * Registers the sheriff hat curio, which gives diamond-helmet armor and
     * toughness while worn in its own slot, and the listener that wears it down.
     */
    public static void register() {
        // The predicate accepts only the sheriff hat item under this mod-keyed id.
        CuriosApi.registerCurioPredicate(ResourceLocation.fromNamespaceAndPath(
                        "rickgrimesbelt", "sheriff_hat"),
                result -> result.stack().is(RickGrimesBeltMod.SHERIFF_HAT.get()));
        CuriosApi.registerCurio(RickGrimesBeltMod.SHERIFF_HAT.get(), new ICurioItem() {
            @Override
            public boolean canEquip(SlotContext context, ItemStack stack) {
                return context.identifier().equals("rgb_sheriff_hat");
            }

            @Override
            public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
                return false;
            }

            @Override
            public void onEquip(SlotContext context, ItemStack previous, ItemStack current) {
                // On the server, any equip turns the slot's render flag on.
                if (!context.entity().level().isClientSide) {
                    CuriosApi.getCuriosInventory(context.entity())
                            .ifPresent(inventory -> inventory.getStacksHandler(context.identifier())
                                    .ifPresent(stacks -> stacks.getRenders().set(context.index(), true)));
                }
            }

            @Override
            @SuppressWarnings("removal")
            public Multimap<Holder<Attribute>, AttributeModifier>
                    getAttributeModifiers(SlotContext context, UUID identifier, ItemStack stack) {
                HashMultimap<Holder<Attribute>, AttributeModifier> modifiers =
                        HashMultimap.create();
                // Modifiers apply only in the hat's own slot. Anywhere else the multimap comes
                // back empty.
                if (context.identifier().equals("rgb_sheriff_hat")) {
                    modifiers.put(Attributes.ARMOR, new AttributeModifier(
                            ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "sheriff_hat_armor"),
                            ArmorMaterials.DIAMOND.value().getDefense(ArmorItem.Type.HELMET),
                            AttributeModifier.Operation.ADD_VALUE));
                    modifiers.put(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(
                            ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "sheriff_hat_toughness"),
                            ArmorMaterials.DIAMOND.value().toughness(),
                            AttributeModifier.Operation.ADD_VALUE));
                }
                return modifiers;
            }
        });
        // LOWEST priority with receiveCanceled false means this listener runs after the other
        // handlers and does nothing for damage another listener cancelled.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingIncomingDamageEvent.class,
                SheriffHatCompat::hurt);
    }

    /** Wears a worn sheriff hat by a quarter of the incoming damage, at least
        one point, always leaving it at least one point of durability. */
    private static void hurt(LivingIncomingDamageEvent e) {
        // No wear for client-side calls, zero or negative damage, or damage that ignores armor
        // anyway.
        if (e.getEntity().level().isClientSide
                || e.getAmount() <= 0.0F
                || e.getSource().is(DamageTypeTags.BYPASSES_ARMOR)) {
            return;
        }
        if (e.getEntity() instanceof Player player && player.getAbilities().instabuild) {
            return; // no hat wear in creative
        }
        CuriosApi.getCuriosInventory(e.getEntity()).ifPresent(inventory ->
                inventory.getStacksHandler("rgb_sheriff_hat").ifPresent(stacks -> {
                    for (int i = 0; i < stacks.getStacks().getSlots(); i++) {
                        ItemStack stack = stacks.getStacks().getStackInSlot(i);
                        if (!stack.is(RickGrimesBeltMod.SHERIFF_HAT.get())) continue;
                        // The index is copied to a final local because the break callback lambda
                        // cannot capture the loop variable.
                        int slot = i;
                        // The wear is a quarter of the damage, truncated, with a minimum of 1, and
                        // capped so durability never passes maxDamage - 1. For example, 10 damage
                        // gives 2 and 3 damage gives 1. With maxDamage 100 and damage 98 the cap
                        // is 1, which leaves the hat at 99. At damage 99 the cap is 0, so nothing
                        // is applied.
                        int wear = Math.min(Math.max(1, (int) (e.getAmount() / 4.0F)),
                                Math.max(0, stack.getMaxDamage() - 1 - stack.getDamageValue()));
                        if (wear > 0) {
                            // The ServerLevel cast relies on the client-side return above.
                            stack.hurtAndBreak(wear, (ServerLevel) e.getEntity().level(),
                                e.getEntity(),
                                item -> CuriosApi.broadcastCurioBreakEvent(
                                        new SlotContext("rgb_sheriff_hat", e.getEntity(),
                                                slot, false, true)));
                        }
                    }
                }));
    }
}
