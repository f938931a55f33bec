// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns;

import com.tacz.guns.init.ModItems;
import com.tacz.guns.network.message.ClientMessagePlayerDrawGun;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** TaCZ's mod class: registers its items and its network messages on its mod bus. */
@Mod(GunMod.MOD_ID)
public class GunMod {
    public static final String MOD_ID = "tacz";

    public GunMod(IEventBus modEventBus) {
        ModItems.ITEMS.register(modEventBus);
        modEventBus.addListener(GunMod::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(ClientMessagePlayerDrawGun.TYPE, ClientMessagePlayerDrawGun.STREAM_CODEC,
                ClientMessagePlayerDrawGun::handle);
    }
}
