package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.station.StationArmoryBlock;
import com.telvovex.rickgrimesbelt.station.StationArmoryBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws the guns hung on the armory's four mounts, upright and each scaled to fit its mount. */
public final class StationArmoryRenderer implements BlockEntityRenderer<StationArmoryBlockEntity> {
    /**
     * Mount edges across the front, left to right as the viewer sees them, in blocks; the same
     * bands StationArmoryBlock.mountAt maps clicks to.
     */
    private static final float[] EDGES = {0.13F, 0.334F, 0.5F, 0.666F, 0.87F};
    /** The rack's bottom and top on the lower block, and how far behind the front face guns hang. */
    private static final float BOTTOM = 0.06F, TOP = 0.96F, DEPTH = 0.11F;
    /**
     * A model's bounds centre and its extents along and across the barrel, in blocks. Fits depend on
     * the loaded models, so they are dropped on every resource reload.
     */
    private record Fit(float cx, float cy, float cz, float length, float width) {}
    /**
     * Keyed by model identity and shared by every armory. The concurrent map lets clearFits run
     * while renders read it.
     */
    private static final Map<BakedModel, Fit> FITS = new ConcurrentHashMap<>();

    public StationArmoryRenderer(BlockEntityRendererProvider.Context context) {}

    public static void clearFits() { FITS.clear(); }

    @Override
    public void render(StationArmoryBlockEntity armory, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        // A locked armory keeps its doors shut, so its guns are not seen until it is unlocked.
        if (armory.requiresKey()) return;
        var items = Minecraft.getInstance().getItemRenderer();
        pose.pushPose();
        // Turned so the front is at z = 0, where a north-facing armory has it.
        CrmAssemblyRenderer.rotate(pose, armory.getBlockState().getValue(StationArmoryBlock.FACING));
        for (int mount = 0; mount < StationArmoryBlockEntity.MOUNTS; mount++) {
            ItemStack gun = armory.gun(mount);
            if (gun.isEmpty()) continue;
            // Bounds are measured once per model and reused for every mount and armory showing
            // that model.
            Fit fit = FITS.computeIfAbsent(items.getModel(gun, armory.getLevel(), null, 0), StationArmoryRenderer::fit);
            // As large as the mount's height and width both allow.
            float scale = Math.min((TOP - BOTTOM) / fit.length(), (EDGES[mount + 1] - EDGES[mount]) / fit.width());
            pose.pushPose();
            // Seen from the front, x = 1 is the viewer's left, so mount 0 sits at the high x end.
            pose.translate(1 - (EDGES[mount] + EDGES[mount + 1]) / 2, (BOTTOM + TOP) / 2, DEPTH);
            // The model's length runs along x; a quarter turn stands the gun muzzle up.
            pose.mulPose(Axis.ZP.rotationDegrees(90));
            pose.scale(scale, scale, scale);
            // Applied after the scale, so the centre offset is in the model's own units.
            pose.translate(-fit.cx(), -fit.cy(), -fit.cz());
            items.renderStatic(null, gun, ItemDisplayContext.NONE, false, pose, buffers, armory.getLevel(),
                    light, overlay, mount);
            pose.popPose();
        }
        pose.popPose();
    }

    /**
     * The bounds of the model's quads, where the item renderer puts them: shifted by half a block
     * so the model's unit cube is centred on the origin.
     */
    private static Fit fit(BakedModel model) {
        // The bounds start inverted, so min above max afterwards means no vertex was seen.
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        // A fixed seed gives randomised models the same quads, and so the same fit, every time.
        RandomSource random = RandomSource.create(42L);
        // Unculled quads go into a new list, which the quads of each face are then added to.
        List<BakedQuad> quads = new ArrayList<>(model.getQuads(null, null, random));
        for (Direction side : Direction.values()) quads.addAll(model.getQuads(null, side, random));
        for (BakedQuad quad : quads) {
            int[] data = quad.getVertices();
            // Eight ints per vertex, the position's three floats first.
            for (int vertex = 0; vertex + 2 < data.length; vertex += 8) {
                for (int axis = 0; axis < 3; axis++) {
                    // The -0.5 matches the half-block shift the item renderer applies.
                    float p = Float.intBitsToFloat(data[vertex + axis]) - 0.5F;
                    min[axis] = Math.min(min[axis], p);
                    max[axis] = Math.max(max[axis], p);
                }
            }
        }
        // A custom-rendered item bakes no quads; its whole unit cube stands for it then.
        if (min[0] > max[0]) return new Fit(0, 0, 0, 1, 1);
        // Length is the x extent and width the y extent; z only centres the model. The 0.001 floor
        // keeps a flat model from dividing by zero in the scale.
        return new Fit((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2,
                Math.max(max[0] - min[0], 1.0E-3F), Math.max(max[1] - min[1], 1.0E-3F));
    }
}
