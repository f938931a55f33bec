/*
 * Declares the sound events for the herd lure, the katana stand and the radio, and queues them on
 * one deferred register that must be attached to the mod bus.
 */
package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;

/** Sound events for the herd lure, the katana stand and the radio. */
public final class SurvivorSounds {

    /**
     * Must be declared before the sound fields, because their static initialisers call sound() and
     * would find this field still null.
     */
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "rickgrimesbelt");

    /**
     * Uses the same id for the registry entry and the event location; a variable-range event has
     * no fixed hearing distance.
     */
    private static RegistryObject<SoundEvent> sound(String id) {
        return SOUNDS.register(id, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", id)));
    }

    public static final RegistryObject<SoundEvent> LURE = sound("herd_lure_rattle");
    public static final RegistryObject<SoundEvent> IN = sound("katana_place");
    public static final RegistryObject<SoundEvent> OUT = sound("katana_take");
    public static final RegistryObject<SoundEvent> RADIO = sound("radio_broadcast");

    /**
     * Until this runs, none of the queued sounds is registered and calling get() on them fails.
     */
    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
