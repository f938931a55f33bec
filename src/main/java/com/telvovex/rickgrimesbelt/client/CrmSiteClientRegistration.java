/*
 * Registers a block-entity renderer for each of the three site block-entity types (container,
 * hangar and prop), and only on the client mod bus. Each entry maps a registered type to a
 * renderer constructor reference.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.site.CrmSiteContent;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** CRM site block-entity renderer registration. */
@EventBusSubscriber(modid = "rickgrimesbelt", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CrmSiteClientRegistration {
    /**
     * Runs once per renderer-registration event, and each site type gets exactly one renderer
     * factory.
     */
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(CrmSiteContent.CONTAINER_ENTITY.get(),
                AngledContainerRenderer::new);
        event.registerBlockEntityRenderer(CrmSiteContent.HANGAR_ENTITY.get(), HangarRenderer::new);
        event.registerBlockEntityRenderer(CrmSiteContent.PROP_ENTITY.get(), SitePropRenderer::new);
    }
}
