/*
 * Animates a folding knife on the client, in third person by setting arm rotations on a humanoid
 * model and in first person by cancelling the hand render and drawing arms and meshes itself.
 * swing() records a timed cut per entity in CUTS, and progress() turns the elapsed game time into
 * the phase that both the third-person pose and the first-person view sample. While a blade
 * operation runs, the BladeStarted time and duration stored on the stack drive a weight that
 * blends the arms toward an operating pose, where the support hand may reach for the blade spine.
 * pose() stores each swing's rig rotation in STRIKE_ROTATION, and thirdStrike() reads it back, so
 * it only returns what the last pose() call left there. A speedloader in the main hand takes a
 * separate first-person path with a fixed pose.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.FoldingKnifeItem;
import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.KnifeCombatMotion;
import com.telvovex.rickgrimesbelt.KnifeKinematics;
import com.telvovex.rickgrimesbelt.KnifeThirdPersonRig;
import com.telvovex.rickgrimesbelt.SpeedloaderItem;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.telvovex.rickgrimesbelt.storage.PouchStorage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class KnifeAnimationClient {
    /**
     * start holds the game tick the swing began on, and variant picks one of three motions.
     */
    private record Cut(double start, int variant) {
    }

    /**
     * Keyed by entity UUID, with one cut per entity; a newer accepted swing replaces the older
     * entry.
     */
    private static final Map<UUID, Cut> CUTS = new HashMap<>();
    /**
     * Advanced on each accepted swing, so variants cycle 0, 1, 2, 0 across all holders together.
     */
    private static int sequence;
    public static final HumanoidModel.ArmPose CARRY = HumanoidModel.ArmPose.ITEM;

    private KnifeAnimationClient() {
    }

    /**
     * Only counts main-hand swings with an open knife that is not opening or closing. A new cut
     * starts only if more than 8 ticks have passed since the last one: with a previous start at
     * 100, a swing at 108 is ignored and one at 109 replaces it.
     */
    public static void swing(LivingEntity holder, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && FoldingKnifeItem.isKnife(holder.getMainHandItem())
                && FoldingKnifeItem.open(holder.getMainHandItem())
                && !FoldingKnifeItem.moving(holder.getMainHandItem())) {
            double time = holder.level().getGameTime();
            Cut previous = CUTS.get(holder.getUUID());
            if (previous == null || time - previous.start() > 8) {
                CUTS.put(holder.getUUID(), new Cut(time, sequence++ % 3));
            }
        }
    }

    /**
     * Elapsed ticks plus the partial tick, divided by KnifeCombatMotion.TICKS and passed through
     * HatchetMotion.clamp. With no cut recorded it returns 1, which every caller treats as
     * finished.
     */
    private static float progress(LivingEntity holder, float tick) {
        Cut cut = CUTS.get(holder.getUUID());
        return cut == null ? 1.0F : HatchetMotion.clamp(
                (float) (holder.level().getGameTime() + tick - cut.start()) / KnifeCombatMotion.TICKS);
    }

    /**
     * Bell curve over the cut, sin(pi * progress): 0 at the start, 1 halfway through, and back
     * near 0 at the end or with no cut.
     */
    private static float attack(LivingEntity holder, float tick) {
        return (float) Math.sin(Math.PI * progress(holder, tick));
    }

    private static boolean knifeManual(int kind) {
        return kind != 1;
    }

    /**
     * Grip offset in model units. Kind 1 keeps 1.9, while other kinds slide toward 2.6 as the
     * weight rises, for example 2.25 at weight 0.5. First-person rendering divides it by 16.
     */
    public static float gripOffset(int kind, float weight) {
        return 1.9F + (kind == 1 ? 0.0F : 0.7F * weight);
    }

    /**
     * Rotations are applied in X, Y, Z order. Pitch blends from -16 degrees to 92 for kind 1 or 75
     * for other kinds, and yaw from 55 to 20 or 180, multiplied by side to mirror for a left main
     * arm. Roll is 180 degrees at weight 0 and none at weight 1.
     */
    public static Quaternionf thirdRotation(int kind, float weight,
            float side) {
        return new Quaternionf().rotateX((float) Math.toRadians(
                        HatchetMotion.mix(-16.0F, kind == 1 ? 92.0F : 75.0F, weight)))
                .rotateY((float) Math.toRadians(
                        HatchetMotion.mix(55.0F, kind == 1 ? 20.0F : 180.0F,
                                weight) * side))
                .rotateZ((float) Math.toRadians(180.0F * (1.0F - weight)));
    }

    /**
     * Phase is the time since BladeStarted over the stack's duration, clamped. The weight is the
     * smaller of a ramp-up over the first 18% and a ramp-down over the last 18%, so it eases in
     * and out. For example, phase 0.09 gives smooth(0.5) from the rising side. It is 0 whenever
     * the knife is not operating.
     */
    public static float operationWeight(ItemStack stack,
                                        LivingEntity holder, float tick) {
        if (!FoldingKnifeItem.moving(stack)) {
            return 0.0F;
        }
        float duration = FoldingKnifeItem.duration(stack);
        float phase = HatchetMotion.clamp(
                (holder.level().getGameTime() - StackData.get(stack).getLong("BladeStarted")
                        + tick) / duration);
        return Math.min(HatchetMotion.smooth(phase / 0.18F),
                HatchetMotion.smooth((1.0F - phase) / 0.18F));
    }

    /**
     * side is 1 for a right main arm and -1 for a left one. It picks the arm to pose and mirrors
     * every yaw and roll.
     */
    public static void pose(HumanoidModel<?> model, LivingEntity holder) {
        ItemStack stack = holder.getMainHandItem();

        if (!FoldingKnifeItem.isKnife(stack))
            return;
        float side = holder.getMainArm() == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        ModelPart arm = side == 1.0F ? model.rightArm : model.leftArm;
        if (FoldingKnifeItem.moving(stack)) {
            float weight = operationWeight(stack, holder, partial);
            int kind = ((FoldingKnifeItem) stack.getItem()).kind;
            // The support hand joins in for every kind except 1, and for kind 1 only when
            // BladeTarget is false.
            boolean manual = kind != 1 || !StackData.get(stack).getBoolean("BladeTarget");
            // The main arm leaves its rest values (-0.035, 0, 0.05 * side) in proportion to the
            // operation weight.
            arm.xRot = HatchetMotion.mix(-0.035F, knifeManual(kind) ? -1.6F : -0.83F, weight);
            arm.yRot = -side * (manual ? 0.06F : 0.12F) * weight;
            arm.zRot = side * HatchetMotion.mix(0.05F, manual ? -.48F : -0.32F,
                    weight);
            // Bends the off arm toward the point where the blade spine sits in that arm's own
            // pivot space.
            if (manual) {
                ModelPart support = side == 1.0F ? model.leftArm : model.rightArm;
                // Same phase formula as operationWeight, kept unsmoothed so contactWeight can time
                // the contact.
                float sourcePhase = HatchetMotion.clamp(
                        (holder.level().getGameTime()
                                - StackData.get(stack).getLong("BladeStarted")
                                + partial) / FoldingKnifeItem.duration(stack));
                // Blade spine contact point, expressed relative to the support arm's pivot.
                Vector3f grip = KnifeKinematics.spineContact(kind,
                                FoldingKnifeItem.opening(stack,
                                        holder.level().getGameTime(), partial))
                        .add(0.0F, -gripOffset(kind, weight), 0.0F)
                        .mul(0.7F * side, 0.7F, 0.7F)
                        .rotate(thirdRotation(kind, weight, side))
                        .add(-side, 10.0F, -0.32F)
                        .rotate(new Quaternionf().rotationZYX(arm.zRot,
                                arm.yRot, arm.xRot))
                        .add(arm.x, arm.y, arm.z)
                        .sub(support.x, support.y, support.z)
                        .add(side * 1.1F, 0.0F, 0.3F);
                // The support arm's pitch and roll are aimed along the grip vector and blended in
                // by the contact weight. For example, a grip of (0, 10, 0) gives pitch 0 and roll
                // 0, and contact 0 leaves the arm untouched.
                float contact = KnifeKinematics.contactWeight(sourcePhase);
                float supportPitch = (float) Math.atan2(grip.z,
                        Math.sqrt(grip.x * grip.x + grip.y * grip.y));
                float supportRoll = (float) Math.atan2(-grip.x, grip.y);
                support.xRot = HatchetMotion.mix(support.xRot, supportPitch, contact);
                // Yaw fades to 0 as contact rises, so the aimed pitch and roll alone set the arm's
                // direction.
                support.yRot *= 1.0F - contact;
                support.zRot = HatchetMotion.mix(support.zRot, supportRoll, contact);
            }
        } else {
            // Outside an operation, an unfinished cut drives the arm through the rig, using the
            // weight-0 knife rotation as the blade's base orientation.
            Cut cut = CUTS.get(holder.getUUID());
            float phase = progress(holder, partial);
            if (cut != null && phase < 1.0F) {
                KnifeThirdPersonRig.Pose pose = KnifeThirdPersonRig.solve(
                        cut.variant(), phase, side, arm.x, arm.y, arm.z,
                        thirdRotation(
                                ((FoldingKnifeItem) stack.getItem()).kind,
                                0.0F, side));
                arm.xRot = pose.pitch();
                arm.yRot = pose.yaw();
                arm.zRot = pose.roll();
                // Kept so thirdStrike can hand the same rotation to other renderers in the frame.
                STRIKE_ROTATION.put(holder.getUUID(), KnifeThirdPersonRig.relative(pose));
            } else {
                // Rest pose. Removing the entry makes thirdStrike return null until the next
                // swing.
                arm.xRot = -0.035F;
                arm.yRot = 0.0F;
                arm.zRot = side * 0.05F;
                STRIKE_ROTATION.remove(holder.getUUID());
            }
        }
    }

    /**
     * Written by pose() and read by thirdStrike(), so it holds the rotation from the latest pose
     * call for each entity.
     */
    private static final Map<UUID, Quaternionf> STRIKE_ROTATION = new HashMap<>();

    /**
     * Returns null for a null holder, for a knife mid-operation, or once the cut has finished. It
     * can also be null if pose() has not yet run for this holder.
     */
    public static Quaternionf thirdStrike(LivingEntity holder) {
        if (holder == null || FoldingKnifeItem.moving(holder.getMainHandItem())
                || progress(holder, Minecraft.getInstance().getTimer()
                .getGameTimeDeltaPartialTick(false)) >= 1.0F) {
            return null;
        }
        return STRIKE_ROTATION.get(holder.getUUID());
    }

    /**
     * Runs at the highest priority so this handler can cancel the vanilla hand render for the
     * spectator-free local player.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void firstPerson(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || player.isSpectator())
            return;
        ItemStack stack = player.getMainHandItem();
        // Off-hand events pass through untouched. The main hand is cancelled and redrawn with a
        // fixed arm pose, and the mesh is given the item count in pouch slot 0.
        if (stack.getItem() instanceof SpeedloaderItem) {
            if (event.getHand() != InteractionHand.MAIN_HAND)
                return;
            event.setCanceled(true);

            float side = player.getMainArm() == HumanoidArm.RIGHT ? 1.0F : -1.0F;
            HatchetMotion.Pose pose = new HatchetMotion.Pose(
                    0.32F, -0.31F, -0.68F, -12.0F, 15.0F, 0.0F);
            FirstPersonMeleeArm.renderWidth(event, player, player.getMainArm(), pose, 0.72F);

            PoseStack ps = event.getPoseStack();
            ps.pushPose();
            ps.translate(pose.x() * side, pose.y() + 0.065F, pose.z() - 0.09F);
            ps.mulPose(Axis.YP.rotationDegrees(145.0F * side));
            ps.mulPose(Axis.XP.rotationDegrees(-15.0F));
            // The negative Y scale flips the mesh upright in the hand's space.
            ps.scale(1.3F, -1.3F, 1.3F);
            try (EquipmentLook ignored = EquipmentLook.use(stack, null)) {
                SurvivalToolMeshes.speedloader(ps, event.getMultiBufferSource(),
                        event.getPackedLight(), PouchStorage.get(stack).getStackInSlot(0).getCount());
            }
            ps.popPose();
            return;
        }
        // Any other item returns without cancelling, so the vanilla hand renders.
        if (!(stack.getItem() instanceof FoldingKnifeItem knife)) {
            return;
        }
        boolean switching = FoldingKnifeItem.moving(stack);
        // Same support-hand rule as in pose(). When it holds, the off-hand event is cancelled too,
        // because the main-hand pass draws that arm itself.
        boolean bladeSecondHand = switching
                && (knife.kind != 1 || !StackData.get(stack).getBoolean("BladeTarget"));
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            if (bladeSecondHand)
                event.setCanceled(true);
            return;
        }
        event.setCanceled(true);

        float side = player.getMainArm() == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float partial = event.getPartialTick();
        float open = FoldingKnifeItem.opening(stack,
                player.level().getGameTime(), partial);
        float hit = attack(player, partial);
        // Operation phase, or 0 when no operation runs.
        float phase = switching ? HatchetMotion.clamp(
                (player.level().getGameTime() - StackData.get(stack).getLong("BladeStarted")
                        + partial) / FoldingKnifeItem.duration(stack)) : 0.0F;
        // Thumb press used only by kind 1 during an operation. It peaks where phase / 0.34 is 0.5,
        // at phase 0.17.
        float manipulativePress = switching && knife.kind == 1
                ? (float) Math.sin(Math.PI * HatchetMotion.clamp(
                phase / 0.34F)) : 0.0F;
        float manipulatorWeight = operationWeight(stack, player, partial);
        // Without the support hand, factor stays 0, so only the x position still shifts, toward
        // 0.19, by the operation weight.
        float factor = bladeSecondHand ? manipulatorWeight : 0.0F;
        HatchetMotion.Pose pose = new HatchetMotion.Pose(bladeSecondHand
                ? HatchetMotion.mix(0.32F, 0.13F, factor) : HatchetMotion.mix(0.32F, 0.19F, manipulatorWeight),
                HatchetMotion.mix(-0.31F, -0.12F, factor) + hit * 0.08F,
                HatchetMotion.mix(-0.76F, -0.63F, factor) - hit * 0.20F,
                HatchetMotion.mix(-12.0F, -5.0F, factor) - hit * 12.0F
                        + manipulativePress * 7.0F,
                HatchetMotion.mix(-72.0F, -18.0F, factor),
                KnifeKinematics.openingRoll(knife.kind, factor) + hit
                        * (CUTS.get(player.getUUID()) != null &&
                        CUTS.get(player.getUUID()).variant() == 1 ? -34 : 34));
        // A running cut outside an operation replaces the blended pose entirely with the sampled
        // combat motion.
        Cut cut = CUTS.get(player.getUUID());
        if (!switching && cut != null && progress(player, partial) < 1) {
            pose = KnifeCombatMotion.sample(cut.variant(),
                    progress(player, partial));
        }
        FirstPersonMeleeArm.renderWidth(event, player,
                player.getMainArm(), pose, .7F);

        // Rotations run in Z, X, Y order, with roll and yaw mirrored by side to match the
        // third-person mirroring.
        Quaternionf orientation = new Quaternionf()
                .rotateZ((float) Math.toRadians(pose.roll() * side))
                .rotateX((float) Math.toRadians(pose.pitch()))
                .rotateY((float) Math.toRadians(pose.yaw() * side));
        if (bladeSecondHand) {
            // Brings the spine point into first-person space. 0.053125 is the 0.85 render scale
            // divided by 16 units per block, and Y is flipped to match the knife's -0.85 scale.
            Vector3f target = KnifeKinematics.spineContact(
                            knife.kind, open)
                    .add(0.0F, -gripOffset(knife.kind, factor), 0.0F)
                    .mul(0.053125F)
                    .mul(side, -1.0F, 1.0F)
                    .rotate(orientation)
                    .add(pose.x() * side, pose.y(), pose.z());
            // The support hand blends from its rest spot at (-0.46 * side, -0.84, -0.40) to just
            // beside the target.
            float approach = KnifeKinematics.contactWeight(phase);
            float supportX = HatchetMotion.mix(-0.46F * side,
                    target.x - 0.12F * side, approach);
            float supportY = HatchetMotion.mix(-0.84F, target.y - 0.027F,
                    approach);
            float supportZ = HatchetMotion.mix(-0.40F, target.z + 0.018F,
                    approach);
            HatchetMotion.Pose support = new HatchetMotion.Pose(
                    -supportX * side, supportY, supportZ,
                    -5.0F, 0.0F, 35.0F);
            FirstPersonMeleeArm.renderWidth(event, player,
                    player.getMainArm().getOpposite(), support, .46F);
            // The pinch is drawn only once the approach is noticeable.
            if (approach > 0.01F) {
                FirstPersonMeleeArm.pinch(event, player, player.getMainArm().getOpposite(), support,
                        target, approach);
            }
        }
        if (manipulativePress > 0)
            FirstPersonMeleeArm.thumb(event, player, player.getMainArm(), pose, manipulativePress);
        // Knife placement: translate to the hand, orient it, then apply the 0.85 scale with X
        // mirrored by side and Y flipped. Finally it shifts by the grip offset in block units so
        // the handle sits in the palm.
        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        poseStack.translate(pose.x() * side, pose.y(), pose.z());
        poseStack.mulPose(orientation);
        poseStack.scale(.85f * side, -.85f, .85f);
        poseStack.translate(0.0F, -gripOffset(knife.kind, factor) / 16.0F, 0.0F);
        SurvivalToolMeshes.knife(poseStack, event.getMultiBufferSource(), event.getPackedLight(),
                knife.kind, open, stack.hasFoil());
        poseStack.popPose();
    }
}
