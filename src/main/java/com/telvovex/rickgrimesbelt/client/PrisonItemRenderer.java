/*
 * Draws the prison items outside first-person hand rendering, picking a branch by item class:
 * Zippo, riot armor, baton, and any other item as a bottle. Its static helpers (time, age, smooth,
 * lid, bottle) are also used by PrisonClient's first-person code. Animation compares game-tick
 * timestamps stored in stack data with the current partial-tick time.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.prison.MolotovItem;
import com.telvovex.rickgrimesbelt.prison.PoliceBatonItem;
import com.telvovex.rickgrimesbelt.prison.RiotArmorItem;
import com.telvovex.rickgrimesbelt.prison.ZippoItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** GUI/ground/hand-model rendering for the prison items. */
public final class PrisonItemRenderer extends BlockEntityWithoutLevelRenderer {
    public PrisonItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public static final class Extension implements IClientItemExtensions {
        /**
         * Created on the first request and reused after that, since the constructor reads the
         * client's block entity dispatcher and model set.
         */
        private PrisonItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new PrisonItemRenderer();
            return renderer;
        }
    }

    public static float time() {
        Minecraft mc = Minecraft.getInstance();
        // Adding the partial tick makes animations move smoothly between ticks; without a level,
        // time is 0.
        return mc.level == null ? 0F : mc.level.getGameTime() + mc.getTimer().getGameTimeDeltaPartialTick(false);
    }

    public static float age(ItemStack s, String key, float now) {
        // Age is now + 1 minus the stored tick, clamped at 0; a stored 100 with now 104.5 gives
        // 5.5. A missing key returns 999, which puts every time-based window past its end.
        return StackData.has(s) && StackData.get(s).contains(key)
            ? Math.max(0F, now + 1F - StackData.get(s).getLong(key)) : 999F;
    }

    public static float smooth(float t) {
        t = Math.max(0F, Math.min(1F, t));
        // Smoothstep 3t² - 2t³ on the clamped value: 0 maps to 0, 0.5 to 0.5 and 1 to 1.
        return t * t * (3F - 2F * t);
    }

    public static float lid(ItemStack s, float now) {
        // While busy, the lid opens between ticks 4 and 9 after ZippoStart. When lit it stays
        // fully open; otherwise it closes over 7 ticks after ZippoClose, and with no ZippoClose
        // key it reads as closed.
        if (ZippoItem.busy(s)) return smooth((age(s, "ZippoStart", now) - 4F) / 5F);
        if (ZippoItem.lit(s)) return 1F;
        return 1F - smooth(age(s, "ZippoClose", now) / 7F);
    }

    public static void bottle(ItemStack s, PoseStack p, MultiBufferSource b, int light, float now) {
        // The MOLOTOV mesh is used for Molotov items, and the BOTTLE mesh for any other item.
        var mesh = s.getItem() instanceof MolotovItem ? PrisonMeshes.MOLOTOV : PrisonMeshes.BOTTLE;
        mesh.draw(p, b, light, DetailMesh.ITEM);
        if (MolotovItem.lit(s)) PrisonMeshes.fire(p, b, 0.1125F, 0.5375F, 0.009375F, 0.14375F, 0.40625F, now);
    }

    @Override
    public void renderByItem(ItemStack s, ItemDisplayContext c, PoseStack p, MultiBufferSource b, int light, int overlay) {
        float now = time();
        p.pushPose();
        // Moves to the centre of the item's unit cube so each scale below grows around the middle.
        p.translate(0.5, 0.5, 0.5);
        if (s.getItem() instanceof ZippoItem item) {
            float scale = c == ItemDisplayContext.GUI ? 1.45F : 0.65F;
            p.scale(scale, scale, scale);
            float a = age(s, "ZippoStart", now);
            PrisonMeshes.zippo(p, b, light, item.finish, lid(s, now), smooth((a - 11F) / 3F),
                ZippoItem.lit(s) || (ZippoItem.busy(s) && a >= 16F), now);
        } else if (s.getItem() instanceof RiotArmorItem riotArmor) {
            EquipmentSlot slot = riotArmor.getEquipmentSlot();
            // The shared armor model is reconfigured for this piece's slot before every draw.
            armor.configure(slot);
            // Y is scaled negatively, then each slot gets its own vertical offset in sixteenths
            // (head 5, chest -5, feet -21, others -16). ~0 passes a colour with every bit set.
            p.scale(0.73F, -0.73F, 0.73F);
            p.translate(0F, (slot == EquipmentSlot.HEAD ? 5 : slot == EquipmentSlot.CHEST ? -5 : slot == EquipmentSlot.FEET ? -21 : -16) / 16F, 0F);
            armor.renderToBuffer(p, b.getBuffer(RenderType.entityCutoutNoCull(DetailMesh.ARMOR)), light, overlay, ~0);
        } else if (s.getItem() instanceof PoliceBatonItem) {
            p.scale(0.70F, 0.70F, 0.70F);
            p.translate(0F, -5F / 16F, 0F);
            PrisonMeshes.BATON.draw(p, b, light, DetailMesh.ITEM);
        } else {
            // Any item that reaches the last branch is drawn with the bottle helper.
            float scale = c == ItemDisplayContext.GUI ? 0.95F : 0.7F;
            p.scale(scale, scale, scale);
            bottle(s, p, b, light, now);
        }
        p.popPose();
    }

    /**
     * One armor model instance serves every riot armor piece; renderByItem reconfigures it per
     * slot before drawing.
     */
    private final RiotArmorModel armor = new RiotArmorModel();
}
