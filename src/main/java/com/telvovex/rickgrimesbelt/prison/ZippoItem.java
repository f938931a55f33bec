package com.telvovex.rickgrimesbelt.prison;

import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.client.PrisonItemRenderer;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TntBlock;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Zippo lighter: right click starts a timed ignition (lid open, spark strike,
 * flame), right click again closes the lid. While lit and held it keeps a
 * light glow around the player.
 */
public final class ZippoItem extends Item {

    /**
     * Finish variant passed in by the registering code; this class only stores it.
     */
    public final int finish;
    /**
     * Ignition length in ticks.
     */
    public static final int IGNITION_TICKS = 22;

    public ZippoItem(final int FINISH) {
        super(new Item.Properties().durability(512));
        finish = FINISH;
    }

    @Override
    public boolean canPerformAction(final ItemStack STACK, final ItemAbility ABILITY) {
        return ItemAbilities.DEFAULT_FLINT_ACTIONS.contains(ABILITY);
    }

    /** Whether the stack is a Zippo with a burning flame. */
    public static boolean lit(final ItemStack STACK) {
        // Requires the stack to be a Zippo and to carry data, so other items and untouched Zippos
        // read as unlit.
        return STACK.getItem() instanceof ZippoItem && StackData.has(STACK) && StackData.get(STACK).getBoolean("ZippoLit");
    }

    /**
     * Game time at which an in-progress ignition was started. &gt; 0 only while
     * the ignition is running; removed once the flame is lit.
     */
    public static long started(final ItemStack STACK) {
        // Stacks without data return 0, which busy() treats as idle.
        return StackData.has(STACK) ? StackData.get(STACK).getLong("ZippoStart") : 0L;
    }

    public static boolean busy(final ItemStack STACK) {
        return started(STACK) > 0L;
    }

    /** Start the ignition animation. */
    public static void begin(final ItemStack STACK, final Player PLAYER) {
        final CompoundTag TAG = StackData.edit(STACK);
        // Stored as game time plus one so the value is never 0, even at game time 0; 0 means idle.
        TAG.putLong("ZippoStart", PLAYER.level().getGameTime() + 1L);
        TAG.putBoolean("ZippoLit", false);
        // Clears any pending lid-close cue so its sound cannot fire during the new ignition.
        TAG.remove("ZippoClose");
    }

    public static void play(final Player PLAYER, final SoundEvent SOUND, final float VOLUME) {
        // A null player makes the sound audible to everyone nearby, including the holder.
        PLAYER.level().playSound(null, PLAYER.blockPosition(), SOUND,
                SoundSource.PLAYERS, VOLUME, 1F);
    }

