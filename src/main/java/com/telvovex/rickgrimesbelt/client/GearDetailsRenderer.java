/*
 * Builds two kinds of static belt decoration once at class load and draws them for a belt stack.
 * The first is webbing loops at each MolleLayout anchor after the first; the second is one of four
 * gold pixel-pattern badges. render draws the loops only when MolleLayout.enabled reports true,
 * and picks the badge by the index GearCondition.insignia returns.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.GearCondition;
import com.telvovex.rickgrimesbelt.MolleLayout;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/** Procedurally draws MOLLE attachment loops and insignia on the belt body. */
public final class GearDetailsRenderer {
    private static final EquipmentMesh MOLLE = molle();
    private static final EquipmentMesh[] BADGES = {badge(0), badge(1), badge(2), badge(3)};

    private GearDetailsRenderer() {}

    private static EquipmentMesh molle() {
        EquipmentMesh all = new EquipmentMesh();
        // Index 0 is skipped; every other anchor gets a backing plate and two thin bars, rotated
        // about Y by the anchor's yaw in degrees and moved to its x and z.
        for (int index = 1; index < MolleLayout.ANCHORS.length; index++) {
            MolleLayout.Anchor a = MolleLayout.ANCHORS[index];
            EquipmentMesh m = new EquipmentMesh();
            m.rounded("webbing", -0.60F, 9.80F, 1.20F, 2.10F, 0.13F, 0.12F, 0.08F);
            m.rounded("webbing", -0.48F, 10.20F, 0.96F, 0.30F, 0.21F, 0.13F, 0.04F);
            m.rounded("webbing", -0.48F, 11.10F, 0.96F, 0.30F, 0.21F, 0.13F, 0.04F);
            all.append(m.transform(new Quaternionf().rotateY((float) Math.toRadians(a.yaw())), EquipmentMesh.v(a.x(), 0, a.z())));
        }
        return all;
    }

    private static EquipmentMesh badge(int type) {
        // Type 0 is an empty mesh, so drawing it adds nothing.
        EquipmentMesh m = new EquipmentMesh(); if (type == 0) return m; String[] pattern = type == 1
            ? new String[]{"00100", "10101", "01110", "11111", "01110", "10101", "00100"}
            : type == 2
            ? new String[]{"01110", "11011", "11011", "11111", "11011", "11011", "11011"}
            : new String[]{"10101", "11111", "11111", "01110"};
        // Each '1' becomes a 0.10 gold square on a 0.11 grid, with the row index mapped to rising
        // y, at depth -3.01.
        for (int y = 0; y < pattern.length; y++) for (int x = 0; x < 5; x++) if (pattern[y].charAt(x) == '1') m.decal("gold", 2.0F + x * 0.11F, 10.15F + y * 0.11F, 0.10F, 0.10F, -3.01F);
        return m;
    }

    public static void render(ItemStack belt, PoseStack ps, MultiBufferSource b, int light) {
        if (MolleLayout.enabled(belt)) MOLLE.draw(ps, b, light, false);
        // insignia must return 0 to 3 to index BADGES.
        BADGES[GearCondition.insignia(belt)].draw(ps, b, light, false);
    }
}
