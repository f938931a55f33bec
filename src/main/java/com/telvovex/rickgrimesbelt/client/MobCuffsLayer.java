/*
 * Render layer that draws worn cuffs on humanoid-model entities, using the parent model's current
 * pose. It draws only when the entity is bound and not invisible.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public final class MobCuffsLayer<T extends LivingEntity, M extends HumanoidModel<T>>
		extends RenderLayer<T, M> {
	public MobCuffsLayer(RenderLayerParent<T, M> parent) {
		super(parent);
	}

	@Override
	public void render(
			PoseStack poseStack,
			MultiBufferSource buffers,
			int light,
			T entity,
			float swing,
			float amount,
			float partial,
			float age,
			float yaw,
			float pitch
	) {
		if (!SurvivorClient.bound(entity) || entity.isInvisible()) return;
		WornCuffs.draw(poseStack, buffers, light, getParentModel());
	}
}
