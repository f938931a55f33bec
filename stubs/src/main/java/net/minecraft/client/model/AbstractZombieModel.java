// Stand-in for Minecraft (plain): the model of zombie-like mobs: the biped's pose, then both arms held out forward.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Monster;

public abstract class AbstractZombieModel<T extends Monster> extends HumanoidModel<T> {
    protected AbstractZombieModel(ModelPart root) { super(root); }

    public abstract boolean isAggressive(T entity);

    /** After the biped's pose, both arms reach forward (higher when aggressive), swaying a little and dipping with the attack swing. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        float raised = (float) -Math.PI / (isAggressive(entity) ? 1.5F : 2.25F);
        float attack = (float) Math.sin(attackTime * Math.PI);
        float sway = (float) Math.sin(ageInTicks * 0.067F) * 0.05F;
        rightArm.xRot = raised + attack * 1.2F + sway;
        leftArm.xRot = raised + attack * 1.2F - sway;
        rightArm.yRot = -0.1F + attack * 0.6F;
        leftArm.yRot = 0.1F - attack * 0.6F;
        rightArm.zRot = sway;
        leftArm.zRot = -sway;
    }
}
