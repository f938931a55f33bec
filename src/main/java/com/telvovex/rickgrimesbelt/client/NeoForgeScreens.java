/*
 * Runs on the client through the mod event bus and binds each of five menu types to the screen
 * constructor built when that menu opens. The belt, modular and gear menus come from the main mod,
 * the crate menu from the CRM content and the armory menu from the station blocks.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.telvovex.rickgrimesbelt.station.StationBlocks;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class NeoForgeScreens {
	@SubscribeEvent
	public static void screens(RegisterMenuScreensEvent e) {
		e.register(RickGrimesBeltMod.BELT_MENU.get(), (menu, inventory, title) -> new BeltScreen(menu, inventory, title));
		e.register(RickGrimesBeltMod.MODULAR_MENU.get(), (menu, inventory, title) -> new ModularScreen(menu, inventory, title));
		e.register(RickGrimesBeltMod.GEAR_MENU.get(), (menu, inventory, title) -> new GearScreen(menu, inventory, title));
		e.register(CrmContent.CRATE_MENU.get(), (menu, inventory, title) -> new CrmCrateScreen(menu, inventory, title));
		e.register(StationBlocks.ARMORY_MENU.get(), (menu, inventory, title) -> new StationArmoryScreen(menu, inventory, title));
	}
}
