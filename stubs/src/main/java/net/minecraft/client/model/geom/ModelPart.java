// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

/** A model part: its cubes, its named children, and its pose. Rendering walks the tree and draws nothing. */
public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1F, yScale = 1F, zScale = 1F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public PartPose storePose() { return PartPose.offsetAndRotation(x, y, z, xRot, yRot, zRot); }

    public void loadPose(PartPose pose) {
        x = pose.x; y = pose.y; z = pose.z;
        xRot = pose.xRot; yRot = pose.yRot; zRot = pose.zRot;
        xScale = yScale = zScale = 1F;
    }

    public void copyFrom(ModelPart part) {
        xScale = part.xScale; yScale = part.yScale; zScale = part.zScale;
        xRot = part.xRot; yRot = part.yRot; zRot = part.zRot;
        x = part.x; y = part.y; z = part.z;
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

    public void setRotation(float xRot, float yRot, float zRot) { this.xRot = xRot; this.yRot = yRot; this.zRot = zRot; }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        render(poseStack, buffer, packedLight, packedOverlay, -1);
    }

    /** Walks the visible parts with their poses applied; the cubes are not drawn. */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16F, y / 16F, z / 16F);
        if (xRot != 0F || yRot != 0F || zRot != 0F) poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1F || yScale != 1F || zScale != 1F) poseStack.scale(xScale, yScale, zScale);
    }

    /** A box of the part, in pixels, with its texture offset. */
    public static class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        public final int texU, texV;

        /**
         * The mirror flag and texture size are ignored, so no faces or texture coordinates are
         * built, unlike Minecraft's Cube, which makes its polygons from them.
         */
        public Cube(int texU, int texV, float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ,
                    float growX, float growY, float growZ, boolean mirror, float texScaleU, float texScaleV) {
            this.texU = texU; this.texV = texV;
            // These bounds include the growth; Minecraft's Cube keeps min and max at the ungrown
            // box and applies growth only to the face vertices.
            this.minX = originX - growX; this.minY = originY - growY; this.minZ = originZ - growZ;
            this.maxX = originX + dimensionX + growX; this.maxY = originY + dimensionY + growY; this.maxZ = originZ + dimensionZ + growZ;
        }
    }
}
