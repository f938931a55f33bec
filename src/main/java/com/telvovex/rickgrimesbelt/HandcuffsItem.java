/*
 * Gives each pair of handcuffs a random CuffId stored on the stack, and issues one key carrying
 * the same id so that matching can tell whether a key opens a given pair. Sneak-use on the server
 * issues the key once. Using the cuffs on a living entity hands the work to Restraints.apply.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class HandcuffsItem extends Item {
    public HandcuffsItem() {
        super(new Properties().stacksTo(1));
    }

    public static UUID id(ItemStack s) {
        // edit is used even for reading, so calling id on cuffs that have no id writes a new
        // random one into the stack.
        CompoundTag t = StackData.edit(s);
        if (!t.hasUUID("CuffId")) t.putUUID("CuffId", UUID.randomUUID());
        return t.getUUID("CuffId");
    }

    public static ItemStack key(ItemStack s) {
        ItemStack k = new ItemStack(RickGrimesBeltMod.CUFF_KEY.get());
        // Calling id here also gives the cuffs an id if they lacked one, so the key and the cuffs
        // always share it.
        StackData.edit(k).putUUID("CuffId", id(s));
        return k;
    }

    public static boolean matching(ItemStack k, ItemStack cuffs, Player p) {
        // The creative key opens any pair, but only for a creative player. A normal key needs both
        // stacks to hold a CuffId, and the two ids must be equal.
        return k.is(RickGrimesBeltMod.CREATIVE_CUFF_KEY.get()) && p.getAbilities().instabuild
            || k.is(RickGrimesBeltMod.CUFF_KEY.get()) && StackData.has(k) && StackData.get(k).hasUUID("CuffId")
            && StackData.has(cuffs) && StackData.get(cuffs).hasUUID("CuffId")
            && StackData.get(k).getUUID("CuffId").equals(StackData.get(cuffs).getUUID("CuffId"));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player p, InteractionHand hand) {
        ItemStack s = p.getItemInHand(hand);
        if (!p.isShiftKeyDown()) return InteractionResultHolder.pass(s);
        // KeyIssued limits each pair to one key; if the inventory is full, the key is dropped at
        // the player instead.
        if (!level.isClientSide && !StackData.edit(s).getBoolean("KeyIssued")) {
            ItemStack k = key(s);
            StackData.edit(s).putBoolean("KeyIssued", true);
            if (!p.getInventory().add(k)) p.drop(k, false);
            p.displayClientMessage(Component.literal("Matching handcuff key issued. Keep it safe."), true);
        }
        return InteractionResultHolder.sidedSuccess(s, level.isClientSide);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack s, Player p, LivingEntity target, InteractionHand hand) {
        if (p.level().isClientSide) return InteractionResult.SUCCESS;
        return Restraints.apply(p, target, s) ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }

    @Override public void appendHoverText(ItemStack s, TooltipContext level, List<Component> l, TooltipFlag flag) {
        l.add(Component.literal("Sneak + use: issue this pair's key once").withStyle(ChatFormatting.GRAY));
        l.add(Component.literal("Use on players, villagers or zombies below 25% health").withStyle(ChatFormatting.GRAY));
        if (StackData.has(s) && StackData.get(s).hasUUID("CuffId")) {
            // Shows the first eight characters of the id, which is the first group of the UUID
            // text.
            l.add(Component.literal("Pair: " + StackData.get(s).getUUID("CuffId").toString().substring(0, 8)).withStyle(ChatFormatting.GOLD));
        }
    }
}
