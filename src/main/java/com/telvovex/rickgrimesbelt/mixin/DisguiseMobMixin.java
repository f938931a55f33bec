package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.survivor.HerdLureBlock;
import com.telvovex.rickgrimesbelt.survivor.SurvivorDisguise;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Disguise at the targeting level. setTarget is one chokepoint: a disguised
 * entity, or any target of a lured mob, is replaced by no target at all.
 */
@Mixin(Mob.class)
public abstract class DisguiseMobMixin {

    /**
     * Masking the argument at HEAD means every caller of setTarget, whatever its goal, ends up
     * clearing the target instead.
     */
    @ModifyVariable(method = "setTarget", at = @At("HEAD"), argsOnly = true)
    private LivingEntity rgb$maskTarget(LivingEntity target) {
        // A null target is passed through unchanged; a lured mob drops any target, disguised or
        // not.
        return target != null && (SurvivorDisguise.active(target)
                || HerdLureBlock.lured((Mob) (Object) this))
                ? null : target;
    }

    /** A disguised target is never hit. */
    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void rgb$maskAttack(Entity target,
                                CallbackInfoReturnable<Boolean> ci) {
        // Returning false reports the attack as missed, and no damage code of doHurtTarget runs.
        if (target instanceof LivingEntity e
                && SurvivorDisguise.active(e)) {
            ci.setReturnValue(false);
        }
    }
}
