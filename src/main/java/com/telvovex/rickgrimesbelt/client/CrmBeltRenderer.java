package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.crm.CrmPouchItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/** Curios renderer that draws the CRM belt on the wearer's body, together with any CRM pouches
 *  equipped in the holster, utility and handcuff slots. */
public final class CrmBeltRenderer implements ICurioRenderer {

    /**
     * Draws nothing for hidden slots, invisible wearers or non-humanoid models, since the belt
     * follows a humanoid body part.
     */
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack piece,
            SlotContext slotContext, PoseStack pose, RenderLayerParent<T, M> parent, MultiBufferSource buffers,
            int light, float limbSwing, float limbSwingAmount, float partialTick, float age, float yaw, float pitch) {
        if (!slotContext.visible() || slotContext.entity().isInvisible()
                || !(parent.getModel() instanceof HumanoidModel<?> model)) {
            return;
        }
        // bit 1: the belt; bits 2, 4, 8: CRM pouch in the holster, utility and handcuff slot
        int mask = 1;
        // The array is indexed by PouchType ordinal, so its order must match the enum.
        ItemStack[] pouches = PouchAccess.equipped(slotContext.entity(), true);
        if (pouches[PouchType.HOLSTER.ordinal()].getItem() instanceof CrmPouchItem) {
            mask |= 2;
        }
        if (pouches[PouchType.UTILITY.ordinal()].getItem() instanceof CrmPouchItem) {
            mask |= 4;
        }
        if (pouches[PouchType.HANDCUFF.ordinal()].getItem() instanceof CrmPouchItem) {
            mask |= 8;
        }
        pose.pushPose();
        // Only the body transform is applied, so belt and pouches move with the torso, not with
        // limbs.
        model.body.translateAndRotate(pose); // follow the body part's pose
        CrmEquipmentRenderer.render(piece, pose, buffers, light, mask);
        pose.popPose();
    }
}
