/*
 * Sets up the armory's client side during mod loading. It registers the block entity renderer,
 * puts the mesh block on a cutout render layer, and adds a reload hook that resets the renderer's
 * fits.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.station.StationBlocks;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class StationClientEvents {
    private StationClientEvents() {}

    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent event) {
        // Runs after every resource reload, so fits computed for the previous resources are
        // dropped.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> StationArmoryRenderer.clearFits());
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(StationBlocks.ARMORY_ENTITY.get(), StationArmoryRenderer::new);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork moves the layer change to the main thread after parallel setup. The cutout
        // layer lets fully transparent texels of the mesh block show through.
        event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(StationBlocks.MESH.get(), RenderType.cutout()));
    }
}
