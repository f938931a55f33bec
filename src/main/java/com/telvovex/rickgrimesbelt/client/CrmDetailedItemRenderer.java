/*
 * Renders the grenade, medical kit and armor items with custom geometry. The four grenade and kit
 * meshes are built once when the class loads and are shared; armor goes through one CrmArmorModel
 * per renderer, which is reconfigured for each stack's slot and colour before drawing.
 * renderByItem chooses the path by item type and draws centred in the item's space with Y flipped.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.crm.CrmArmorItem;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class CrmDetailedItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * FRAG and SMOKE differ only in body colour; RED and BLACK differ only in strap colour.
     */
    private static final DetailMesh FRAG = grenade(false), SMOKE = grenade(true);
    private static final DetailMesh RED = kit(true), BLACK = kit(false);
    private final CrmArmorModel armor = new CrmArmorModel();

    public CrmDetailedItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public static final class Extension implements IClientItemExtensions {
        private CrmDetailedItemRenderer renderer;
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created on first request and reused for every later stack.
            if (renderer == null) renderer = new CrmDetailedItemRenderer();
            return renderer;
        }
    }

    private static DetailMesh grenade(boolean smoke) {
        DetailMesh m = new DetailMesh();
        m.lathe(smoke ? DetailMesh.Mat.PAINT : DetailMesh.Mat.OLIVE, 0, 0,
                new float[]{-3, -2.8f, -1.8f, 1.8f, 2.8f, 3}, new float[]{.7f, 1.25f, 1.55f, 1.55f, 1.2f, .65f},
                new float[]{.7f, 1.25f, 1.55f, 1.55f, 1.2f, .65f}, 24);
        // Five rings sit at y -1.8, -0.9, 0, 0.9 and 1.8 with radius 1.57, just outside the 1.55
        // body radius between y -1.8 and 1.8.
        for (int i = 0; i < 5; i++) m.ring(DetailMesh.Mat.RUBBER, 0, -1.8f + i * .9f, 0, 1.57f, 1.57f, .035f);
        m.box(DetailMesh.Mat.PAINT, -.65f, -4.1f, -.7f, 1.3f, 1.1f, 1.4f);
        m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(-0.8f, -3.8f, 0), DetailMesh.v(1.4f, -3.8f, 0), 0.08f);
        m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(1.4f, -3.8f, 0), DetailMesh.v(1.7f, 0.9f, 0), 0.12f);
        // The pull ring uses 28 segments of π/14 each, closing a full 2π circle of radius 0.6
        // around (-1.4, -4).
        for (int i = 0; i < 28; i++) {
            double a0 = Math.PI * i / 14, a1 = Math.PI * (i + 1) / 14;
            m.rod(DetailMesh.Mat.STEEL, DetailMesh.v(-1.4f + (float) Math.cos(a0) * .6f, -4 + (float) Math.sin(a0) * .6f, 0),
                    DetailMesh.v(-1.4f + (float) Math.cos(a1) * .6f, -4 + (float) Math.sin(a1) * .6f, 0), .045f);
        }
        return m;
    }

    private static DetailMesh kit(boolean red) {
        DetailMesh m = new DetailMesh();
        m.panel(DetailMesh.Mat.CORDURA, -3, -2, -.5f, 6, 4, 1, .3f);
        m.panel(DetailMesh.Mat.CRM, -2.6f, -1.6f, -.65f, 5.2f, 3.2f, .15f, .15f);
        // Three straps across the front, red on the red kit.
        for (int i = 0; i < 3; i++)
            m.rod(red ? DetailMesh.Mat.RED : DetailMesh.Mat.RUBBER, DetailMesh.v(-2.4f, -1.2f + i * .9f, -.84f),
                    DetailMesh.v(-.4f, -.8f + i * .9f, -.84f), .18f);
        return m;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext display, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        pose.pushPose();
        pose.translate(.5, .5, .5);
        if (stack.getItem() instanceof CrmArmorItem armorItem) {
            EquipmentSlot slot = armorItem.getEquipmentSlot();
            // The shared model must be configured before every draw, since one instance serves all
            // armor stacks.
            armor.configure(slot, CrmArmorItem.red(stack));
            // The negative Y scale turns the model upright, because entity models are built with Y
            // pointing down.
            pose.scale(.78f, -.78f, .78f);
            // Vertical offset in sixteenths for each slot: head 5, chest -5, feet -21, and any
            // other slot -16.
            float lift = slot == EquipmentSlot.HEAD ? 5 : slot == EquipmentSlot.CHEST ? -5 :
                    slot == EquipmentSlot.FEET ? -21 : -16;
            pose.translate(0, lift / 16f, 0);
            VertexConsumer v = buffers.getBuffer(RenderType.entityCutoutNoCull(DetailMesh.ARMOR));
            armor.renderToBuffer(pose, v, light, overlay, 0xFFFFFFFF);
        } else {
            pose.scale(1.25f, -1.25f, 1.25f);
            // A stack that matches none of frag, smoke or red kit falls through to the black kit
            // mesh.
            DetailMesh mesh = stack.is(CrmContent.FRAG.get()) ? FRAG :
                    stack.is(CrmContent.SMOKE.get()) ? SMOKE :
                    stack.is(CrmContent.RED_KIT.get()) ? RED : BLACK;
            mesh.draw(pose, buffers, light, DetailMesh.ITEM);
        }
        pose.popPose();
    }
}