    /** Closing routine — also cancels an in-progress ignition. */
    public static void extinguish(final ItemStack STACK, final Player PLAYER) {
        final CompoundTag TAG = StackData.edit(STACK);
        TAG.putBoolean("ZippoLit", false);
        TAG.remove("ZippoStart");
        // Plus one keeps the close stamp in line with the ignition stamp, so the close sound fires
        // at age 6 counted the same way.
        TAG.putLong("ZippoClose", PLAYER.level().getGameTime() + 1L);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(final Level LEVEL, final Player PLAYER, final InteractionHand HAND) {
        final ItemStack STACK = PLAYER.getItemInHand(HAND);
        // Refused while restrained or mid-ignition, so a second click cannot restart or cancel the
        // animation.
        if (Restraints.bound(PLAYER) || busy(STACK)) return InteractionResultHolder.fail(STACK);
        if (!LEVEL.isClientSide) {
            if (lit(STACK)) extinguish(STACK, PLAYER); else begin(STACK, PLAYER);
            // Eight-tick cooldown between toggles, set on the server only.
            PLAYER.getCooldowns().addCooldown(this, 8);
        }
        return InteractionResultHolder.sidedSuccess(STACK, LEVEL.isClientSide);
    }

    /**
     * Right-click on a block. An unlit Zippo starts igniting, a lit one plays
     * the strike sound. TNT is primed directly; everything else is handled
     * like flint and steel.
     */
    @Override
    public InteractionResult useOn(final UseOnContext CONTEXT) {
        final Player PLAYER = CONTEXT.getPlayer();
        if (PLAYER == null || Restraints.bound(PLAYER))
            return InteractionResult.FAIL;
        final Level LEVEL = CONTEXT.getLevel();
        final ItemStack STACK = CONTEXT.getItemInHand();
        // The client only reports success; all state changes happen on the server.
        if (LEVEL.isClientSide) return InteractionResult.SUCCESS;
        // CONSUME while igniting uses up the click without starting a second ignition.
        if (busy(STACK)) return InteractionResult.CONSUME;
        final BlockPos POS = CONTEXT.getClickedPos();
        if (!PLAYER.mayUseItemAt(POS, CONTEXT.getClickedFace(), STACK))
            return InteractionResult.FAIL;

        if (lit(STACK)) {
            play(PLAYER, PrisonContent.STRIKE.get(), 0.45F);
        } else {
            begin(STACK, PLAYER);
        }

        // TNT is primed whether or not the Zippo is lit.
        if (LEVEL.getBlockState(POS).getBlock() instanceof TntBlock tnt) {
            tnt.onCaughtFire(LEVEL.getBlockState(POS), LEVEL, POS, CONTEXT.getClickedFace(), PLAYER);
            // The block is removed after onCaughtFire so the primed entity replaces it.
            LEVEL.removeBlock(POS, false);
            STACK.hurtAndBreak(1, PLAYER, CONTEXT.getHand() ==
                            InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            return InteractionResult.CONSUME;
        }
        // Non-TNT blocks go through vanilla flint and steel, which also handles durability and
        // fire placement.
        return ((FlintAndSteelItem) Items.FLINT_AND_STEEL).useOn(CONTEXT);
    }

    @Override
    public void inventoryTick(final ItemStack STACK, final Level LEVEL, final Entity ENTITY, final int SLOT, final boolean SELECTED) {
        if (LEVEL.isClientSide || !(ENTITY instanceof final Player PLAYER)) return;
        // Compared by reference so that only the exact stack in either hand counts as held.
        final boolean HELD = PLAYER.getMainHandItem() == STACK || PLAYER.getOffhandItem() == STACK;
        final long NOW = LEVEL.getGameTime();
        final long START = started(STACK);

        if (!HELD) {
            // Putting the lighter away drops an unfinished ignition, while a lit flame is kept.
            if (START > 0L) StackData.edit(STACK).remove("ZippoStart");
            return;
        }

        if (PLAYER.isUnderWater()) {
            if (lit(STACK) || busy(STACK)) extinguish(STACK, PLAYER);
            return;
        }

        // Delayed sound cues for the lid closing, lid opening, spark strike,
        // then the flame catching.
        if (StackData.has(STACK)) {
            final CompoundTag TAG = StackData.get(STACK);
            // Age counts the same way as the ignition: the closing sound plays once, 6 ticks after
            // extinguish.
            if (TAG.contains("ZippoClose") && NOW + 1L - TAG.getLong("ZippoClose") == 6L)
                play(PLAYER, PrisonContent.CLOSE.get(), 0.60F);
        }
        if (START > 0L) {
            // With START = now+1 at begin, AGE is 0 on that tick; the lid sound plays at 9, the
            // spark at 12, and the flame lights at 22.
            final long AGE = NOW + 1L - START;
            if (AGE == 9L)  play(PLAYER, PrisonContent.OPEN.get(), 0.65F);
            if (AGE == 12L) play(PLAYER, PrisonContent.STRIKE.get(), 0.60F);
            // Lighting clears ZippoStart, so this block and its one durability point run once per
            // ignition.
            if (AGE >= IGNITION_TICKS) {
                final CompoundTag TAG = StackData.edit(STACK);
                TAG.remove("ZippoStart");
                TAG.putBoolean("ZippoLit", true);
                STACK.hurtAndBreak(1, PLAYER, PLAYER.getOffhandItem() == STACK
                        ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
            }
        }

        // Refresh the glow around the player every third tick while lit.
        if (lit(STACK) && NOW % 3L == 0L) {
            LighterGlowBlock.light(PLAYER);
        }
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> CONSUMER) {
        CONSUMER.accept(new PrisonItemRenderer.Extension());
    }

    @Override
    public void appendHoverText(final ItemStack STACK, final TooltipContext CONTEXT, final List<Component> TEXT, final TooltipFlag FLAG) {
        TEXT.add(Component.literal("Right-click: flick lid / strike / close"));
        TEXT.add(Component.literal("Lit in either hand: soft light. Use on candles, campfires, fire or TNT."));
    }
}
