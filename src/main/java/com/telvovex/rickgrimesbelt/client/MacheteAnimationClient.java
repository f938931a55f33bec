/*
 * Drives the machete's client-side visuals. Server draw and stow messages land in a per-player
 * state map through receive, and state() hides any entry whose animation has finished. The
 * render-player hook, arm posing, the third-person layer and the first-person hand hook all read
 * that state. When no draw or stow is playing, they fall back to melee-strike poses from
 * MeleeAnimationClient or to an idle carry. The client tick keeps an equip counter for the local
 * player, which paces a draw-style raise when the machete is switched into the main hand without a
 * draw message, and it prunes old entries.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltNetwork;
import com.telvovex.rickgrimesbelt.HatchetActions;
import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.MeleeMotion;
import com.telvovex.rickgrimesbelt.MeleeThirdPersonRig;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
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
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Quaternionf;

/** Client-only visuals for the machete. */
@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class MacheteAnimationClient {
    /** Shared transient visual state for one hand-carried tool. */
    public record State(boolean drawing, long started) {
        /**
         * Elapsed ticks since started, plus the render partial, divided by the draw or stow
         * duration, so a point halfway through either action reads 0.5 before clamping.
         */
        public float progress(LivingEntity p, float partial) {
            return HatchetMotion.clamp(
                    (p.level().getGameTime() - started + partial)
                            / (drawing ? HatchetActions.DRAW_TICKS : HatchetActions.STOW_TICKS));
        }
    }

    /**
     * Keyed by player UUID. Entries outlive their animation until tick drops those started more
     * than 80 game ticks ago, or the client leaves the world.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();
    /**
     * Ticks the local player has held the machete continuously, capped at 30; firstPerson treats
     * values below 22 as still equipping.
     */
    private static int equipped;
    /**
     * Whether the machete was in the main hand on the previous tick, used to restart the equip
     * count on the tick it appears.
     */
    private static boolean held;

    private MacheteAnimationClient() {}

    public static void receive(BeltNetwork.HatchetAnimation m) {
        // A stop message removes the entry; any other message replaces it, restarting the
        // animation from the sent start tick.
        if (m.stop()) {
            STATES.remove(m.player());
        } else {
            STATES.put(m.player(), new State(m.drawing(), m.started()));
        }
    }

    public static State state(LivingEntity p) {
        if (p == null) {
            return null;
        }
        State s = STATES.get(p.getUUID());
        // A finished animation is reported as absent without being removed. Progress is tested at
        // partial 0, so an entry ends on the whole tick where its duration runs out.
        return s == null || s.progress(p, 0F) >= 1F ? null : s;
    }

    public static boolean inHand(LivingEntity p, float partial) {
        State s = state(p);
        return s != null && HatchetMotion.itemInHand(s.drawing(), s.progress(p, partial));
    }

    public static final HumanoidModel.ArmPose CARRY = HumanoidModel.ArmPose.ITEM;

    /**
     * LOWEST priority makes this assignment run after Pre listeners of higher priority. Only the
     * main arm gets the item pose, and only while a draw or stow is playing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void pre(RenderPlayerEvent.Pre e) {
        if (state(e.getEntity()) == null) {
            return;
        }
        if (e.getEntity().getMainArm() == HumanoidArm.RIGHT) {
            e.getRenderer().getModel().rightArmPose = CARRY;
        } else {
            e.getRenderer().getModel().leftArmPose = CARRY;
        }
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post e) {
        var mc = Minecraft.getInstance();
        // With no player or level, such as after leaving a world, all per-player state and the
        // equip counter are reset.
        if (mc.player == null || mc.level == null) {
            STATES.clear();
            equipped = 0;
            held = false;
            return;
        }
        boolean current = mc.player.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get());
        // On the first tick the machete is held, held is still false, so the count restarts at 0.
        // It then climbs by one per tick, so the equip raise completes 22 ticks later.
        equipped = current
                ? (held ? Math.min(30, equipped + 1) : 0)
                : 0;
        held = current;
        // While a draw or stow plays, the counter is pinned at 22, so firstPerson does not start
        // an equip raise during it or right after it.
        if (state(mc.player) != null) {
            equipped = 22;
        }
        // Drops entries started more than 80 ticks ago, measured against the level's current game
        // time.
        STATES.entrySet()
                .removeIf(
                        entry -> mc.level.getGameTime() - entry.getValue().started() > 80L);
    }

    public static void poseArm(HumanoidModel<?> model, LivingEntity p, HumanoidArm arm) {
        ModelPart part =
                arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        // sign mirrors the yaw, the roll and the sideways pivot offset for the left arm.
        float sign = arm == HumanoidArm.RIGHT ? 1F : -1F;
        float partial =
                Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        var state = state(p);
        // During a draw or stow the arm follows reach. The pivot x is plain arithmetic: for the
        // right arm it moves from -5 to -2.2 (5 - 2.8) as reach goes from 0 to 1. Reach is also
        // handed to PouchReach for the sheath.
        if (state != null) {
            float t = state.progress(p, partial), reach = HatchetMotion.reach(state.drawing(), t);
            part.xRot = HatchetMotion.mix(-0.18F, -0.48F, reach);
            part.yRot = sign * 0.12F * reach;
            part.zRot = sign * (0.06F - 0.88F * reach);
            part.x = -sign * (5F - reach * 2.8F);
            PouchReach.apply(model, p, PouchType.SHEATH, reach);
            return;
        }
        // progress returns 2 when there is no current strike, so only a strike with progress in
        // [0,1) takes the attack branch.
        float attack = MeleeAnimationClient.progress(p, partial);
        if (attack >= 0F && attack < 1F) {
            // These are the same -22, 45·sign, 180 - 3·sign and half-turn rotations as the carry
            // grip in heldAtArm at carry 1. The rest angles match the idle branch below, and 9.65
            // matches the held-grip height.
            var carry = new org.joml.Quaternionf()
                    .rotateX((float) Math.toRadians(-22.0))
                    .rotateY((float) Math.toRadians(45.0F * sign))
                    .rotateZ((float) Math.toRadians(180.0F - 3.0F * sign))
                    .rotateY((float) Math.PI);
            MeleeAnimationClient.poseThirdArm(
                    part, p, arm, -0.035F, sign * 0.04F, sign * 0.055F, carry, 9.65F);
            return;
        }
        // The walk swing uses the usual limb cosine, with the right arm offset by π so the arms
        // move opposite each other. It is scaled to a quarter of its amplitude around fixed rest
        // angles.
        float swing = (float) Math.cos(p.walkAnimation.position(partial) * 0.6662F
                        + (arm == HumanoidArm.RIGHT ? Math.PI : 0.0))
                * p.walkAnimation.speed(partial);
        part.xRot = swing * 0.25F - 0.035F;
        part.yRot = sign * 0.04F;
        part.zRot = sign * 0.055F;
    }

    public static void applyPose(HumanoidModel<?> model, LivingEntity p) {
        Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        // Only poses the main arm while a draw or stow plays or the machete is in the main hand.
        if (state(p) == null && !p.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get())) {
            return;
        }
        poseArm(model, p, p.getMainArm());
    }

    /** Blade-up carry grip in the owner's arm space. */
    public static void heldAtArm(
            PoseStack ps,
            MultiBufferSource buffers,
            int light,
            HumanoidArm arm,
            LivingEntity p,
            State action,
            float partial,
            boolean foil) {
        float sign = arm == HumanoidArm.RIGHT ? 1F : -1F;
        // Without an action, reach stays 0 and carry below becomes 1, the resting grip.
        float reach =
                action == null ? 0F : HatchetMotion.reach(action.drawing(), action.progress(p, partial));
        // Strike mode is considered only when no draw or stow is passed in. thirdStrike reads the
        // rig cached by poseThirdArm, so a strike pose exists only once the arm has been posed.
        boolean attack = action == null
                && MeleeAnimationClient.progress(p, partial) >= 0F
                && MeleeAnimationClient.progress(p, partial) < 1F;
        var strike = attack ? MeleeAnimationClient.thirdStrike(p) : null;
        if (strike != null) {
            float weight = strike.weight();
            // Offsets are in pixels divided by 16 to give blocks. Strike weight blends between the
            // carry values 9.65 and -0.35 and the values 9.0 and -0.12.
            ps.translate(-sign / 16F, HatchetMotion.mix(9.65F, 9.0F, weight) / 16F,
                    HatchetMotion.mix(-0.35F, -0.12F, weight) / 16F);
            ps.mulPose(MeleeThirdPersonRig.relative(strike));
            ps.scale(sign, 1F, 1F);
            ps.translate(0F, -HatchetMotion.mix(1.35F, 2.63F, weight) / 16F, 0F);
            SurvivorMeshes.MACHETE.draw(ps, buffers, light, foil);
            return;
        }
        // carry falls from 1 to 0 as reach grows. At carry 1 the grip is -22 pitch, 45·sign yaw
        // and 180 - 3·sign roll; at carry 0 the yaw becomes 90·sign and the roll 180.
        float carry = action == null ? 1F : 1F - reach;
        ps.translate(
                -sign / 16F,
                HatchetMotion.mix(9F, 9.65F, carry) / 16F,
                HatchetMotion.mix(-0.12F, -0.35F, carry) / 16F);
        // Pitch is held at zero when a strike is running but no rig has been cached.
        ps.mulPose(com.mojang.math.Axis.XP.rotationDegrees(
                attack ? 0F : HatchetMotion.mix(-16F + reach * 15F, -22F, carry)));
        ps.mulPose(com.mojang.math.Axis.YP.rotationDegrees((90F - 45F * carry) * sign));
        ps.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(180F - 3F * carry * sign));
        ps.translate(0F, -HatchetMotion.mix(2.18F, 1.35F, carry) / 16F, 0F);
        // The half turn and the sideways scale mirror the mesh for a left-handed grip.
        ps.mulPose(com.mojang.math.Axis.YP.rotationDegrees(180F));
        ps.scale(sign, 1F, 1F);
        SurvivorMeshes.MACHETE.draw(ps, buffers, light, foil);
    }

    public static final class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        public Layer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override
        public void render(
                PoseStack ps,
                MultiBufferSource buffers,
                int light,
                AbstractClientPlayer p,
                float swing,
                float amount,
                float partial,
                float age,
                float yaw,
                float pitch) {
            var state = MacheteAnimationClient.state(p);
            // The layer draws the machete only during a draw or stow, and only once the item
            // counts as in hand.
            if (state == null || p.isInvisible()
                    || !HatchetMotion.itemInHand(
                            state.drawing(), state.progress(p, partial))) {
                return;
            }
            var arm = p.getMainArm();
            var model = this.getParentModel();
            // Push and pop keep the hand transform and grip offsets from leaking into later
            // layers.
            ps.pushPose();
            model.translateToHand(arm, ps);
            heldAtArm(ps, buffers, light, arm, p, state, partial, false);
            ps.popPose();
        }
    }

    public static HatchetMotion.Pose drawPose(boolean drawing, float progress) {
        // Stowing runs the draw curve backwards, so progress 0.25 of a stow samples the draw at
        // 0.75.
        float p = drawing ? progress : 1F - progress;
        var rest = MeleeMotion.idle(true);
        // For the first 32%, the blade rises 0.22 from -1.37 to -1.15, which is the y where the
        // second phase starts.
        if (p < 0.32F) {
            float t = HatchetMotion.smooth(p / 0.32F);
            return new HatchetMotion.Pose(0.50F,
                    -1.37F + t * 0.22F, -0.6F, -28F, rest.yaw(), 0F);
        }
        // The remaining 68% blends toward the idle pose; drawn progress 0.66 gives (0.66 - 0.32) /
        // 0.68 = 0.5 before smoothing.
        float t = HatchetMotion.smooth((p - 0.32F) / 0.68F);
        return new HatchetMotion.Pose(HatchetMotion.mix(0.50F, rest.x(), t), HatchetMotion.mix(-1.15F, rest.y(), t),
                HatchetMotion.mix(-0.6F, rest.z(), t), HatchetMotion.mix(-28F, rest.pitch(), t), rest.yaw(), 0F);
    }

    /**
     * HIGH priority cancels the vanilla main-hand render early. This happens whenever a draw or
     * stow plays or the machete is held.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void firstPerson(RenderHandEvent e) {
        var mc = Minecraft.getInstance();
        var p = mc.player;
        if (p == null || p.isSpectator() || e.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        var state = state(p);
        var item = e.getItemStack();
        if (state == null && !item.is(RickGrimesBeltMod.MACHETE.get())) {
            return;
        }
        e.setCanceled(true);
        float partial = e.getPartialTick();
        float sign = p.getMainArm() == HumanoidArm.RIGHT ? 1F : -1F;
        // Without a message-driven animation, the equip counter supplies progress: equipped 11 at
        // partial 0.5 gives t = 11.5 / 22 ≈ 0.52 of a draw.
        boolean equipping = state == null && equipped < 22;
        float t = state != null
                ? state.progress(p, partial)
                : equipping ? (equipped + partial) / 22.0F : 1F;
        var pose = state == null && !equipping
                ? MeleeMotion.idle(true)
                : drawPose(state == null || state.drawing(), t);
        // Strike poses replace the idle pose only once equipping has finished and no draw or stow
        // is running.
        boolean attack = state == null
                && !equipping
                && MeleeAnimationClient.progress(p, partial) >= 0F
                && MeleeAnimationClient.progress(p, partial) < 1F;
        if (attack) {
            pose = MeleeAnimationClient.firstPersonPose(p, partial);
        }
        // The arm is always drawn, but the blade is skipped until the pose reaches the point where
        // the item is in hand.
        FirstPersonMeleeArm.render(e, p, p.getMainArm(), pose);
        if (state != null && !HatchetMotion.itemInHand(state.drawing(), t)
                || equipping && !HatchetMotion.itemInHand(true, t)) {
            return;
        }
        var ps = e.getPoseStack();
        ps.pushPose();
        ps.translate(pose.x() * sign, pose.y(), pose.z());
        ps.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(pose.roll() * sign));
        ps.mulPose(com.mojang.math.Axis.XP.rotationDegrees(pose.pitch()));
        ps.mulPose(com.mojang.math.Axis.YP.rotationDegrees(pose.yaw() * sign));
        // Y is flipped and X is mirrored for the left hand. The -0.164375 shift equals 2.63 / 16,
        // the same blade offset used for the strike grip in heldAtArm.
        ps.scale(sign, -1F, 1F);
        ps.translate(0F, -0.164375F, 0F);
        SurvivorMeshes.MACHETE.draw(ps, e.getMultiBufferSource(), e.getPackedLight(), p.getMainHandItem().hasFoil());
        ps.popPose();
    }

}
