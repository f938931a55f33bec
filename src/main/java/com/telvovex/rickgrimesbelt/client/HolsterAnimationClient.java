/*
 * Tracks per-player pistol draw and sheathe animations received over the network, keyed by UUID.
 * Progress comes from game time since the start tick. state returns null once an animation
 * finishes, and the client tick discards entries older than 80 ticks or clears them all when there
 * is no level. pose blends the arms toward the holster, and Layer renders the pistol in the main
 * hand during the part of the motion HatchetMotion.itemInHand allows.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltNetwork;
import com.telvovex.rickgrimesbelt.HatchetActions;
import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.PouchAccess;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Replicated draw/sheathe animation for the holstered pistol. */
@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class HolsterAnimationClient {
    public record State(boolean drawing, long started) {
        public float progress(LivingEntity entity, float partial) {
            // Progress is elapsed ticks plus the partial tick, divided by DRAW_TICKS when drawing
            // or STOW_TICKS otherwise, then clamped; for example, started at 100 and now at 105
            // with partial 0.5 gives 5.5 over the duration.
            return HatchetMotion.clamp((entity.level().getGameTime() - started + partial) / (drawing ? HatchetActions.DRAW_TICKS : HatchetActions.STOW_TICKS));
        }
    }
    private static final Map<UUID, State> STATES = new HashMap<>();

    public static void receive(BeltNetwork.HatchetAnimation m) {
        // A stop message removes the entry; any other message replaces the player's previous
        // state.
        if (m.stop()) STATES.remove(m.player());
        else STATES.put(m.player(), new State(m.drawing(), m.started()));
    }

    public static State state(LivingEntity player) {
        var s = STATES.get(player.getUUID());
        // Finished states read as null here but stay in the map until tick removes them.
        return s == null || s.progress(player, 0) >= 1 ? null : s;
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        // Clearing when no level is loaded drops all states when the world goes away.
        if (mc.level == null) STATES.clear();
        else STATES.entrySet().removeIf(en -> mc.level.getGameTime() - en.getValue().started() > 80);
    }

    public static boolean inHand(LivingEntity player, float partial) {
        var s = state(player);
        return s != null && HatchetMotion.itemInHand(s.drawing(), s.progress(player, partial));
    }

    public static void pose(HumanoidModel<?> model, LivingEntity entity) {
        var st = state(entity);
        if (st == null) return;
        // The partial tick comes from the client timer because the model-pose caller does not pass
        // one.
        float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        // reach is the blend weight that HatchetMotion derives for this direction and progress.
        float u = st.progress(entity, partial), reach = HatchetMotion.reach(st.drawing(), u);
        ModelPart arm = entity.getMainArm() == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        // sign mirrors the yaw and roll targets for left-handed players.
        float sign = entity.getMainArm() == HumanoidArm.RIGHT ? 1 : -1;
        arm.xRot = HatchetMotion.mix(arm.xRot, -0.50f, reach);
        arm.yRot = HatchetMotion.mix(arm.yRot, -sign * 0.12f, reach);
        arm.zRot = HatchetMotion.mix(arm.zRot, -sign * 0.12f, reach);
        // The off arm is moved only when the off hand is empty.
        if (entity.getOffhandItem().isEmpty()) {
            var off = entity.getMainArm() == HumanoidArm.RIGHT ? model.leftArm : model.rightArm;
            off.xRot = HatchetMotion.mix(off.xRot, -0.38f, reach);
            off.yRot = HatchetMotion.mix(off.yRot, sign * 0.16f, reach);
        }
        PouchReach.apply(model, entity, PouchType.HOLSTER, reach);
        if (model instanceof PlayerModel<?> pm) {
            // Sleeves copy the arms only after all rotations, so the outer layer follows the final
            // pose.
            pm.rightSleeve.copyFrom(pm.rightArm); pm.leftSleeve.copyFrom(pm.leftArm);
        }
    }

    public static final class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        public Layer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) { super(parent); }
        @Override public void render(PoseStack ps, MultiBufferSource buffers, int light, AbstractClientPlayer p,
                float swing, float amount, float partial, float age, float yaw, float pitch) {
            var st = HolsterAnimationClient.state(p);
            // The layer renders only while an animation is running, the player is visible, and the
            // item belongs in the hand at this progress.
            if (st == null || p.isInvisible() || !HolsterAnimationClient.inHand(p, partial)) return;
            ItemStack pistol = p.getMainHandItem();
            // When the main hand holds no pistol, the pistol shown is taken from slot 0 of the
            // equipped holster's storage.
            if (!HatchetActions.isPistol(pistol)) {
                ItemStack pouch = PouchAccess.equipped(p, false)[PouchType.HOLSTER.ordinal()];
                if (pouch.isEmpty()) return;
                pistol = PouchStorage.get(pouch).getStackInSlot(0);
            }
            // This also covers an empty holster slot.
            if (!HatchetActions.isPistol(pistol)) return;
            var arm = p.getMainArm();
            ps.pushPose();
            // From here on the transforms are in hand space; the one-pixel X shift flips sign with
            // the arm so the two hands mirror.
            this.getParentModel().translateToHand(arm, ps);
            ps.mulPose(Axis.XP.rotationDegrees(-90));
            ps.mulPose(Axis.YP.rotationDegrees(180));
            ps.translate((arm == HumanoidArm.RIGHT ? 1 : -1) / 16.0f, 0.125f, -0.625f);
            Minecraft.getInstance().getItemRenderer().renderStatic(p, pistol,
                    arm == HumanoidArm.RIGHT ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND : ItemDisplayContext.THIRD_PERSON_LEFT_HAND,
                    arm == HumanoidArm.LEFT, ps, buffers, p.level(), light, OverlayTexture.NO_OVERLAY, p.getId());
            ps.popPose();
        }
    }
}
