/*
 * Handles the armory key on the client. Each tick it turns queued presses into a server request
 * when a locker is targeted. It also blocks the inventory screen that a shared binding would open,
 * and draws a centred prompt saying what the key will do. The overlay queries prompt every frame,
 * and an empty result hides it.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltNetwork;
import com.telvovex.rickgrimesbelt.station.PoliceGunCatalog;
import com.telvovex.rickgrimesbelt.station.StationArmoryActions;
import com.telvovex.rickgrimesbelt.station.StationArmoryBlockEntity;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/** Armory interact key: acts on the targeted locker, and keeps the inventory from
    opening when it shares the key while a locker is targeted. */
@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class StationArmoryClient {
    /**
     * Defaults to E, the same key as the inventory, which is why opening checks for a shared
     * binding.
     */
    public static final KeyMapping INTERACT = new KeyMapping("key.rickgrimesbelt.armory",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.rickgrimesbelt");

    private StationArmoryClient() {}

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Drains every queued click. Each click sends a request only when no screen is open and a
        // locker is targeted; otherwise it is discarded.
        while (INTERACT.consumeClick()) {
            if (mc.screen == null && StationArmoryActions.target(mc.player) != null) BeltNetwork.armory();
        }
    }

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.getInstance();
        // All four conditions must hold: no screen is open yet, the inventory is about to open,
        // the armory key is held and bound to the inventory key, and a locker is targeted.
        if (mc.screen == null && event.getNewScreen() instanceof InventoryScreen && INTERACT.isDown()
                && INTERACT.same(mc.options.keyInventory) && StationArmoryActions.target(mc.player) != null) {
            event.setCanceled(true);
        }
    }

    /**
     * Picks the first case that applies. A locked locker offers unlock, and a gun on the targeted
     * mount offers take with the gun's name. A main-hand item whose catalog category equals the
     * mount offers put. Otherwise it names the empty mount's category, and no target or no locker
     * block entity yields an empty component.
     */
    public static Component prompt() {
        Minecraft mc = Minecraft.getInstance();
        StationArmoryActions.Target target = StationArmoryActions.target(mc.player);
        if (target == null || !(mc.level.getBlockEntity(target.pos()) instanceof StationArmoryBlockEntity locker)) return Component.empty();
        if (locker.requiresKey()) return Component.translatable("armory.rickgrimesbelt.unlock", INTERACT.getTranslatedKeyMessage());
        ItemStack gun = locker.gun(target.mount());
        if (!gun.isEmpty()) return Component.translatable("armory.rickgrimesbelt.take",
                INTERACT.getTranslatedKeyMessage(), gun.getHoverName());
        ItemStack held = mc.player.getMainHandItem();
        if (!held.isEmpty() && PoliceGunCatalog.category(held) == target.mount()) {
            return Component.translatable("armory.rickgrimesbelt.put", INTERACT.getTranslatedKeyMessage(), held.getHoverName());
        }
        return Component.translatable("armory.rickgrimesbelt.empty",
                Component.translatable("armory.rickgrimesbelt.category." + target.mount()));
    }

    /**
     * Registered on the mod bus, where the key and GUI layer registration events fire.
     */
    @EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) { event.register(INTERACT); }

        @SubscribeEvent
        public static void overlays(RegisterGuiLayersEvent event) {
            event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "armory_prompt"), (graphics, deltaTracker) -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.screen != null || mc.options.hideGui || mc.player == null) return;
                Component text = prompt();
                if (text.getString().isEmpty()) return;
                // The prompt is centred horizontally, 25 pixels below screen centre. Its backing
                // box pads the text by 7 pixels on each side and 5 above, and is 18 pixels tall.
                int x = (graphics.guiWidth() - mc.font.width(text)) / 2;
                int y = graphics.guiHeight() / 2 + 25;
                graphics.fill(x - 7, y - 5, x + mc.font.width(text) + 7, y + 13, 0xb0161e20);
                graphics.drawString(mc.font, text, x, y, 0xffe6e4d4, true);
            });
        }
    }
}
