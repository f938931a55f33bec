// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;

/** The HUD: layers drawn in order. */
public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) { layers.add(layer); return this; }

    /**
     * Unlike vanilla, layers here share one pose with no depth step between them.
     */
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) { for (Layer layer : layers) layer.render(guiGraphics, deltaTracker); }

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
