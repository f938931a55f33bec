/*
 * Client-side handling of a restraint ("bound") state and of a quick-select key that can be tapped
 * or held. Server packets arrive through receive, which keeps a map of bound entities by UUID and
 * copies the flag into the player's persistent data. The bound and shake methods read that map,
 * and the HUD overlay, pose, hand hiding and input cancelling all depend on it. The tick handler
 * runs after each client tick. It times the key so that a hold opens the radial screen and a quick
 * release toggles the knife. While the player is bound, it sends a struggle request on each attack
 * press and stops sprinting. Leaving the world clears the map.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltNetwork;
import com.telvovex.rickgrimesbelt.SurvivorNetwork;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.DrownedRenderer;
import net.minecraft.client.renderer.entity.HuskRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class SurvivorClient {
    /**
     * Defaults to the grave key and only conflicts in-game. Setup.keys registers it.
     */
    public static final KeyMapping WHEEL = new KeyMapping(
        "key.rickgrimesbelt.quick_select",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_GRAVE,
        "key.categories.rickgrimesbelt");
    /**
     * Holds only entities whose latest packet said they are bound, so containsKey alone answers
     * bound().
     */
    private static final Map<UUID, SurvivorNetwork.State> STATES = new HashMap<>();
    /**
     * System.nanoTime of the current press edge. A value of 0 means no press is being timed.
     */
    private static long pressed;
    /**
     * Key state from the previous tick, used to detect press and release edges.
     */
    private static boolean prior;
    /**
     * True once the current press has opened the radial screen or been cancelled, so its release
     * does not also toggle the knife.
     */
    private static boolean opened;
    /**
     * Attack key state from the previous tick, so a held attack counts as one struggle and not one
     * per tick.
     */
    private static boolean attackHeld;

    @EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(SurvivorClient.WHEEL);
        }

        /**
         * Adds a cuffs layer to each player skin renderer and to the zombie, husk and drowned
         * renderers. The instanceof checks skip any renderer that is absent or of another class.
         */
        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            for (PlayerSkin.Model model : event.getSkins()) {
                if (event.getSkin(model) instanceof PlayerRenderer playerRenderer) {
                    @SuppressWarnings({"rawtypes", "unchecked"})
                    CuffsLayer layer = new CuffsLayer(playerRenderer);
                    playerRenderer.addLayer(layer);
                }
            }
            if (event.getRenderer(EntityType.ZOMBIE) instanceof ZombieRenderer zombie) {
                zombie.addLayer(new MobCuffsLayer<>(zombie));
            }
            if (event.getRenderer(EntityType.HUSK) instanceof HuskRenderer husk) {
                husk.addLayer(new MobCuffsLayer<>(husk));
            }
            if (event.getRenderer(EntityType.DROWNED) instanceof DrownedRenderer drowned) {
                drowned.addLayer(new MobCuffsLayer<>(drowned));
            }
        }
    }

    /**
     * The map is updated even when the player is not loaded in the level. The persistent-data
     * marker is only written once the player entity can be found.
     */
    public static void receive(SurvivorNetwork.State state) {
        if (state.bound()) {
            STATES.put(state.uuid(), state);
        } else {
            STATES.remove(state.uuid());
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Player player = mc.level.getPlayerByUUID(state.uuid());
        if (player == null) return;
        if (state.bound()) player.getPersistentData().put("RgbRestraint", new CompoundTag());
        else player.getPersistentData().remove("RgbRestraint");
    }

    public static boolean bound(LivingEntity entity) {
        return STATES.containsKey(entity.getUUID());
    }

    /**
     * Returns 1 while the state's shaking tick is still ahead of the level's game time, and 0
     * otherwise. For example, shaking 1005 at game time 1000 gives 1, and at game time 1005 gives
     * 0.
     */
    public static float shake(LivingEntity entity) {
        SurvivorNetwork.State state = STATES.get(entity.getUUID());
        return state != null && state.shaking() > entity.level().getGameTime() ? 1f : 0f;
    }

    /**
     * Polls the physical key directly, through GLFW for mouse bindings and the keyboard state
     * otherwise, instead of relying on KeyMapping's own down flag. An unbound mapping reads as
     * never down.
     */
    public static boolean wheelDown() {
        Minecraft mc = Minecraft.getInstance();
        if (WHEEL.isUnbound()) return false;
        InputConstants.Key key = WHEEL.getKey();
        return key.getType() == InputConstants.Type.MOUSE
            ? GLFW.glfwGetMouseButton(mc.getWindow().getWindow(), key.getValue()) == GLFW.GLFW_PRESS
            : InputConstants.isKeyDown(mc.getWindow().getWindow(), key.getValue());
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            // Without a level or player, all state is reset so that nothing stale carries into the
            // next world.
            STATES.clear();
            prior = false;
            pressed = 0L;
            return;
        }
        boolean down = wheelDown();
        // Drains queued clicks so the mapping's click counter never builds up. Presses are judged
        // only from the polled state.
        while (WHEEL.consumeClick()) {
        }
        if (mc.screen == null && !bound(mc.player)) {
            // Press edge: start timing this press.
            if (down && !prior) {
                pressed = System.nanoTime();
                opened = false;
            }
            // Held for more than 220 ms (220_000_000 ns) opens the radial screen once. For
            // example, a press still down 0.25 s later opens it on that tick.
            if (down && prior && !opened && pressed > 0 && System.nanoTime()-pressed > 220_000_000L) {
                opened = true;
                mc.setScreen(new RadialScreen());
            }
            // Released before 220 ms with nothing opened, this counts as a tap and toggles the
            // knife.
            if (!down && prior && !opened && pressed > 0) BeltNetwork.toggleKnife();
        } else if (!(mc.screen instanceof RadialScreen)) {
            pressed = 0;
            opened = true;
        }
        prior = down;
        // Any release clears the timer, so the next press edge starts fresh.
        if (!down) pressed = 0;
        if (bound(mc.player) && mc.screen == null) {
            boolean attack = mc.options.keyAttack.isDown();
            // Struggle is sent only on the attack press edge.
            if (attack && !attackHeld) SurvivorNetwork.struggle();
            attackHeld = attack;
            mc.player.setSprinting(false);
        } else attackHeld = false;
    }

    /**
     * Runs at the highest priority so that attack, use and pick inputs are cancelled, with no hand
     * swing, before other handlers see them while the player is bound.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void click(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && bound(mc.player)) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !bound(mc.player)) return;
        // Not null here, because bound() just confirmed a map entry for this UUID.
        SurvivorNetwork.State state = STATES.get(mc.player.getUUID());
        GuiGraphics g = event.getGuiGraphics();
        // The panel is at most 286 wide and keeps at least 8 px on each side. Its top sits 104 px
        // above the bottom edge, and the frame is 54 tall.
        int width = Math.min(286, mc.getWindow().getGuiScaledWidth()-16);
        int x = (mc.getWindow().getGuiScaledWidth()-width) / 2;
        int y = mc.getWindow().getGuiScaledHeight()-104;
        PixelUi.frame(g, x, y, width, 54);
        // Progress is divided by ten with integer division. For example, 537 shows "53%".
        g.drawCenteredString(mc.font, "HANDCUFFED · "+(state.progress()/10)+"%", x+width/2, y+9, 0xFFE1DAC3);
        PixelUi.condition(g, x+12, y+29, width-24, state.progress());
        g.drawCenteredString(mc.font, "Press attack repeatedly to work free", x+width/2, y+41, 0xFFAEB59D);
    }

    /**
     * Overwrites the arm rotations into a cuffed pose for bound entities. The shake is a sine
     * running at 2.2 radians per tick, scaled to 0.075 radians, and it is zero whenever shake()
     * returns 0. Player sleeves copy the arms so the outer skin layer follows.
     */
    public static void pose(HumanoidModel<?> model, LivingEntity entity) {
        if (!bound(entity)) return;
        float shaking = shake(entity);
        float time = (entity.tickCount+Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false))*2.2f;
        float shake = (float) Math.sin(time)*shaking*0.075f;
        model.body.yRot += shake*0.25f;
        model.rightArm.xRot = 0.55f+shake;
        model.leftArm.xRot = 0.55f-shake;
        model.rightArm.yRot = -0.12f;
        model.leftArm.yRot = 0.12f;
        model.rightArm.zRot = -0.43f+shake;
        model.leftArm.zRot = 0.43f+shake;
        if (model instanceof PlayerModel<?> player) {
            player.rightSleeve.copyFrom(player.rightArm);
            player.leftSleeve.copyFrom(player.leftArm);
        }
    }

    /**
     * Hides the first-person hands while the player is bound.
     */
    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && bound(mc.player)) event.setCanceled(true);
    }
}
