/*
 * Defines a drinkable item that gives the scent effect on the server, fires the consume-item
 * trigger and grants the walk_among_them advancement. Use begins at once, and after 32 ticks of
 * the drink animation finishUsingItem takes one item and handles the empty bottle.
 */
package com.telvovex.rickgrimesbelt.survivor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** Drinkable walker scent: grants the disguise effect for 90 seconds and leaves a glass bottle. */
public final class WalkerScentItem extends Item {

    public WalkerScentItem() {
        // Stacks to 16, so the bottle logic below must cover both a stack that empties and one
        // that still has items left.
        super(new Item.Properties().stacksTo(16));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // Drinking takes 32 ticks before finishUsingItem runs.
        return 32;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // The effect, the trigger and the advancement only apply on the server; item counting
        // below runs on both sides.
        if (!level.isClientSide) {
            user.addEffect(new MobEffectInstance(
                    BuiltInRegistries.MOB_EFFECT.wrapAsHolder(SurvivorContent.SCENT.get()), 30 * 60));
            // Only server players have advancement progress to trigger or award.
            if (user instanceof ServerPlayer ply) {
                CriteriaTriggers.CONSUME_ITEM.trigger(ply, stack);
                SurvivorDisguise.award(ply, "walk_among_them");
            }
        }
        // In creative mode the stack is returned untouched: nothing is used up and no bottle is
        // given.
        if (user instanceof Player p && p.getAbilities().instabuild) return stack;
        stack.shrink(1);
        // When the last item is drunk, the bottle takes the stack's place in the hand.
        if (stack.isEmpty()) return new ItemStack(Items.GLASS_BOTTLE);
        // If items remain, the bottle goes into the inventory, and it is dropped at the player's
        // feet when the inventory is full.
        if (user instanceof Player p && !p.getInventory().add(new ItemStack(Items.GLASS_BOTTLE))) {
            p.drop(new ItemStack(Items.GLASS_BOTTLE), false);
        }
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.translatable("tooltip.rickgrimesbelt.scent").withStyle(ChatFormatting.GRAY));
    }
}
