/*
 * Registers Curios renderer factories for five items: the two belt variants, the satchel, the hat
 * and the badge. The class also draws belt items itself. Its render skips invisible wearers,
 * hidden slots and non-humanoid models, then hands the body part to BeltLayer.renderAttached.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/** Draws Curios belt items on the humanoid body and registers the other Curios renderers. */
public final class CuriosBeltRenderer implements ICurioRenderer {
    /**
     * Both belt items map to this class; the satchel, hat and badge each map to their own renderer
     * class.
     */
    public static void register() {
        CuriosRendererRegistry.register(RickGrimesBeltMod.BELT.get(), CuriosBeltRenderer::new);
        CuriosRendererRegistry.register(RickGrimesBeltMod.BARE_BELT.get(), CuriosBeltRenderer::new);
        CuriosRendererRegistry.register(RickGrimesBeltMod.SHERIFF_BAG.get(),
                CuriosSatchelRenderer::new);
        CuriosRendererRegistry.register(RickGrimesBeltMod.SHERIFF_HAT.get(),
                CuriosSheriffHatRenderer::new);
        CuriosRendererRegistry.register(RickGrimesBeltMod.BADGE.get(), CuriosBadgeRenderer::new);
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
            SlotContext slot, PoseStack pose, RenderLayerParent<T, M> parent,
            MultiBufferSource buffers, int light, float limb, float swing,
            float partial, float age, float headY, float headX) {
        LivingEntity wearer = slot.entity();
        if (wearer.isInvisible() || !slot.visible()) return;
        if (!(parent.getModel() instanceof HumanoidModel<?> model)) return;
        // Passing model.body lets BeltLayer place the belt relative to that part's current
        // transform, so the belt follows the animated body.
        BeltLayer.renderAttached(pose, buffers, light, wearer, model.body, stack);
    }
}
