/*
 * Sets up the client side on the mod bus: seven key mappings, a loaded-state item property for two
 * pouch types, optional Curios rendering and four player render layers. The nested InputEvents
 * listens on the game bus and, on every client tick, turns queued presses of those keys into
 * BeltNetwork calls. The mappings are static fields shared by both classes, so registration and
 * polling use the same instances.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltNetwork;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientEvents {
    /**
     * All seven use the in-game conflict context and the same category, with these default keys: B
     * opens the belt, N hatchet, J pistol, K bag, M machete, O gear and V knife.
     */
    public static final KeyMapping OPEN_BELT = new KeyMapping("key.rickgrimesbelt.open",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.rickgrimesbelt");
    public static final KeyMapping HATCHET = new KeyMapping("key.rickgrimesbelt.draw",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, "key.categories.rickgrimesbelt");
    public static final KeyMapping PISTOL = new KeyMapping("key.rickgrimesbelt.pistol",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, "key.categories.rickgrimesbelt");
    public static final KeyMapping BAG = new KeyMapping("key.rickgrimesbelt.bag",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.rickgrimesbelt");
    public static final KeyMapping MACHETE = new KeyMapping("key.rickgrimesbelt.machete",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_M, "key.categories.rickgrimesbelt");
    public static final KeyMapping GEAR = new KeyMapping("key.rickgrimesbelt.gear",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, "key.categories.rickgrimesbelt");
    public static final KeyMapping KNIFE = new KeyMapping("key.rickgrimesbelt.knife",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.categories.rickgrimesbelt");

    private ClientEvents() {}

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_BELT);
        event.register(HATCHET);
        event.register(PISTOL);
        event.register(BAG);
        event.register(MACHETE);
        event.register(GEAR);
        event.register(KNIFE);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the body on the main thread after the parallel setup phase, so these
        // global registrations are not made from a worker thread.
        event.enqueueWork(() -> {
            // Curios rendering is registered only when that mod is loaded.
            if (ModList.get().isLoaded("curios")) CuriosBeltRenderer.register();
            // Both pouches report "loaded" as 1 when they carry a payload. The axe pouch checks
            // with flag true and the holster with false, matching the checks in
            // CarrierItemRenderer.
            for (PouchType type : new PouchType[]{PouchType.AXE, PouchType.HOLSTER})
                ItemProperties.register(RickGrimesBeltMod.POUCHES.get(type).get(),
                        ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "loaded"),
                        (stack, level, entity, seed) -> PouchAccess.hasPayload(stack, type == PouchType.AXE) ? 1 : 0);
        });
    }

    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        // Runs for every player skin model, so wide and slim renderers get the same layers.
        for (PlayerSkin.Model skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
                // Layers are added in this order, so the belt layer comes after the three
                // animation layers.
                renderer.addLayer(new HatchetAnimationClient.Layer(renderer));
                renderer.addLayer(new MacheteAnimationClient.Layer(renderer));
                renderer.addLayer(new HolsterAnimationClient.Layer(renderer));
                renderer.addLayer(new BeltLayer(renderer));
            }
        }
    }

    /**
     * With no bus given, this subscriber uses the game event bus, where ClientTickEvent is posted.
     */
    @EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
    public static final class InputEvents {
        private InputEvents() {}

        @SubscribeEvent
        public static void clientTick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            // Each loop drains every queued press of its key. Presses made while a screen is open,
            // or before a player and level exist, are consumed and dropped rather than kept for
            // later. Two presses in one tick send two requests.
            while (OPEN_BELT.consumeClick())
                if (minecraft.player != null && minecraft.level != null && minecraft.screen == null) BeltNetwork.open();
            while (HATCHET.consumeClick())
                if (minecraft.player != null && minecraft.level != null && minecraft.screen == null) BeltNetwork.toggleHatchet();
            while (PISTOL.consumeClick())
                if (minecraft.player != null && minecraft.level != null && minecraft.screen == null) BeltNetwork.togglePistol();
            while (MACHETE.consumeClick())
                if (minecraft.player != null && minecraft.level != null && minecraft.screen == null) BeltNetwork.toggleMachete();
            while (GEAR.consumeClick())
                if (minecraft.player != null && minecraft.level != null && minecraft.screen == null) BeltNetwork.openGear();
            while (KNIFE.consumeClick())
                if (minecraft.player != null && minecraft.level != null && minecraft.screen == null) BeltNetwork.toggleKnife();
            // Keys are polled in this fixed order, so presses of different keys in one tick are
            // sent in this order, not in the order they were made.
            while (BAG.consumeClick())
                if (minecraft.player != null && minecraft.level != null && minecraft.screen == null) BeltNetwork.openBag();
        }
    }
}
