// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.util;

/** Plain math helpers. */
public final class Mth {
    public static final float PI = (float) Math.PI, DEG_TO_RAD = PI / 180F, RAD_TO_DEG = 180F / PI;

    /**
     * Returns exact Math.sin and Math.cos values, while vanilla Mth reads them from a precomputed
     * table, so results can differ slightly in the last digits.
     */
    public static float sin(double v) { return (float) Math.sin(v); }
    public static float cos(double v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    /** Moves {@code value} towards {@code target} by at most {@code step}. */
    public static float approach(float value, float target, float step) { step = Math.abs(step); return value < target ? clamp(value + step, value, target) : clamp(value - step, target, value); }
}
