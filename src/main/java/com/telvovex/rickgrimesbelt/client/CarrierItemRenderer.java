/*
 * Draws belt and pouch item stacks by rendering chosen belt components from a bitmask of part
 * indices, then centring them in the item's unit cube. The mask selects the boxes whose combined
 * bounds set the centring offset. The same mask then goes to BeltLayer.renderComponents inside an
 * EquipmentLook scope for the stack.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Renders carrier stacks as their belt components, centered on the bounds of the visible parts.
 */
public final class CarrierItemRenderer extends BlockEntityWithoutLevelRenderer {
    private CarrierItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public static final class Extension implements IClientItemExtensions {
        private CarrierItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // The renderer is built on first request, not with the extension, and is reused after
            // that.
            if (renderer == null) renderer = new CarrierItemRenderer();
            return renderer;
        }
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack ps,
                             MultiBufferSource buffers, int light, int overlay) {
        // Bit n selects belt part n: a bare belt shows only part 0, and other carriers show parts
        // 0 to 5.
        int visible = stack.is(RickGrimesBeltMod.BARE_BELT.get()) ? 1 : 0b111111;
        if (stack.getItem() instanceof PouchItem pouch) {
            // A pouch shows only its own part, plus one payload part when something is loaded: bit
            // 7 for the axe, bit 8 for the holster, and bit 9 for a machete in slot 0 of a sheath.
            visible = 1 << pouch.type.part();
            if (pouch.type == PouchType.AXE && PouchAccess.hasPayload(stack, true))
                visible |= 1 << 7;
            if (pouch.type == PouchType.SHEATH
                    && PouchStorage.get(stack).getStackInSlot(0).is(RickGrimesBeltMod.MACHETE.get()))
                visible |= 1 << 9;
            if (pouch.type == PouchType.HOLSTER && PouchAccess.hasPayload(stack, false))
                visible |= 1 << 8;
        }

        float minX = Float.MAX_VALUE, minY = minX, minZ = minX;
        float maxX = -minX, maxY = -minX, maxZ = -minX;
        for (BeltGeometry.Box box : BeltGeometry.BOXES) {
            if ((visible & 1 << box.part()) == 0) continue;
            minX = Math.min(minX, box.x0());
            minY = Math.min(minY, box.y0());
            minZ = Math.min(minZ, box.z0());
            maxX = Math.max(maxX, box.x1());
            maxY = Math.max(maxY, box.y1());
            maxZ = Math.max(maxZ, box.z1());
        }
        // When no box matched the mask, fixed bounds stand in so the centre stays finite.
        if (minX == Float.MAX_VALUE) {
            minX = -4.8F;
            maxX = -2.4F;
            minY = 7.8F;
            maxY = 21.0F;
            minZ = 3.1F;
            maxZ = 4.0F;
        }
        // Bit 6 forces its own fixed bounds, whatever the boxes gave.
        if ((visible & 1 << 6) != 0) {
            minX = 4.8F;
            maxX = 5.85F;
            minY = 7.8F;
            maxY = 21.5F;
            minZ = -1.8F;
            maxZ = 0.3F;
        }
        ps.pushPose();
        // Moves to the block centre and flips Y, then shifts by minus the bounds centre. Dividing
        // the sum by 32 both halves it and converts pixels to blocks, so X from -4.8 to -2.4 gives
        // a shift of +0.225.
        ps.translate(0.5, 0.5, 0.5);
        ps.scale(1, -1, 1);
        ps.translate(-(minX + maxX) / 32F, -(minY + maxY) / 32F, -(minZ + maxZ) / 32F);
        // The look is active only for the rendering calls and is closed even if they throw.
        try (EquipmentLook ignored = EquipmentLook.use(stack, null)) {
            BeltLayer.renderComponents(ps, buffers, light, visible);
            if (stack.getItem() instanceof BeltItem) GearDetailsRenderer.render(stack, ps, buffers, light);
        }
        ps.popPose();
    }
}
