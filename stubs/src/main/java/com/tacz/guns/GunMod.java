// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns;

import com.tacz.guns.client.input.GunInput;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.network.message.ClientMessagePlayerDrawGun;
import com.tacz.guns.network.message.ClientMessagePlayerReloadGun;
import com.tacz.guns.network.message.ClientMessagePlayerShoot;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** TaCZ's mod class: registers its items, its network messages and its reload key on its mod bus, and its client input. */
@Mod(GunMod.MOD_ID)
public class GunMod {
    public static final String MOD_ID = "tacz";

    public GunMod(IEventBus modEventBus) {
        ModItems.ITEMS.register(modEventBus);
        modEventBus.addListener(GunMod::registerPayloads);
        modEventBus.addListener(GunInput::registerKeys);
        NeoForge.EVENT_BUS.addListener(GunInput::attack);
        NeoForge.EVENT_BUS.addListener(GunInput::tick);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(ClientMessagePlayerDrawGun.TYPE, ClientMessagePlayerDrawGun.STREAM_CODEC,
                        ClientMessagePlayerDrawGun::handle)
                .playToServer(ClientMessagePlayerShoot.TYPE, ClientMessagePlayerShoot.STREAM_CODEC, ClientMessagePlayerShoot::handle)
                .playToServer(ClientMessagePlayerReloadGun.TYPE, ClientMessagePlayerReloadGun.STREAM_CODEC, ClientMessagePlayerReloadGun::handle);
    }
}
