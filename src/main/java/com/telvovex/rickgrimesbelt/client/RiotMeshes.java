/*
 * Builds the riot-uniform meshes once, when the class loads. Each private helper creates a new
 * DetailMesh, adds panels, boxes, rods and tubes at fixed coordinates, and returns it for one of
 * the public static fields. A side flag or a loop over sides mirrors pieces, so the left and right
 * copies come from one set of numbers.
 */
package com.telvovex.rickgrimesbelt.client;

/** CRM riot uniform pieces for head, body, arms, legs and boots, built from panels, boxes, rods and tubes. */
public final class RiotMeshes {
  public static final DetailMesh HEAD = head();
  public static final DetailMesh BODY = body();
  public static final DetailMesh VISOR = visor();
  /**
   * Index 0 holds arm(false) and index 1 holds arm(true); LEGS uses the same order. BOOTS holds
   * two separate meshes with identical geometry, because boot() takes no side.
   */
  public static final DetailMesh[] ARMS = {arm(false), arm(true)};
  public static final DetailMesh[] LEGS = {leg(false), leg(true)};
  public static final DetailMesh[] BOOTS = {boot(), boot()};

  private static DetailMesh head() {
    var m = new DetailMesh();
    m.panel(DetailMesh.Mat.PAINT, -4.6f, -9.0f, -4.6f, 9.2f, 3.5f, 9.2f, 0.90f);
    m.panel(DetailMesh.Mat.PAINT, -3.8f, -9.7f, -3.9f, 7.6f, 0.8f, 7.8f, 0.70f);
    m.box(DetailMesh.Mat.LEATHER, -4.65f, -5.7f, -4.65f, 9.3f, 0.35f, 9.3f);
    // side runs -1 then 1, so every piece in this loop is mirrored about x = 0, either by
    // multiplying x coordinates or by picking a start x.
    for (int side : new int[] {-1, 1}) {
      // The two starts, -4.7 and 3.7, mirror each other about zero for a piece 1.0 wide.
      float x0 = side < 0 ? -4.7f : 3.7f;
      m.panel(DetailMesh.Mat.RUBBER, x0, -5.5f, 0.2f, 1.0f, 4.7f, 4.4f, 0.35f);
      m.tube(DetailMesh.Mat.STEEL, DetailMesh.v(side * 4.85f, -5.5f, -2.5f),
          DetailMesh.v(side * 5.0f, -5.5f, -2.5f), 0.35f, 0.35f, 8);
      m.rod(DetailMesh.Mat.LEATHER, DetailMesh.v(side * 4.4f, -3.0f, -2.0f), DetailMesh.v(side * 2.0f, -0.2f, -4.1f), 0.18f);
    }
    // Its ends at x = ±2.0, y -0.2, z -4.1 meet the end points of the two side rods above, joining
    // them across the front.
    m.rod(DetailMesh.Mat.RUBBER, DetailMesh.v(-2.0f, -0.2f, -4.1f), DetailMesh.v(2.0f, -0.2f, -4.1f), 0.17f);
    return m;
  }

  private static DetailMesh visor() {
    var m = new DetailMesh();
    m.panel(DetailMesh.Mat.VISOR, -4.25f, -5.75f, -5.05f, 8.5f, 6.0f, 0.16f, 0.60f);
    return m;
  }

  private static DetailMesh body() {
    var m = new DetailMesh();
    m.panel(DetailMesh.Mat.CLOTH, -4.25f, 0.0f, -2.4f, 8.5f, 11.7f, 4.8f, 0.30f);
    m.panel(DetailMesh.Mat.PAINT, -4.05f, 0.8f, -3.3f, 8.1f, 8.2f, 1.1f, 0.75f);
    m.panel(DetailMesh.Mat.PAINT, -3.8f, 1.0f, 2.35f, 7.6f, 8.6f, 1.1f, 0.70f);
    m.panel(DetailMesh.Mat.PAINT, -3.5f, 9.15f, -3.05f, 7.0f, 2.5f, 0.85f, 0.55f);
    m.box(DetailMesh.Mat.LEATHER, -4.35f, 6.9f, -3.48f, 8.7f, 0.8f, 0.18f);
    m.box(DetailMesh.Mat.LEATHER, -4.35f, 7.1f, 3.4f, 8.7f, 0.8f, 0.18f);
    for (int side : new int[] {-1, 1}) {
      m.box(DetailMesh.Mat.LEATHER, side < 0 ? -3.8f : 2.55f, -0.3f, -3.0f, 1.25f, 3.1f, 0.38f);
      CrmArmorMeshes.buckle(m, side < 0 ? -3.75f : 2.6f, 0.8f, -3.55f, 1.2f, 0.75f);
      m.box(DetailMesh.Mat.LEATHER, side < 0 ? -4.75f : 4.15f, 6.9f, -2.9f, 0.6f, 0.9f, 5.9f);
      // Two tubes per side, at y 2.2 and 6.9 (2.2 + 4.7).
      for (int y = 0; y < 2; y++) {
        m.tube(DetailMesh.Mat.STEEL, DetailMesh.v(side * 3.4f, 2.2f + y * 4.7f, -3.4f),
            DetailMesh.v(side * 3.4f, 2.2f + y * 4.7f, -3.55f), 0.10f, 0.10f, 6);
      }
    }
    // Three strips at x -3.1, -0.95 and 1.2, spaced 2.15 apart.
    for (int i = 0; i < 3; i++) m.box(DetailMesh.Mat.RUBBER, -3.1f + i * 2.15f, 2.0f, -3.4f, 0.3f, 3.8f, 0.12f);
    m.box(DetailMesh.Mat.CRM, -1.2f, 1.4f, -3.45f, 2.4f, 0.45f, 0.06f);
    return m;
  }

