/*
 * Single-stack Molotov whose use has two steps, driven by stack data. The first use on an unlit
 * stack records a start time. While the stack stays in a hand, inventoryTick then plays the Zippo
 * open, strike and close sounds and marks the stack lit once IGNITION_TICKS is reached. The next
 * use throws a MolotovProjectile carrying a one-count copy of the stack. Going underwater clears
 * both flags, and taking the stack out of the hands cancels a pending ignition.
 */
package com.telvovex.rickgrimesbelt.prison;

import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.client.PrisonItemRenderer;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class MolotovItem extends Item {
    /**
     * Age, in game ticks since the use that started it, at which a pending stack becomes lit.
     */
    public static final int IGNITION_TICKS = 36;

    public MolotovItem() { super(new Properties().stacksTo(1)); }

    public static boolean lit(ItemStack stack) {
        // Stacks without data, or of any other item, read as unlit.
        return stack.getItem() instanceof MolotovItem && StackData.has(stack) && StackData.get(stack).getBoolean("MolotovLit");
    }

    public static long started(ItemStack stack) {
        // 0 means not started. Because use stores game time + 1, a start at game time 0 is still
        // stored as 1.
        return StackData.has(stack) ? StackData.get(stack).getLong("MolotovStart") : 0L;
    }

    public static void ignite(ItemStack stack) {
        StackData.edit(stack).putBoolean("MolotovLit", true);
        // Removing MolotovStart ends the countdown, so started returns 0 and later ticks stop
        // playing sounds.
        StackData.edit(stack).remove("MolotovStart");
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A pending ignition makes further uses fail, so a second click can neither restart the
        // countdown nor throw early.
        if (Restraints.bound(player) || started(stack) > 0) return InteractionResultHolder.fail(stack);
        if (!level.isClientSide) {
            if (!lit(stack)) {
                StackData.edit(stack).putLong("MolotovStart", level.getGameTime() + 1L);
                player.getCooldowns().addCooldown(this, 8);
            } else {
                MolotovProjectile proj = new MolotovProjectile(level, player);
                proj.setItem(stack.copyWithCount(1));
                // The -7 offset raises the aim 7 degrees above the look direction, with speed 1.15
                // and inaccuracy 0.7.
                proj.shootFromRotation(player, player.getXRot(), player.getYRot(), -7f, 1.15f, .7f);
                level.addFreshEntity(proj);
                level.playSound(null, player.blockPosition(), SoundEvents.WITCH_THROW, SoundSource.PLAYERS, .65f, .9f);
                if (!player.getAbilities().instabuild) stack.shrink(1);
                else StackData.edit(stack).remove("MolotovLit");
                player.getCooldowns().addCooldown(this, 14);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.isClientSide || !(entity instanceof Player player)) return;
        // Being underwater cancels a pending ignition and also puts out an already lit stack.
        if (player.isUnderWater()) { StackData.edit(stack).remove("MolotovStart"); StackData.edit(stack).remove("MolotovLit"); return; }
        long start = started(stack);
        if (start <= 0L) return;
        // This is a reference check, so only this exact stack object in either hand keeps the
        // countdown going. Moving it to another slot cancels the countdown.
        if (player.getMainHandItem() != stack && player.getOffhandItem() != stack) { StackData.edit(stack).remove("MolotovStart"); return; }
        // Undoes the +1 stored in use. For example, if used at tick 1000, start is 1001, and at
        // tick 1014 the age is 14, so the strike sound plays.
        long age = level.getGameTime() + 1L - start;
        // Each sound plays only on the tick whose age matches exactly: open at 11, strike at 14,
        // close at 32.
        if (age == 11L) ZippoItem.play(player, PrisonContent.OPEN.get(), .65f);
        if (age == 32L) ZippoItem.play(player, PrisonContent.CLOSE.get(), .5f);
        if (age == 14L) ZippoItem.play(player, PrisonContent.STRIKE.get(), .65f);
        // Every tick from age 36 on calls ignite, which clears the start, so this happens once.
        if (age >= IGNITION_TICKS) ignite(stack);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new PrisonItemRenderer.Extension());
    }

    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(lit(stack) ? "Lit · right-click to throw" : "Right-click to draw a Zippo and light the wick"));
        tooltip.add(Component.literal("No off-hand lighter required. Click again after ignition to throw."));
    }
}
