/*
 * Turns the player model's main arm toward where a pouch type sits on the belt, mixed with its
 * current rotation by reach. Nothing changes unless MolleLayout reports the equipped belt as
 * enabled. Aim angles come from the offset between the arm pivot and the anchor.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.MolleLayout;
import com.telvovex.rickgrimesbelt.PouchType;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** Blends the main arm toward the MOLLE anchor of a pouch type. */
public final class PouchReach {
    private PouchReach() {}

    public static void apply(HumanoidModel<?> model, LivingEntity p, PouchType type, float reach) {
        if (!MolleLayout.enabled(BeltAccess.findEquipped(p))) return;
        MolleLayout.Anchor target = MolleLayout.target(p, type);
        ModelPart arm = p.getMainArm() == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;

        float dx = target.x() - arm.x;
        // The vertical offset uses the fixed height 10.8 rather than an anchor value, and dz is
        // the anchor's z without subtracting the arm's z.
        float dy = 10.8F - arm.y;
        float dz = target.z();
        float yaw = -(float) Math.atan2(dx, Math.sqrt(dy * dy + dz * dz));
        float pitch = (float) Math.atan2(dz, dy);

        // Pitch goes to xRot and the sideways angle goes to zRot, while yRot is pulled toward 0,
        // all by the same reach factor.
        arm.xRot = HatchetMotion.mix(arm.xRot, pitch, reach);
        arm.zRot = HatchetMotion.mix(arm.zRot, yaw, reach);
        arm.yRot = HatchetMotion.mix(arm.yRot, 0F, reach);
    }
}
