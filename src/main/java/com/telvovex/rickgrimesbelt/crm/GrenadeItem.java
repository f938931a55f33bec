/*
 * A throwable grenade item whose smoke flag is fixed per instance for other code to read. Using it
 * fails outright for a restrained player; otherwise the server spawns a CrmGrenade carrying the
 * stack, launches it along the player's aim, applies a 25-tick cooldown, removes one item unless
 * the player is in creative mode, and plays a throw sound. Its client rendering comes from the
 * CrmDetailedItemRenderer extension.
 */
package com.telvovex.rickgrimesbelt.crm;

import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.client.CrmDetailedItemRenderer;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class GrenadeItem extends Item {
    public final boolean smoke;

    public GrenadeItem(boolean smoke) {
        super(new Properties().stacksTo(4));
        this.smoke = smoke;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new CrmDetailedItemRenderer.Extension());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Checked on both sides, so a restrained player throws nothing and the client sees a
        // failure too.
        if (Restraints.bound(player)) return InteractionResultHolder.fail(stack);
        if (!level.isClientSide) {
            CrmGrenade grenade = new CrmGrenade(level, player);
            grenade.setItem(stack);
            // The -8 offset is added to the pitch, aiming the throw 8 degrees higher than the
            // player is looking.
            grenade.shootFromRotation(player, player.getXRot(), player.getYRot(), -8.0F, 1.0F, 1.0F);
            level.addFreshEntity(grenade);
            player.getCooldowns().addCooldown(this, 25);
            if (!player.getAbilities().instabuild) stack.shrink(1);
            level.playSound(null, player.blockPosition(), SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.7F, 0.7F);
        }
        // Gives a hand-swing success on the client and a consume result on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
