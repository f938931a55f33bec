/*
 * Registers client renderers on the mod event bus: a block entity renderer for the stand, and,
 * only when Curios is loaded, a Curios renderer for each mask item. The mask registration runs
 * inside enqueueWork, which NeoForge executes on the main thread after the parallel setup phase.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.platform.RegistryObject;
import com.telvovex.rickgrimesbelt.survivor.SurvivorContent;

import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

public final class SurvivorExpansionClient {
    @EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class SurvivorClientRegistration {
        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(
                SurvivorContent.STAND_ENTITY.get(),
                KatanaStandRenderer::new);
        }

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            event.enqueueWork(() -> {
                // Returning early means the Curios registry is only called when that mod is
                // present.
                if (!ModList.get().isLoaded("curios")) return;
                for (RegistryObject<Item> mask : SurvivorContent.masks()) {
                    CuriosRendererRegistry.register(mask.get(), CuriosWalkerMaskRenderer::new);
                }
            });
        }
    }
}
