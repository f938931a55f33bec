// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.blaze3d.platform;

/** The game window: a fixed 1280x720 framebuffer at GUI scale 3, with no native handle behind it. */
public final class Window {
    private final int width = 1280, height = 720, guiScale = 3;

    public long getWindow() { return 0L; }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }
}
