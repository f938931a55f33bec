// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client: one instance holding the client player, its level, the open screen, the options and the renderers.
 * The host puts the player, level and game mode in (the fields are public, as in the real class).
 */
public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Window window = new Window();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this, itemRenderer, new ItemInHandRenderer(this, itemRenderer), font, entityModels);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(font, entityModels, itemRenderer, entityRenderDispatcher);
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    private Minecraft() {}

    public static Minecraft getInstance() { return instance; }

    /**
     * Opens a screen (null closes the open one). ScreenEvent.Opening may cancel it or swap in another screen; the old
     * screen is removed and the new one is initialised at the GUI size of the window.
     */
    public void setScreen(Screen guiScreen) {
        // A null screen just closes here; vanilla opens the title screen with no level, and the
        // death screen when the player is dead.
        if (guiScreen != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, guiScreen));
            if (event.isCanceled()) return;
            guiScreen = event.getNewScreen();
        }
        Screen old = screen;
        if (old != null && guiScreen != old) old.removed();
        screen = guiScreen;
        if (guiScreen != null) guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /**
     * One client tick: ClientTickEvent.Pre, the open screen's tick or (with no screen) the vanilla key bindings
     * (inventory opens the inventory screen, attack starts an attack), then ClientTickEvent.Post.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        else if (player != null) handleKeybinds();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void handleKeybinds() {
        while (options.keyInventory.consumeClick()) if (screen == null) setScreen(new InventoryScreen(player));
        while (options.keyAttack.consumeClick()) if (screen == null) startAttack();
    }

    /**
     * Starts an attack: InputEvent.InteractionKeyMappingTriggered may cancel it; otherwise an entity under the
     * cross-hair (hitResult) is attacked and the main hand swings.
     */
    private boolean startAttack() {
        if (player == null) return false;
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        if (event.isCanceled()) {
            if (event.shouldSwingHand()) player.swing(InteractionHand.MAIN_HAND);
            return false;
        }
        // Only entity hits are handled here; vanilla also starts breaking a targeted block and
        // handles a miss.
        if (hitResult instanceof net.minecraft.world.phys.EntityHitResult hit) gameMode.attack(player, hit.getEntity());
        player.swing(InteractionHand.MAIN_HAND);
        return false;
    }

    public DeltaTracker.Timer getTimer() { return timer; }

    public Window getWindow() { return window; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return atlases.computeIfAbsent(location, TextureAtlas::new)::getSprite;
    }
}
