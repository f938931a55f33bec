/*
 * Predicts and tracks machete and hatchet melee strikes on the client. swing predicts a strike
 * into a per-player MeleeStrikeTimeline, and receive folds in server-confirmed strikes. timeline
 * filters these to a strike that is current and matches the held weapon, and progress, pose and
 * firstPersonPose sample it. poseThirdArm turns a sampled pose into third-person arm angles and
 * caches the solved rig, so thirdStrike can hand it to the held-item renderer later in the frame.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltNetwork;
import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.MeleeCombat;
import com.telvovex.rickgrimesbelt.MeleeMotion;
import com.telvovex.rickgrimesbelt.MeleeStrikeTimeline;
import com.telvovex.rickgrimesbelt.MeleeThirdPersonRig;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;

public final class MeleeAnimationClient {
    private static final Map<UUID, MeleeStrikeTimeline> TIMELINES = new HashMap<>();
    /**
     * Per player, four round-robin variant counters: hatchet 0, hatchet critical 1, machete 2,
     * machete critical 3.
     */
    private static final Map<UUID, int[]> COUNTERS = new HashMap<>();
    /**
     * Last rig solved by poseThirdArm for each player.
     */
    private static final Map<UUID, MeleeThirdPersonRig.Pose> THIRD_STRIKES = new HashMap<>();

    public static MeleeThirdPersonRig.Pose thirdStrike(LivingEntity player) {
        // Draw and stow animations of either tool take precedence over strike poses.
        if (player == null
                || HatchetAnimationClient.state(player) != null
                || MacheteAnimationClient.state(player) != null) {
            return null;
        }
        float progress = progress(player, Minecraft.getInstance().getTimer()
                .getGameTimeDeltaPartialTick(false));
        return progress >= 0F && progress < 1F
                ? THIRD_STRIKES.get(player.getUUID())
                : null;
    }

    /** Converts the first-person strike pose plus resting arm rotation into the shared third-person rig. */
    public static void poseThirdArm(
            net.minecraft.client.model.geom.ModelPart arm,
            LivingEntity player,
            HumanoidArm side,
            float restPitch,
            float restYaw,
            float restRoll,
            org.joml.Quaternionf carry,
            float handY) {
        float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        float sign = side == HumanoidArm.RIGHT ? 1F : -1F;
        // rotationZYX takes its angles as Z, Y, X, so the rest angles are passed as roll, yaw,
        // pitch. firstPersonPose needs an active strike, so callers check that progress is in
        // [0,1) first.
        var rig = MeleeThirdPersonRig.solve(
                firstPersonPose(player, partial), progress(player, partial),
                sign, arm.x, arm.y, arm.z,
                new org.joml.Quaternionf().rotationZYX(restRoll, restYaw, restPitch),
                carry, handY);
        arm.xRot = rig.pitch();
        arm.yRot = rig.yaw();
        arm.zRot = rig.roll();
        THIRD_STRIKES.put(player.getUUID(), rig);
    }

    /**
     * -1000 keeps a cleared or never-set preparation from counting as within 2 ticks of a swing.
     */
    private static double preparedAt = -1000D;
    private static boolean preparedCritical;
    /** Updated only by received strike messages; prediction never overwrites it. */
    public static BeltNetwork.MeleeStrike lastConfirmed;

    private MeleeAnimationClient() {}

    public static void clear() {
        TIMELINES.clear();
        COUNTERS.clear();
        THIRD_STRIKES.clear();
        preparedAt = -1000D;
        lastConfirmed = null;
    }

    public static void prepareAttack() {
        var player = Minecraft.getInstance().player;
        if (player != null) {
            // Records when the local player readied an attack, and whether it was critical at that
            // moment, for swing to reuse.
            preparedAt = player.level().getGameTime()
                    + Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
            preparedCritical = MeleeCombat.vanillaCritical(player);
        }
    }

    /** Predicts a strike for a main-hand swing with the machete or hatchet. */
    public static void swing(LivingEntity player, InteractionHand hand) {
        // Off-hand swings and swings during a draw or stow predict nothing.
        if (hand != InteractionHand.MAIN_HAND
                || HatchetAnimationClient.state(player) != null
                || MacheteAnimationClient.state(player) != null) {
            return;
        }
        boolean machete = player.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get());
        if (!machete && !player.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get())) {
            return;
        }
        double now = player.level().getGameTime()
                + Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        var timeline = TIMELINES.computeIfAbsent(player.getUUID(), id -> new MeleeStrikeTimeline());
        // Inputs within 5 ticks of the timeline's last input are ignored: a last input at 100.0
        // rejects a swing at 104.2 and accepts one at 105.0.
        if (now - timeline.lastInput() < 5D) {
            return;
        }
        // For the local player within 2 ticks of prepareAttack, the stored critical flag is used.
        // Otherwise criticality is evaluated now, and non-player entities are never critical.
        boolean critical = player == Minecraft.getInstance().player
                && now - preparedAt < 2D
                ? preparedCritical
                : player instanceof Player p && MeleeCombat.vanillaCritical(p);
        int[] seq = COUNTERS.computeIfAbsent(player.getUUID(), id -> new int[4]);
        int index = (machete ? 2 : 0) + (critical ? 1 : 0);
        // Post-increment cycles variants per weapon and critical kind. With seq[2] = 3 and a
        // variant count of 3, the next normal machete swing uses variant 0.
        timeline.predict(machete, critical, seq[index]++ % MeleeMotion.variants(critical), now);
    }

    public static void receive(BeltNetwork.MeleeStrike message) {
        // Each server message becomes lastConfirmed and is confirmed into the player's timeline,
        // creating one if the player has none yet.
        lastConfirmed = message;
        TIMELINES.computeIfAbsent(message.player(), id -> new MeleeStrikeTimeline())
                .confirm(message.machete(), message.critical(), message.variant(), message.started());
    }

    private static MeleeStrikeTimeline timeline(LivingEntity player, float partial) {
        if (player == null
                || !(player.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get())
                || player.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get()))) {
            return null;
        }
        var timeline = TIMELINES.get(player.getUUID());
        if (timeline == null) {
            return null;
        }
        var cut = timeline.current(player.level().getGameTime() + partial);
        // A strike only counts while the held item is still the same kind, so switching between
        // machete and hatchet mid-strike drops the animation.
        return cut != null && player.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get()) == cut.machete()
                ? timeline
                : null;
    }

    public static float progress(LivingEntity player, float partial) {
        var timeline = timeline(player, partial);
        // 2 is a no-strike sentinel outside [0,1), which is the range callers test.
        return timeline == null ? 2F : timeline.progress(player.level().getGameTime() + partial);
    }

    public static HatchetMotion.Pose pose(LivingEntity player, float partial) {
        // Both samplers dereference timeline without a null check, so they need progress in [0,1)
        // at the same partial. pose passes false to sample and firstPersonPose passes true.
        return timeline(player, partial).sample(player.level().getGameTime() + partial, false);
    }

    public static HatchetMotion.Pose firstPersonPose(LivingEntity player, float partial) {
        return timeline(player, partial).sample(player.level().getGameTime() + partial, true);
    }
}
