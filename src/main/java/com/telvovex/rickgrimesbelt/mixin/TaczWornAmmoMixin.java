package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.compat.WornAmmoAccess;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.capabilities.EntityCapability;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * TACZ's ammo look-up on the shooter goes through WornAmmoAccess, so worn pouches, the belt and the
 * sheriff bag are searched before the inventory.
 */
@Pseudo
@Mixin(targets = "com.tacz.guns.item.ModernKineticGunScriptAPI", remap = false)
public abstract class TaczWornAmmoMixin {

    @Redirect(method = "consumeAmmoFromPlayer(I)I", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;getCapability(Lnet/neoforged/neoforge/capabilities/EntityCapability;Ljava/lang/Object;)Ljava/lang/Object;"),
            remap = false)
    private <T, C> T belt$wornAmmo(LivingEntity shooter, EntityCapability<T, C> capability, C context) {
        // Takes the same arguments and returns the same type as the call it replaces.
        return WornAmmoAccess.capability(shooter, capability, context);
    }
}
