/*
 * Hooks the handler lambda of the gun library's draw-gun network message. @Pseudo and remap =
 * false let the mixin name a class and a synthetic lambda that exist only when that library is
 * present, with no remapping. For a ServerPlayer whose hatchet slot is active,
 * TaczCompat.drawExtra runs and the library's own handling is skipped; in every other case that
 * handling proceeds.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.DrawnHatchetSlot;
import com.telvovex.rickgrimesbelt.compat.TaczCompat;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the hatchet slot is active, the handling of a TACZ draw message is
 * replaced by TaczCompat.drawExtra.
 */
@Pseudo
@Mixin(targets = "com.tacz.guns.network.message.ClientMessagePlayerDrawGun",
        remap = false)
public abstract class TaczDrawMixin {

    @Inject(method = "lambda$handle$1", at = @At("HEAD"),
            cancellable = true, remap = false)
    private static void belt$drawExtra(
            IPayloadContext context, CallbackInfo ci) {
        ServerPlayer player = context.player() instanceof ServerPlayer found ? found : null;
        if (player != null && DrawnHatchetSlot.active(player)) {
            TaczCompat.drawExtra(player);
            ci.cancel();
        }
    }
}
