// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> implements ArmedModel {
    public enum ArmPose {
        ;
    }
}
