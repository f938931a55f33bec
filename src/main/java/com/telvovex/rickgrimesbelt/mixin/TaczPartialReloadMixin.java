/*
 * Rewrites the count passed to consumeAmmoFromPlayer before the method body reads it. A request is
 * guarded only while a reload is in progress, the maximum is six rounds, the bolt is open, and
 * TaczCompat.isMagnumGun accepts the stack. The needed ammo amount, or zero when unguarded, goes
 * to ReloadBudget.limit with that flag, and its result becomes the new count.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.ReloadBudget;
import com.telvovex.rickgrimesbelt.compat.TaczCompat;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.tacz.guns.resource.pojo.data.gun.Bolt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * While a six-round open-bolt magnum gun is reloading, the ammo consumed from
 * the player is limited by ReloadBudget to the rounds actually needed.
 */
@Pseudo
@Mixin(targets = "com.tacz.guns.item.ModernKineticGunScriptAPI", remap = false)
public abstract class TaczPartialReloadMixin {

    @ModifyVariable(method = "consumeAmmoFromPlayer(I)I",
            at = @At("HEAD"), argsOnly = true, remap = false)
    private int belt$consumeOnlyMissingRounds(int requested) {
        ModernKineticGunScriptAPI api = (ModernKineticGunScriptAPI) (Object) this;
        // The reload state is compared as an int against the NOT_RELOADING ordinal, because that
        // is the form getReloadStateType returns.
        boolean guarded = api.getReloadStateType() != ReloadState.StateType.NOT_RELOADING.ordinal()
                && api.getMaxAmmoCount() == 6
                && api.getBolt() == Bolt.OPEN_BOLT
                && TaczCompat.isMagnumGun(api.getItemStack());
        return ReloadBudget.limit(requested, guarded ? api.getNeededAmmoAmount() : 0, guarded);
    }
}
