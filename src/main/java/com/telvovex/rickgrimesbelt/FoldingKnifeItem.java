/*
 * Adds a folding knife whose state lives in stack data. BladeOpen is the settled state, while
 * BladeStarted (the game time a motion began) and BladeTarget (the state it ends in) exist only
 * during a motion. A server right-click calls start, and server inventory ticks call advance to
 * cancel or finish the motion. opening turns the stored times into a 0 to 1 blade value for
 * rendering. Blocks can be attacked only while the blade is fully open.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.client.SurvivalToolRenderer;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Folding knife whose blade opens and folds over a timed animation. */
public final class FoldingKnifeItem extends SwordItem {
    public final int kind;

    public FoldingKnifeItem(int kind) {
        // Kind 0 gets 480 durability and +2 damage, and any other kind gets 400 and +1;
        // getMaxDamage repeats the same choice.
        super(Tiers.IRON, new Properties().durability(kind == 0 ? 480 : 400)
            .attributes(SwordItem.createAttributes(Tiers.IRON, kind == 0 ? 2 : 1, -1.8F)));
        this.kind = kind;
    }

    @Override public int getMaxDamage(ItemStack stack) { return kind == 0 ? 480 : 400; }

    public static boolean isKnife(ItemStack s) {
        return s.getItem() instanceof FoldingKnifeItem;
    }

    public static boolean open(ItemStack s) {
        return StackData.get(s) != null && StackData.get(s).getBoolean("BladeOpen");
    }

    public static boolean moving(ItemStack s) {
        return StackData.get(s) != null && StackData.get(s).contains("BladeStarted");
    }

    public static int duration(ItemStack s) {
        // Any stack that is not a kind 1 knife, non-knives included, gets the 26-tick duration.
        return s.getItem() instanceof FoldingKnifeItem k && k.kind == 1 ? 14 : 26;
    }

    public static float opening(ItemStack s, long now, float partial) {
        if (!moving(s)) return open(s) ? 1F : 0F;
        // Elapsed ticks plus the partial tick, divided by the duration, give the raw progress. The
        // blade then moves only inside a window: for kind 0 after 13 ticks p = 0.5, so (0.5 -
        // 0.26) / 0.46 ≈ 0.52 goes to smooth.
        float p = HatchetMotion.clamp((now - StackData.get(s).getLong("BladeStarted") + partial) / duration(s));
        float t = s.getItem() instanceof FoldingKnifeItem k && k.kind == 1
            ? HatchetMotion.smooth((p - .30F) / .28F)
            : HatchetMotion.smooth((p - .26F) / .46F);
        // When folding, the curve is reversed, so the value falls from 1 toward 0.
        return StackData.get(s).getBoolean("BladeTarget") ? t : 1F - t;
    }

    public static boolean start(Player p, ItemStack s) {
        if (moving(s) || !(s.getItem() instanceof FoldingKnifeItem k) || HatchetActions.busy(p)) return false;
        // && binds tighter than ||, so opening a kind 1 knife needs no free hand. Folding it, or
        // any use of kind 0, needs an empty off hand.
        if (k.kind == 1 && !open(s) || p.getOffhandItem().isEmpty()) {
            StackData.edit(s).putLong("BladeStarted", p.level().getGameTime());
            // BladeOpen is left unchanged here, so open(s) still reports the old state. The target
            // is its inverse, and the click is pitched 0.8 when folding and 1.3 when opening.
            StackData.edit(s).putBoolean("BladeTarget", !open(s));
            p.level().playSound(null, p.blockPosition(), SoundEvents.LEVER_CLICK, SoundSource.PLAYERS,
                0.2F, open(s) ? 0.8F : 1.3F);
            return true;
        }
        p.displayClientMessage(Component.literal("Free your other hand to operate this knife."), true);
        return false;
    }

    public static void advance(Player p, ItemStack s) {
        if (!moving(s)) return;
        // This is an identity check: once this exact stack leaves the main hand, the motion is
        // dropped and BladeOpen keeps its old value.
        if (p.getMainHandItem() != s) {
            StackData.get(s).remove("BladeStarted");
            StackData.get(s).remove("BladeTarget");
            return;
        }
        if (p.level().getGameTime() - StackData.get(s).getLong("BladeStarted") >= duration(s)) {
            StackData.get(s).putBoolean("BladeOpen", StackData.get(s).getBoolean("BladeTarget"));
            StackData.get(s).remove("BladeStarted");
            StackData.get(s).remove("BladeTarget");
            p.getInventory().setChanged();
            p.level().playSound(null, p.blockPosition(), SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.PLAYERS,
                0.14F, 1.5F);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level l, Player p, InteractionHand h) {
        ItemStack s = p.getItemInHand(h);
        if (h != InteractionHand.MAIN_HAND) return InteractionResultHolder.fail(s);
        if (!l.isClientSide) start(p, s);
        // Both sides report success even when start refused to begin a motion.
        return InteractionResultHolder.sidedSuccess(s, l.isClientSide);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level l, Entity e, int slot, boolean selected) {
        if (!l.isClientSide && e instanceof Player p) advance(p, stack);
    }

    @Override public boolean canAttackBlock(BlockState s, Level l, BlockPos pos, Player p) {
        return open(p.getMainHandItem()) && !moving(p.getMainHandItem()) && super.canAttackBlock(s, l, pos, p);
    }

    @Override public void initializeClient(Consumer<IClientItemExtensions> c) {
        c.accept(new SurvivalToolRenderer.Extension());
    }

    @Override public void appendHoverText(ItemStack s, TooltipContext l, List<Component> t, TooltipFlag f) {
        t.add(Component.literal(open(s) ? "Blade locked open · right-click to fold" : "Blade folded · right-click to open"));
        t.add(Component.literal(kind == 1 ? "Safety / thumb control, assisted deployment" : "Use your free hand to unfold the blade"));
        t.add(Component.literal("Store in the utility knife / ammunition pouch."));
    }
}
