/*
 * Render layer that draws the belt on a player's body when the legs slot holds a belt and the
 * player is visible. renderAttached works out a bitmask of parts to show, follows the body part's
 * transform, and hands the mask to renderComponents, once per part under a MOLLE layout or once
 * for all parts otherwise. renderComponents draws the texture-grouped boxes through drawBox, face
 * and vertex, then the mesh-based parts, setting the current EquipmentLook part before each.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltAccess;
import com.telvovex.rickgrimesbelt.MolleLayout;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class BeltLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Grouping by texture keeps each texture's boxes together, and the LinkedHashMap keeps
     * textures in the order they first appear in BOXES, so the draw order is stable from frame to
     * frame.
     */
    private static final Map<ResourceLocation, List<BeltGeometry.Box>> MATERIALS = Arrays.stream(BeltGeometry.BOXES)
            .collect(Collectors.groupingBy(BeltGeometry.Box::texture, LinkedHashMap::new, Collectors.toList()));
    private static final float TILE_SIZE = 16.0F;
    private static final float MODEL_SCALE = 0.0625F;

    public BeltLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poses, MultiBufferSource buffers, int light, AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
            float netHeadYaw, float headPitch) {
        ItemStack stack = player.getItemBySlot(EquipmentSlot.LEGS);
        if (player.isInvisible() || !BeltAccess.isBelt(stack)) return;
        renderAttached(poses, buffers, light, player, getParentModel().body, stack);
    }

    public static void renderAttached(PoseStack poses, MultiBufferSource buffers, int light, LivingEntity player,
            ModelPart body, ItemStack stack) {
        poses.pushPose();
        // Bit n stands for part n. A bare belt shows bit 0 plus whatever PouchAccess.renderMask
        // reports, and any other belt shows 63, bits 0 to 5.
        int visible = stack.is(RickGrimesBeltMod.BARE_BELT.get()) ? 1 | PouchAccess.renderMask(player)
                : 63;
        // An item shown in the hand is hidden from the belt: bit 7 for the hatchet, bit 8 for the
        // holstered item and bit 9 for the machete. With the fixed mask of 63 these bits are
        // already clear.
        if (HatchetAnimationClient.actionItemVisible(player,
                Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)))
            visible &= ~0x80;
        if (HolsterAnimationClient.inHand(player, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)))
            visible &= ~0x100;
        if (MacheteAnimationClient.inHand(player, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)))
            visible &= ~0x200;
        // Everything after this point is placed relative to the body part, so the belt follows the
        // body's pose.
        body.translateAndRotate(poses);
        // The look is chosen from the stack and the equipped pouches, and try-with-resources ends
        // it once the details are drawn, even if drawing throws.
        try (EquipmentLook ignored = EquipmentLook.use(stack, PouchAccess.equipped(player, true))) {
            if (MolleLayout.enabled(stack)) {
                // Under a MOLLE layout each visible part from 0 to 9 gets its own pushed pose and
                // mount transform and is drawn with a one-bit mask, so only that part lands under
                // the mount. Part 0 has no pouch type and is drawn unmounted.
                for (int part = 0; part <= 9; part++) {
                    if ((visible & 1 << part) == 0) continue;
                    poses.pushPose();
                    var type = typeForPart(part);
                    if (type != null) EquipmentLook.mount(poses, stack, type);
                    renderComponents(poses, buffers, light, 1 << part);
                    poses.popPose();
                }
            } else {
                renderComponents(poses, buffers, light, visible);
            }
            // Clears the current part so the gear details drawn next are not tied to the last
            // pouch type set.
            EquipmentLook.part(null);
            GearDetailsRenderer.render(stack, poses, buffers, light);
        }
        poses.popPose();
    }

    public static void renderComponents(PoseStack poses, MultiBufferSource buffers, int light, int visible) {
        PoseStack.Pose pose = poses.last();
        for (var entry : MATERIALS.entrySet()) for (BeltGeometry.Box box : entry.getValue()) {
            // Parts drawn as meshes below are skipped here.
            if (box.part() == 1 || box.part() == 2
                    || box.part() == 3 || box.part() == 5
                    || box.part() == 6 || box.part() == 7
                    || (visible & 1 << box.part()) == 0) {
                continue;
            }
            // The part is set before the texture, buffer and tint for this box are requested.
            EquipmentLook.part(typeForPart(box.part()));
            VertexConsumer vertices = buffers.getBuffer(RenderType.entityCutoutNoCull(EquipmentLook.texture(entry.getKey())));
            drawBox(vertices, pose.pose(), pose.normal(), light, box, EquipmentLook.tint(entry.getKey()));
        }
        // Mesh bits: 0 belt trim, 1 axe, 2 speedloader, 3 cuff, 5 holster, 6 sheath, 7 hatchet, 9
        // machete. Bits 4 and 8 have no mesh here and are drawn only as boxes.
        if ((visible & 1) != 0) mesh(poses, buffers, light, null, BeltDetails.MESH);
        if ((visible & 0x40) != 0) mesh(poses, buffers, light, PouchType.SHEATH, SurvivorMeshes.SHEATH);
        if ((visible & 0x200) != 0) {
            EquipmentLook.part(PouchType.SHEATH);
            MacheteMesh.worn(poses, buffers, light);
        }
        if ((visible & 0x20) != 0) mesh(poses, buffers, light, PouchType.HOLSTER, SurvivorMeshes.HOLSTER);
        if ((visible & 2) != 0) mesh(poses, buffers, light, PouchType.AXE, SurvivorMeshes.HUSKY);
        if ((visible & 8) != 0) mesh(poses, buffers, light, PouchType.HANDCUFF, SurvivorMeshes.CUFF);
        if ((visible & 4) != 0) mesh(poses, buffers, light, PouchType.SPEEDLOADER, SurvivorMeshes.SPEEDLOADER);
        if ((visible & 0x80) != 0) {
            poses.pushPose();
            // Belt hatchet offset on the body.
            poses.translate(0.308125F, 0.6125F, -0.0475F);
            HatchetMesh.draw(poses, buffers, light, false);
            poses.popPose();
        }
    }

    /**
     * Part numbers to pouch types. Parts 7, 8 and 9 share the types of 1, 5 and 6, and part 0 or
     * any unknown part gives null.
     */
    private static PouchType typeForPart(int part) {
        return switch (part) {
            case 1, 7 -> PouchType.AXE;
            case 2 -> PouchType.SPEEDLOADER;
            case 3 -> PouchType.HANDCUFF;
            case 4 -> PouchType.UTILITY;
            case 5, 8 -> PouchType.HOLSTER;
            case 6, 9 -> PouchType.SHEATH;
            default -> null;
        };
    }

    private static void mesh(PoseStack poses, MultiBufferSource buffers, int light, PouchType type, EquipmentMesh mesh) {
        EquipmentLook.part(type);
        mesh.draw(poses, buffers, light, false);
    }

    private static void drawBox(VertexConsumer vertices, Matrix4f pose, Matrix3f normal, int light,
            BeltGeometry.Box box, int color) {
        float x0 = box.x0(), y0 = box.y0(), z0 = box.z0(), x1 = box.x1(), y1 = box.y1(), z1 = box.z1();
        // The side faces unwrap left to right from x0 / 16 in the order front, right, back, left.
        // For example x0 2, x1 6, z0 0, z1 3, y0 4, y1 8 gives v .25 to .5 and u marks .125, .375,
        // .5625, .8125 and 1.0.
        float widthX = x1 - x0;
        float depthZ = z1 - z0;
        float vTop = y0 / TILE_SIZE;
        float vBottom = y1 / TILE_SIZE;
        float uAR0 = x0 / TILE_SIZE;
        float uAR1 = uAR0 + widthX / TILE_SIZE;
        float uBR1 = uAR1 + depthZ / TILE_SIZE;
        float uBL1 = uBR1 + widthX / TILE_SIZE;
        float uAL1 = uBL1 + depthZ / TILE_SIZE;

        face(vertices, pose, normal, light, color, 0, 0, -1, x0, y0, z0, uAR0, vTop, x0, y1, z0, uAR0, vBottom,
                x1, y1, z0, uAR1, vBottom, x1, y0, z0, uAR1, vTop);
        face(vertices, pose, normal, light, color, 1, 0, 0, x1, y0, z0, uAR1, vTop, x1, y1, z0, uAR1, vBottom,
                x1, y1, z1, uBR1, vBottom, x1, y0, z1, uBR1, vTop);
        face(vertices, pose, normal, light, color, 0, 0, 1, x1, y0, z1, uBR1, vTop, x1, y1, z1, uBR1, vBottom,
                x0, y1, z1, uBL1, vBottom, x0, y0, z1, uBL1, vTop);
        face(vertices, pose, normal, light, color, -1, 0, 0, x0, y0, z1, uBL1, vTop, x0, y1, z1, uBL1, vBottom,
                x0, y1, z0, uAL1, vBottom, x0, y0, z0, uAL1, vTop);
        // The bottom and top faces use planar UVs taken straight from x / 16 and z / 16, not from
        // the strip laid out above.
        face(vertices, pose, normal, light, color, 0, -1, 0, x0, y0, z1, x0 / TILE_SIZE, z1 / TILE_SIZE,
                x0, y0, z0, x0 / TILE_SIZE, z0 / TILE_SIZE, x1, y0, z0, x1 / TILE_SIZE, z0 / TILE_SIZE,
                x1, y0, z1, x1 / TILE_SIZE, z1 / TILE_SIZE);
        face(vertices, pose, normal, light, color, 0, 1, 0, x0, y1, z0, x0 / TILE_SIZE, z0 / TILE_SIZE,
                x0, y1, z1, x0 / TILE_SIZE, z1 / TILE_SIZE, x1, y1, z1, x1 / TILE_SIZE, z1 / TILE_SIZE,
                x1, y1, z0, x1 / TILE_SIZE, z0 / TILE_SIZE);
    }

    private static void face(VertexConsumer vertices, Matrix4f pose, Matrix3f normalMatrix,
            int light, int color, float nx, float ny, float nz,
            float x0, float y0, float z0, float u0, float v0,
            float x1, float y1, float z1, float u1, float v1,
            float x2, float y2, float z2, float u2, float v2,
            float x3, float y3, float z3, float u3, float v3) {
        vertex(vertices, pose, normalMatrix, light, color, nx, ny, nz, x0, y0, z0, u0, v0);
        vertex(vertices, pose, normalMatrix, light, color, nx, ny, nz, x1, y1, z1, u1, v1);
        vertex(vertices, pose, normalMatrix, light, color, nx, ny, nz, x2, y2, z2, u2, v2);
        vertex(vertices, pose, normalMatrix, light, color, nx, ny, nz, x3, y3, z3, u3, v3);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f pose, Matrix3f normalMatrix,
            int light, int color, float nx, float ny, float nz, float x, float y, float z,
            float u, float v) {
        // Each normal is carried through the pose's normal matrix and renormalized, so rotated
        // boxes still light correctly.
        Vector3f normal = normalMatrix.transform(new Vector3f(nx, ny, nz)).normalize();
        // Box coordinates are in sixteenths, and MODEL_SCALE turns them into block units.
        vertices.addVertex(pose, x * MODEL_SCALE, y * MODEL_SCALE, z * MODEL_SCALE)
                .setColor(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(normal.x, normal.y, normal.z);
    }
}
