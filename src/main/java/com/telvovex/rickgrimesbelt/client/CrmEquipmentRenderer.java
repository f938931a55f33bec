package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.crm.CrmPouchItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Item renderer for the belt and pouch family. */
public final class CrmEquipmentRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * The meshes are built once at class load and shared by every renderer instance, so they must
     * not be changed after construction.
     */
    private static final DetailMesh BELT = belt();
    private static final DetailMesh HOLSTER = holster();
    private static final DetailMesh UTILITY = utility();
    private static final DetailMesh GRENADES = grenades();

    public CrmEquipmentRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    /** NeoForge item extension that lazily creates the shared renderer. */
    public static final class Extension implements IClientItemExtensions {
        private CrmEquipmentRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Created on first use rather than at registration, since the constructor reads the
            // Minecraft instance's dispatcher and entity models.
            if (renderer == null) renderer = new CrmEquipmentRenderer();
            return renderer;
        }
    }

    private static DetailMesh belt() {
        DetailMesh m = new DetailMesh();
        // Open cylindrical belt band with stitched edges and a front buckle.
        m.lathe(DetailMesh.Mat.LEATHER, 0, 0, new float[]{10.25F, 12.1F}, new float[]{4.65F, 4.65F}, new float[]{2.75F, 2.75F}, 48);
        m.ring(DetailMesh.Mat.THREAD, 0, 10.45F, 0, 4.69F, 2.79F, .022F);
        m.ring(DetailMesh.Mat.THREAD, 0, 11.9F, 0, 4.69F, 2.79F, .022F);
        m.panel(DetailMesh.Mat.RUBBER, -1.3F, 10.45F, -3.04F, 2.6F, 1.4F, .35F, .22F);
        CrmArmorMeshes.buckle(m, -1.35F, 10.4F, -3.21F, 2.7F, 1.5F);
        // Eight loops spaced evenly around the band.
        for (int i = 0; i < 8; i++) {
            // Steps of pi/4 put the eight loops 45 degrees apart, e.g. i = 2 gives a = pi/2, which
            // places the loop at the back of the band (+z); the buckle is at the front (-z).
            double a = i * Math.PI / 4.0;
            // The cosine and sine are scaled by 4.6 and 2.74, matching the elliptical band radii,
            // and the loop's half width and half depth are subtracted to center it.
            m.box(DetailMesh.Mat.CORDURA,
                    (float) Math.cos(a) * 4.6F - .24F, 10.14F,
                    (float) Math.sin(a) * 2.74F - .13F, .48F, 2.08F, .26F);
        }
        return m;
    }

    private static DetailMesh holster() {
        DetailMesh m = new DetailMesh();
        // Holster body with two buckled retention straps.
        CrmArmorMeshes.pouch(m, -6.25F, 12.3F, -1.95F, 2.0F, 5.7F, 3.9F);
        // One strap and buckle are drawn at each height, one near the top of the body and one near
        // the bottom.
        for (float y : new float[]{12.7F, 16.6F}) {
            m.box(DetailMesh.Mat.LEATHER, -5.9F, y, -2.95F, 2.15F, .58F, 5.9F);
            CrmArmorMeshes.buckle(m, -6.05F, y - .1F, -3.02F, 1.7F, .8F);
        }
        m.rod(DetailMesh.Mat.CORDURA, DetailMesh.v(-4.7F, 10.9F, -.8F), DetailMesh.v(-5.2F, 13.1F, -.8F), .3F);
        return m;
    }

    private static DetailMesh utility() {
        DetailMesh m = new DetailMesh();
        CrmArmorMeshes.pouch(m, 4.35F, 10.7F, -2.1F, 1.75F, 4.5F, 2.7F);
        return m;
    }

    private static DetailMesh grenades() {
        DetailMesh m = new DetailMesh();
        for (int i = 0; i < 2; i++) {
            CrmArmorMeshes.pouch(m, 4.35F, 11.0F, 1.0F + i * 1.7F, 1.85F, 3.3F, 1.5F);
        }
        return m;
    }

    /** Draws the parts selected by the bit mask: 1 belt, 2 holster, 4 utility, 8 grenades. */
    public static void render(ItemStack stack, PoseStack pose, MultiBufferSource buffers,
                              int light, int visible) {
        // Each bit is tested independently, so a mask of 3 draws the belt and the holster and 0
        // draws nothing.
        if ((visible & 1) != 0) BELT.draw(pose, buffers, light, DetailMesh.ARMOR);
        if ((visible & 2) != 0) HOLSTER.draw(pose, buffers, light, DetailMesh.ARMOR);
        if ((visible & 4) != 0) UTILITY.draw(pose, buffers, light, DetailMesh.ARMOR);
        if ((visible & 8) != 0) GRENADES.draw(pose, buffers, light, DetailMesh.ARMOR);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        pose.pushPose();
        // Moves the origin to the tile center, and the Y flip turns the meshes' downward-growing
        // model Y into item space.
        pose.translate(.5, .5, .5);
        pose.scale(1, -1, 1);
        if (stack.getItem() instanceof CrmPouchItem pouch) {
            // Any pouch type other than holster or utility maps to the grenade bit 8.
            int bit = pouch.type == PouchType.HOLSTER ? 2 : pouch.type == PouchType.UTILITY ? 4 : 8;
            // Shift the pouch from its worn position into the item tile.
            pose.translate(pouch.type == PouchType.HOLSTER ? .31 : -.32, -.85, 0);
            render(stack, pose, buffers, light, bit);
        } else {
            // A non-pouch item is drawn as the belt alone, lowered less than the pouches.
            pose.translate(0, -.7, 0);
            render(stack, pose, buffers, light, 1);
        }
        // Balances the pushPose above so the caller's pose stack is left unchanged.
        pose.popPose();
    }
}
