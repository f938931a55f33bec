/*
 * Computes and caches each hangar cell's collision shape from an elliptical roof curve, two end
 * posts and a canvas that the damage pattern opens holes in.
 */
package com.telvovex.rickgrimesbelt.site;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Per-cell shapes of the hangar's arched roof, end posts and canvas. */
public final class HangarGeometry {
    /**
     * Roof height over x: 13 at x 0, falling to 5 at ±18, since 324 is 18 squared.
     */
    public static double roof(double x) { return 5.0 + 8.0 * Math.sqrt(Math.max(0, 1.0 - x * x / 324.0)); }

    public static boolean canvas(int x, int z, int pattern) {
        if (z == 0 || z == 3) return pattern != 3 || x <= 10;
        // Inner rows have two openings whose position depends on the damage pattern.
        int open = -12 + pattern * 5;
        // For example, pattern 1 opens x -7 to -3 and x 6 to 8.
        return (x < open || x > open + 4) && (x < 7 - pattern || x > 9 - pattern);
    }

    private static final Map<Integer, VoxelShape> CACHE = new ConcurrentHashMap<>();
    /**
     * The key packs x+18, y, z and pattern into separate bit ranges, so each cell maps to one
     * entry.
     */
    public static VoxelShape shape(int x,int y,int z,int pattern){int key=x+18|y<<6|z<<10|pattern<<12;return CACHE.computeIfAbsent(key,k->build(x,y,z,pattern));}

    private static VoxelShape build(int x,int y,int z,int pattern) {
        // At ground level only the anchor is solid.
        VoxelShape out = Shapes.empty(); if (y == 0) return x == 0 && z == 0 ? Shapes.block() : out;
        double left = roof(x), right = roof(x + 1);
        // Posts at both ends of the front row rise to the mean roof height over that cell.
        if ((x == -18 || x == 17) && z == 0) { double h=(left+right)/2.0-y; if(h>0) out = Shapes.box(.3125,0,.375,.6875,Math.min(1,h),.625); }
        if (z == 0 || canvas(x, z, pattern)) for (int i = 0; i < 8; i++) {
            double a=left+(right-left)*i/8, b=left+(right-left)*(i+1)/8;
            // The roof is eight slabs per block following the curve, 0.08 thick on either side and
            // clipped to the cell; front-row cells without canvas get only a thin middle strip.
            double lo=Math.max(0,Math.min(a,b)-y -.08), hi=Math.min(1,Math.max(a,b)-y +.08); if(lo<hi) out=Shapes.or(out,Shapes.box(i/8.0,lo,z==0&&!canvas(x,z,pattern)?.4375:0,(i+1)/8.0,hi,z==0&&!canvas(x,z,pattern)?.5625:1));
        }
        return out;
    }
}
