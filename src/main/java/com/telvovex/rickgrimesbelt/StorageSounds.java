/*
 * Declares ten storage sound events in a deferred register under the rickgrimesbelt namespace.
 * They form open and close pairs for wood, polymer, container, armory and locker. The events only
 * exist after register is called with an event bus.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;

public final class StorageSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "rickgrimesbelt");
    public static final RegistryObject<SoundEvent> WOOD_OPEN = sound("wood_open");
    public static final RegistryObject<SoundEvent> WOOD_CLOSE = sound("wood_close");
    public static final RegistryObject<SoundEvent> POLYMER_OPEN = sound("polymer_open");
    public static final RegistryObject<SoundEvent> POLYMER_CLOSE = sound("polymer_close");
    public static final RegistryObject<SoundEvent> CONTAINER_OPEN = sound("container_open");
    public static final RegistryObject<SoundEvent> CONTAINER_CLOSE = sound("container_close");
    public static final RegistryObject<SoundEvent> ARMORY_OPEN = sound("armory_open");
    public static final RegistryObject<SoundEvent> ARMORY_CLOSE = sound("armory_close");
    public static final RegistryObject<SoundEvent> LOCKER_OPEN = sound("locker_open");
    public static final RegistryObject<SoundEvent> LOCKER_CLOSE = sound("locker_close");

    /**
     * For example, "wood_open" gives the registry name storage.wood_open and the event id
     * rickgrimesbelt:storage.wood_open. A variable-range event's hearing distance grows with its
     * volume.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register("storage." + name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "storage." + name)));
    }

    /**
     * Hands the deferred register to the given bus.
     */
    public static void register(IEventBus bus) { SOUNDS.register(bus); }
}