  private static DetailMesh arm(boolean left) {
    // The left arm starts 2.0 further along x than the right. Every piece below is placed relative
    // to ox, so the whole arm shifts by that amount.
    float ox = left ? -1.0f : -3.0f;
    var m = new DetailMesh();
    m.panel(DetailMesh.Mat.CLOTH, ox - 0.3f, -2.0f, -2.35f, 4.6f, 11.8f, 4.7f, 0.25f);
    // Three overlapping bands start at y -2.2, -1.25 and -0.3, each 0.95 after the last.
    for (int i = 0; i < 3; i++) m.panel(DetailMesh.Mat.PAINT, ox - 0.5f, -2.2f + i * 0.95f, -2.65f, 5.0f, 0.75f, 5.3f, 0.45f);
    m.panel(DetailMesh.Mat.PAINT, ox - 0.4f, 4.4f, -2.9f, 4.8f, 2.6f, 0.8f, 0.65f);
    m.panel(DetailMesh.Mat.PAINT, ox - 0.25f, 7.3f, -2.75f, 4.5f, 2.6f, 0.65f, 0.35f);
    for (int i = 0; i < 2; i++) m.box(DetailMesh.Mat.LEATHER, ox - 0.3f, 7.5f + i * 1.5f, -2.9f, 4.6f, 0.35f, 0.17f);
    m.panel(DetailMesh.Mat.LEATHER, ox - 0.08f, 9.1f, -2.25f, 4.16f, 1.4f, 4.5f, 0.35f);
    // Four blocks at ox + 0.12, 1.07, 2.02 and 2.97.
    for (int i = 0; i < 4; i++) m.box(DetailMesh.Mat.RUBBER, ox + 0.12f + i * 0.95f, 9.2f, -2.55f, 0.7f, 0.65f, 0.3f);
    return m;
  }

  private static DetailMesh leg(boolean left) {
    var m = new DetailMesh();
    m.panel(DetailMesh.Mat.PAINT, -1.95f, 0.8f, -2.8f, 3.9f, 3.1f, 0.65f, 0.55f); // thigh
    m.panel(DetailMesh.Mat.PAINT, -2.25f, 4.7f, -3.15f, 4.5f, 2.8f, 1.05f, 0.90f); // knee
    m.panel(DetailMesh.Mat.PAINT, -1.95f, 7.9f, -2.95f, 3.9f, 3.8f, 0.80f, 0.45f); // shin
    // Each listed height gets a leather strap and a small paint tab. The tab sits at x 2.18 for
    // the left leg and -2.42 for the right, and starts 0.05 before the strap on y.
    for (float y : new float[] {1.1f, 3.2f, 5.6f, 9.9f}) {
      m.box(DetailMesh.Mat.LEATHER, -2.22f, y, -2.26f, 4.44f, 0.42f, 4.52f);
      m.box(DetailMesh.Mat.PAINT, left ? 2.18f : -2.42f, y - 0.05f, -0.6f, 0.24f, 0.55f, 1.2f);
    }
    // Three thin strips at y 8.4, 9.3 and 10.2.
    for (int i = 0; i < 3; i++) m.box(DetailMesh.Mat.RUBBER, -1.7f, 8.4f + i * 0.9f, -3.05f, 3.4f, 0.22f, 0.12f);
    return m;
  }

  private static DetailMesh boot() {
    var m = new DetailMesh();
    m.panel(DetailMesh.Mat.LEATHER, -2.15f, 10.0f, -2.7f, 4.3f, 2.1f, 5.2f, 0.40f);
    m.box(DetailMesh.Mat.RUBBER, -2.25f, 11.8f, -2.9f, 4.5f, 0.4f, 5.5f);
    // Each lace gains 0.2 on y from its left end to its right, starting at 10.2, 10.7 and 11.2.
    for (int i = 0; i < 3; i++) {
      m.rod(DetailMesh.Mat.THREAD, DetailMesh.v(-1.5f, 10.2f + i * 0.5f, -2.8f), DetailMesh.v(1.5f, 10.4f + i * 0.5f, -2.8f), 0.05f);
    }
    return m;
  }
}
