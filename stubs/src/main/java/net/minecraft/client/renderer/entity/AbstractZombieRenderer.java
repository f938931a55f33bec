// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public abstract class AbstractZombieRenderer<T extends Zombie, M extends ZombieModel<T>> extends HumanoidMobRenderer<T, M> {
    private static final ResourceLocation ZOMBIE_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/zombie/zombie.png");

    /**
     * Unlike Minecraft's, takes no armor models and adds no armor layer.
     */
    protected AbstractZombieRenderer(EntityRendererProvider.Context context, M model) { super(context, model, 0.5F); }

    @Override public ResourceLocation getTextureLocation(T entity) { return ZOMBIE_LOCATION; }
}
