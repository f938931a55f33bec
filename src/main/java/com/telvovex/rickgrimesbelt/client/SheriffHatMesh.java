/*
 * Builds the sheriff hat geometry once into static EquipmentMesh objects and draws them on
 * request. The point functions ring, brim and crownTop map a step around the hat (0 to N) to a 3D
 * point, so build and dirtMesh can stitch quads between neighbouring steps. draw renders the hat,
 * then the optional dirt, then the badge under its own pushed pose. drawBadge adds a textured
 * square over the gold star.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/** Procedural sheriff hat: brim, creased crown, band with gold cords, optional star badge and dirt marks. */
public final class SheriffHatMesh {
  /**
   * Number of steps around every ring. Step N gives the same cos/sin as step 0, so loops that read
   * i + 1 close each ring.
   */
  private static final int N = 64;
  private static final EquipmentMesh MESH = build();

  private static Vector3f ring(int i, float rx, float rz, float y) {
    double a = i * Math.PI * 2 / N;
    // For i = 16, a = π/2, which gives x = 0 and z = rz.
    return EquipmentMesh.v((float) Math.cos(a) * rx, y, (float) Math.sin(a) * rz);
  }

  // Brim point at ring step i and radial fraction t: the sides droop and the brim tilts front to back.
  private static Vector3f brim(int i, float t, float underside) {
    double a = i * Math.PI * 2 / N;
    float x = (float) Math.cos(a), z = (float) Math.sin(a);
    // droop grows with t squared and with |x|^4. At the sides (x = ±1) with t = 1 it shifts y by
    // -1.55; at the front and back (x = 0) it adds nothing.
    float droop = 1.55f * t * t * (float) Math.pow(Math.abs(x), 4);
    // At t = 1, wave shifts y by +0.6 where z = 1 and by -0.6 where z = -1. As t goes from 0 to 1,
    // the radii grow from 4.4 to 8.1 on x and from 4.2 to 7.2 on z.
    float wave = 0.6f * t * z;
    return EquipmentMesh.v(x * (4.4f + 3.7f * t), -8.15f - droop + wave + underside, z * (4.2f + 3.0f * t));
  }

  // Crown top rim, pinched at the front.
  private static Vector3f crownTop(int i) {
    double a = i * Math.PI * 2 / N;
    float x = (float) Math.cos(a), z = (float) Math.sin(a);
    float front = Math.max(0, -z);
    // Only the half with z < 0 is pinched. At z = -1 the x radius narrows from 3.65 to 2.8.
    float dent = 0.85f * front * front;
    // At x = ±1, y is -13.65. At z = 1, and at z = -1 with x = 0, y is -12.7.
    return EquipmentMesh.v(x * (3.65f - dent), -13.65f - 0.95f * (float) Math.pow(Math.abs(x), 2) * front + 0.95f * (float) Math.pow(Math.abs(z), 8), z * 3.1f);
  }

  private static EquipmentMesh build() {
    var m = new EquipmentMesh();
    for (int i = 0; i < N; i++) {
      // Top and underside of brim.
      for (int r = 0; r < 8; r++) {
        // Eight radial strips from t = 0 to 1, in steps of 1/8.
        float a = r / 8f, b = (r + 1) / 8f;
        m.quad("hat_felt", brim(i, a, 0), brim(i + 1, a, 0), brim(i + 1, b, 0), brim(i, b, 0));
        // The underside sits 0.2 further along y and lists its corners in reverse order, so it
        // faces opposite to the top.
        m.quad("hat_shadow", brim(i, b, 0.2f), brim(i + 1, b, 0.2f), brim(i + 1, a, 0.2f), brim(i, a, 0.2f));
      }
    }
    // Crown profile levels. Band r joins level r to level r + 1, and the first band uses the band
    // material.
    float[] y = {-8.15f, -8.65f, -10.1f, -12.8f, -13.6f}, rx = {4.45f, 4.5f, 4.25f, 3.85f, 3.6f};
    float[] rz = {4.2f, 4.2f, 3.8f, 3.35f, 3.15f};
    for (int i = 0; i < N; i++) {
      m.rod("hat_band", brim(i, 1, 0.04f), brim(i + 1, 1, 0.04f), 0.045f);
      m.quad("hat_band", brim(i, 1, 0), brim(i + 1, 1, 0), brim(i + 1, 1, 0.2f), brim(i, 1, 0.2f));
      for (int r = 0; r < y.length - 1; r++) {
        m.quad(r == 0 ? "hat_band" : "hat_felt", ring(i, rx[r], rz[r], y[r]), ring(i + 1, rx[r], rz[r], y[r]),
            r == 3 ? crownTop(i + 1) : ring(i + 1, rx[r + 1], rz[r + 1], y[r + 1]),
            r == 3 ? crownTop(i) : ring(i, rx[r + 1], rz[r + 1], y[r + 1]));
      }
      var ci = crownTop(i); var cj = crownTop(i + 1);
      // The top is closed in two steps. First the rim joins an inner ring at y -12.65, scaled 0.2
      // on x and 0.85 on z; then that ring joins the centre. The second quad repeats the centre
      // vertex, which makes it a triangle.
      m.quad("hat_felt", ci, cj, EquipmentMesh.v(cj.x * 0.2f, -12.65f, cj.z * 0.85f), EquipmentMesh.v(ci.x * 0.2f, -12.65f, ci.z * 0.85f));
      m.quad("hat_felt", EquipmentMesh.v(ci.x * 0.2f, -12.65f, ci.z * 0.85f), EquipmentMesh.v(cj.x * 0.2f, -12.65f, cj.z * 0.85f), EquipmentMesh.v(0, -12.6f, 0), EquipmentMesh.v(0, -12.6f, 0));
      // Two gold cords around the band.
      for (float yy : new float[] {-8.75f, -9.02f}) m.rod("hat_gold", ring(i, 4.65f, 4.28f, yy), ring(i + 1, 4.65f, 4.28f, yy), 0.045f);
    }
    // A gold cord mirrored on each side: a to b to c, then a short, thicker end piece.
    for (int side : new int[] {-1, 1}) {
      var a = EquipmentMesh.v(side * 0.2f, -8.6f, -4.4f); var b = EquipmentMesh.v(side * 2.9f, -8.25f, -6.1f);
      var c = EquipmentMesh.v(side * 1.8f, -8.15f, -6.65f); m.rod("hat_gold", a, b, 0.055f); m.rod("hat_gold", b, c, 0.055f);
      m.rod("hat_gold", c, EquipmentMesh.v(side * 1.65f, -8.12f, -6.8f), 0.16f);
    }
    // A short, thick bar between the two cords' inner ends at x = ±0.2.
    m.rod("hat_gold", EquipmentMesh.v(-0.3f, -8.6f, -4.5f), EquipmentMesh.v(0.3f, -8.6f, -4.5f), 0.12f);
    return m;
  }

