package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LauncherTest {
    @Test
    void startsTheModWithItsContentCommandsAndMixins() throws Exception {
        Play play = Play.session("give rick_grimes_belt", "press B", "/rickstation place", "quit");
        assertTrue(play.output.contains(" rick_grimes_belt "), play.output);
        assertTrue(play.output.contains("commands: crm_base locate rickcuffs rickstation"), play.output);
        assertTrue(play.mixins.applied.contains("com.telvovex.rickgrimesbelt.mixin.InventoryMixin -> net.minecraft.world.entity.player.Inventory"));
        assertTrue(play.mixins.problems.isEmpty(), play.mixins.problems.toString());
        assertTrue(play.after("press B").contains("screen: BeltScreen"), play.output);
        assertTrue(play.after("/rickstation place").contains("Placed sheriff station"), play.output);
    }
}