  public static int faces() { return MESH.faces(); }
  /**
   * Shorthand that shows the badge and no dirt.
   */
  public static void draw(PoseStack p, MultiBufferSource b, int l, boolean foil) { draw(p, b, l, foil, true, false); }

  public static void draw(PoseStack p, MultiBufferSource b, int l, boolean foil, boolean badge, boolean dirty) {
    MESH.draw(p, b, l, foil);
    if (dirty) DIRT.draw(p, b, l, false);
    // Returning before pushPose means the badge pose is pushed only when the badge is drawn.
    if (!badge) return;
    p.pushPose();
    // Moves the badge -10.75/16 on y and -3.8/16 on z, then tilts it -0.22 radians about x.
    p.translate(0, -10.75f / 16f, -3.8f / 16f);
    p.mulPose(Axis.XP.rotation(-0.22f));
    drawBadge(p, b, l);
    p.popPose();
  }

  /**
   * BADGE and DIRT are built during class initialisation, after MESH, so they exist before any
   * draw call.
   */
  private static final EquipmentMesh BADGE = badgeMesh();
  private static final EquipmentMesh DIRT = dirtMesh();

  private static EquipmentMesh badgeMesh() {
    var m = new EquipmentMesh();
    float[][] star = new float[12][2];
    // Twelve points alternate between radius 1.65 and 0.94 every π/6, starting at -π/2, which
    // gives a six-pointed star; point 0 is (0, -1.65).
    for (int i = 0; i < 12; i++) { double a = -Math.PI / 2 + i * Math.PI / 6; float r = i % 2 == 0 ? 1.65f : 0.94f; star[i] = new float[] {(float) Math.cos(a) * r, (float) Math.sin(a) * r}; }
    return m.polygon("hat_gold", star, 0.12f, 0, 0.04f);
  }

  private static EquipmentMesh dirtMesh() {
    var m = new EquipmentMesh();
    m.decal("hat_dirt", -3.0f, -12.0f, 2.0f, 2.0f, -3.95f);
    m.decal("hat_dirt", 1.0f, -10.8f, 2.0f, 1.0f, -4.24f);
    // A patch on the brim between steps 7 and 12, for t from 0.65 to 0.9. Its -0.015 y offset
    // keeps it just off the brim's top face, which uses 0.
    m.quad("hat_dirt", brim(7, 0.65f, -0.015f), brim(12, 0.65f, -0.015f), brim(12, 0.9f, -0.015f), brim(7, 0.9f, -0.015f));
    return m;
  }

  public static void drawBadge(PoseStack p, MultiBufferSource b, int l) {
    BADGE.draw(p, b, l, false);
    var tex = ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "textures/item/sheriff_badge.png");
    VertexConsumer c = b.getBuffer(RenderType.entityCutoutNoCull(tex));
    var pose = p.last();
    // A square 3.3 wide, matching the star's outer radius of 1.65, with UVs spanning the whole
    // texture.
    float[][] q = {{-1.65f, -1.65f, 0, 0}, {1.65f, -1.65f, 1, 0}, {1.65f, 1.65f, 1, 1}, {-1.65f, 1.65f, 0, 1}};
    for (var a : q) {
      // Each corner sits at z -0.085 and is divided by 16 before the pose transform. The normal
      // points along -z, and the no-cull render type shows both faces.
      var point = EquipmentMesh.v(a[0], a[1], -0.085f);
      c.addVertex(pose.pose(), point.x / 16f, point.y / 16f, point.z / 16f).setColor(255, 255, 255, 255)
          .setUv(a[2], a[3]).setOverlay(OverlayTexture.NO_OVERLAY).setLight(l).setNormal(pose, 0, 0, -1);
    }
  }
}
