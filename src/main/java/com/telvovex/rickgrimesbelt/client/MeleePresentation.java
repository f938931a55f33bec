/*
 * Presents two melee weapons, any LucilleItem and the katana, in first and third person. A client
 * tick handler keeps one State per entity. It restarts a draw timer whenever the main-hand item or
 * the local hotbar slot changes, and it counts swing starts. The draw and attack progress pick a
 * pose by Hermite interpolation over keyframe tracks. hand() replaces vanilla first-person
 * rendering with that pose, model() bends the humanoid arms and body, and held() places the item
 * in the third-person hand. State is created on first query, so a lookup before any tick starts
 * the draw timer at that moment.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.crm.LucilleItem;
import com.telvovex.rickgrimesbelt.survivor.SurvivorContent;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class MeleePresentation {
	/**
	 * The keys are weak, so entries for entities that are no longer referenced can be dropped. The
	 * whole map is also cleared whenever no level is loaded.
	 */
	private static final Map<LivingEntity, State> STATES = new WeakHashMap<>();

	/**
	 * Holds per-entity bookkeeping: the item and hotbar slot last seen, the game time the current
	 * item was drawn, the previous tick's attack progress and a running count of swing starts.
	 */
	private static final class State {
		Item previous;
		/**
		 * It starts at -1, and the tick stores -1 for every player but the local one. The local
		 * player's first tick therefore sees a slot change and restarts the draw timer.
		 */
		int selected = -1;
		int combo;
		long drawn;
		float lastAttack;
	}

	public static boolean supported(ItemStack stack) {
		return stack.getItem() instanceof LucilleItem || stack.is(SurvivorContent.KATANA.get());
	}

	/**
	 * A new State is seeded with the current main-hand item and the current game time, so a newly
	 * seen entity plays its draw from the start.
	 */
	private static State state(LivingEntity entity) {
		return STATES.computeIfAbsent(entity, key -> {
			State state = new State();
			state.previous = entity.getMainHandItem().getItem();
			state.drawn = entity.level().getGameTime();
			return state;
		});
	}

	/**
	 * Counts the ticks elapsed since the draw, including the partial tick, over a 16-tick draw and
	 * clamps to 0..1. For example, 8 ticks after a switch with partial 0 gives 0.5, and 20 ticks
	 * gives 1.
	 */
	public static float drawProgress(LivingEntity entity, float partialTick) {
		float ticks = entity.level().getGameTime() + partialTick - state(entity).drawn;
		return Math.max(0.0F, Math.min(1.0F, ticks / 16.0F));
	}

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();
		// Without a level, the states of the previous world are discarded.
		if (minecraft.level == null) {
			STATES.clear();
			return;
		}
		for (AbstractClientPlayer player : minecraft.level.players()) {
			State state = state(player);
			// Only the local player's hotbar slot is known. Other players restart their draw only
			// when the item itself changes.
			int selected = player == minecraft.player ? player.getInventory().selected : -1;
			if (state.previous != player.getMainHandItem().getItem() || selected != state.selected) {
				state.previous = player.getMainHandItem().getItem();
				state.selected = selected;
				state.drawn = player.level().getGameTime();
			}
			// Counts a swing once, on the tick where the attack progress rises from zero or below
			// to above zero. The progress is sampled at partial tick 0.
			float attack = player.getAttackAnim(0.0F);
			if (attack > state.lastAttack && state.lastAttack <= 0.0F)
				state.combo++;
			state.lastAttack = attack;
		}
	}

	private static HatchetMotion.Pose keyPose(
			float x,
			float y,
			float z,
			float pitch,
			float yaw,
			float roll
	) {
		return new HatchetMotion.Pose(x, y, z, pitch, yaw, roll);
	}

	/**
	 * Normalized key times for the six attack keys. DRAW_TIME covers the five draw keys. Each time
	 * array must match its pose array in length and run from 0 to 1.
	 */
	private static final float[] HIT_TIME = {0.00F, 0.20F, 0.43F, 0.62F, 0.82F, 1.00F};

	private static final float[] DRAW_TIME = {0.00F, 0.23F, 0.56F, 0.82F, 1.00F};

	private static final HatchetMotion.Pose BAT_REST = keyPose(0.330F,
			-0.470F,
			-0.860F,
			-25.0F,
			-18.0F,
			-12.0F
	);

	private static final HatchetMotion.Pose KATANA_REST = keyPose(0.360F,
			-0.490F,
			-0.880F,
			-14.0F,
			-12.0F,
			-18.0F
	);

	/**
	 * The swing track begins and ends on the rest pose, so a finished swing lands exactly on idle.
	 * The draw tracks also end on their rest pose, so draw progress 1 matches idle.
	 */
	private static final HatchetMotion.Pose[] BAT = new HatchetMotion.Pose[]{BAT_REST,
			keyPose(0.570F, -0.260F, -0.800F, -78.0F, -42.0F, -55.0F),
			keyPose(0.060F, -0.400F, -1.040F, -9.0F, 46.0F, 72.0F),
			keyPose(-0.290F, -0.570F, -0.980F, 25.0F, 82.0F, 115.0F),
			keyPose(-0.070F, -0.630F, -0.910F, 8.0F, 16.0F, 38.0F),
			BAT_REST
	};

	private static final HatchetMotion.Pose[] KATANA = new HatchetMotion.Pose[]{KATANA_REST,
			keyPose(0.540F, -0.300F, -0.840F, -65.0F, -35.0F, -48.0F),
			keyPose(-0.130F, -0.340F, -1.030F, -32.0F, 48.0F, 78.0F),
			keyPose(-0.310F, -0.570F, -1.000F, 9.0F, 75.0F, 112.0F),
			keyPose(-0.020F, -0.600F, -0.930F, -4.0F, 14.0F, 32.0F),
			KATANA_REST
	};

	private static final HatchetMotion.Pose[] DRAW_BAT = new HatchetMotion.Pose[]{keyPose(0.620F,
			-1.040F,
			-0.560F,
			68.0F,
			32.0F,
			82.0F
	),
			keyPose(0.580F, -0.820F, -0.670F, 38.0F, 24.0F, 46.0F),
			keyPose(0.410F, -0.520F, -0.820F, -12.0F, -10.0F, -2.0F),
			keyPose(0.320F, -0.450F, -0.870F, -27.0F, -20.0F, -14.0F),
			BAT_REST
	};

	private static final HatchetMotion.Pose[] DRAW_KATANA = new HatchetMotion.Pose[]{keyPose(0.520F,
			-1.000F,
			-0.580F,
			60.0F,
			46.0F,
			74.0F
	),
			keyPose(0.450F, -0.780F, -0.730F, 31.0F, 34.0F, 23.0F),
			keyPose(0.270F, -0.560F, -0.850F, -7.0F, -22.0F, -32.0F),
			keyPose(0.360F, -0.470F, -0.890F, -16.0F, -13.0F, -20.0F),
			KATANA_REST
	};

	/**
	 * Indexes 0 to 5 map to x, y, z, pitch, yaw and roll. Any other index falls through to roll.
	 */
	private static float value(HatchetMotion.Pose key, int i) {
		return switch (i) {
			case 0 -> key.x();
			case 1 -> key.y();
			case 2 -> key.z();
			case 3 -> key.pitch();
			case 4 -> key.yaw();
			default -> key.roll();
		};
	}

	// Cubic Hermite interpolation between keyframes, with tangents from neighbouring keys.
	private static HatchetMotion.Pose sample(float t, float[] times, HatchetMotion.Pose[] keys) {
		// Finds the segment whose end time the clamped t does not exceed, stopping at the last
		// segment. For example, t = 0.5 on HIT_TIME moves past 0.20 and 0.43 and stops at the
		// segment 0.43 to 0.62, where u = 0.07 / 0.19, about 0.37.
		t = Math.max(0.0F, Math.min(1.0F, t));
		int i = 0;
		while (i < times.length - 2 && t > times[i + 1]) i++;
		float dt = times[i + 1] - times[i];
		float u = (t - times[i]) / dt;
		float u2 = u * u;
		float u3 = u2 * u;
		float[] out = new float[6];
		for (int n = 0; n < 6; n++) {
			float from = value(keys[i], n);
			float to = value(keys[i + 1], n);
			// Tangents are the slope between the neighbouring keys over their time gap, rescaled
			// by dt into the segment's 0..1 parameter. The first and last keys get a zero tangent,
			// so motion eases in and out of the ends.
			float m0 = i == 0 ? 0.0F : (to - value(keys[i - 1], n)) / (times[i + 1] - times[i - 1]) * dt;
			float m1 = i + 2 == keys.length ? 0.0F : (value(keys[i + 2], n) - from) / (times[i + 2] - times[i]) * dt;
			// These are the standard Hermite basis weights for the start value, start tangent, end
			// value and end tangent.
			out[n] = (2.0F * u3 - 3.0F * u2 + 1.0F) * from + (u3 - 2.0F * u2 + u) * m0 +
					(-2.0F * u3 + 3.0F * u2) * to + (u3 - u2) * m1;
		}
		// Depth is capped at -0.5, so curve overshoot never brings the weapon nearer than that.
		return keyPose(out[0], out[1], Math.min(-0.500F, out[2]), out[3], out[4], out[5]);
	}

	/**
	 * Any attack progress above zero takes priority over the draw track.
	 */
	public static HatchetMotion.Pose pose(boolean katana, float attack, float draw) {
		return attack > 0.0F ? sample(attack, HIT_TIME, katana ? KATANA : BAT) :
				sample(draw, DRAW_TIME, katana ? DRAW_KATANA : DRAW_BAT);
	}

	/**
	 * Handles only the local player's main hand holding a supported item, and only when the player
	 * is neither a spectator nor bound. It then cancels the vanilla hand rendering and draws the
	 * arm and weapon itself.
	 */
	public static void hand(RenderHandEvent event) {
		Minecraft minecraft = Minecraft.getInstance();
		LocalPlayer player = minecraft.player;
		if (player == null || player.isSpectator() || Restraints.bound(player) ||
				event.getHand() != InteractionHand.MAIN_HAND || !supported(player.getMainHandItem()))
			return;
		event.setCanceled(true);
		boolean katana = player.getMainHandItem().is(SurvivorContent.KATANA.get());
		float attack = player.getAttackAnim(event.getPartialTick());
		float draw = drawProgress(player, event.getPartialTick());
		// A left main arm mirrors x, yaw, roll and the x scale.
		float sign = player.getMainArm() == HumanoidArm.RIGHT ? 1.0F : -1.0F;
		HatchetMotion.Pose key = pose(katana, attack, draw);
		float clean = katana ? 0.0F : LucilleItem.cleaning(player.getMainHandItem(),
				player.level().getGameTime(),
				event.getPartialTick()
		);
		// The cleaning wobble adds sin(8πc)·c·(1−c)·20 degrees of roll. It is zero at c = 0 and c
		// = 1, and the c·(1−c) envelope peaks at 0.25, so the wobble never exceeds 5 degrees.
		key = keyPose(key.x(),
				key.y(),
				key.z(),
				key.pitch(),
				key.yaw(),
				key.roll() + (float) Math.sin(clean * Math.PI * 8.0) * clean * (1.0F - clean) * 20.0F
		);
		FirstPersonMeleeArm.renderWidth(event, player, player.getMainArm(), key, 0.72F);
		// The empty off hand shows as a supporting arm only while idle and early in the draw. Its
		// pose is the weapon pose mirrored across x with fixed offsets.
		if (player.getOffhandItem().isEmpty() && attack <= 0.0F && draw < 0.45F) {
			HumanoidArm other = player.getMainArm().getOpposite();
			HatchetMotion.Pose support = keyPose(-key.x() + 0.100F,
					key.y() + 0.100F,
					key.z() + 0.035F,
					key.pitch() + 9.0F,
					-key.yaw() - 12.0F,
					-key.roll() + 18.0F
			);
			FirstPersonMeleeArm.renderWidth(event, player, other, support, 0.65F);
		}
		PoseStack pose = event.getPoseStack();
		// The push and pop keep the event's pose stack balanced. The transforms apply translate,
		// roll, yaw and pitch, then a 0.7 scale, with the x scale negated for a left arm, then a
		// downward shift before drawing.
		pose.pushPose();
		pose.translate(key.x() * sign, key.y(), key.z());
		pose.mulPose(Axis.ZP.rotationDegrees(key.roll() * sign));
		pose.mulPose(Axis.YP.rotationDegrees(key.yaw() * sign));
		pose.mulPose(Axis.XP.rotationDegrees(key.pitch()));
		pose.scale(0.700F * sign, 0.700F, 0.700F);
		pose.translate(0.0F, -0.21875F, 0.0F);
		if (katana)
			WhispererItemRenderer.drawKatana(pose, event.getMultiBufferSource(), event.getPackedLight());
		else
			LucilleRenderer.draw(player.getMainHandItem(),
					pose,
					event.getMultiBufferSource(),
					event.getPackedLight()
			);
		pose.popPose();
	}

	/**
	 * Overrides arm and body rotations on a humanoid model holding a supported item, unless the
	 * entity is bound.
	 */
	public static void model(HumanoidModel<?> humanoid, LivingEntity entity) {
		if (!supported(entity.getMainHandItem()) || Restraints.bound(entity)) return;
		float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
		float attack = entity.getAttackAnim(partial);
		float draw = drawProgress(entity, partial);
		float sign = entity.getMainArm() == HumanoidArm.RIGHT ? 1.0F : -1.0F;
		ModelPart arm = entity.getMainArm() == HumanoidArm.RIGHT ? humanoid.rightArm : humanoid.leftArm;
		ModelPart other = entity.getMainArm() == HumanoidArm.RIGHT ? humanoid.leftArm : humanoid.rightArm;
		boolean katana = entity.getMainHandItem().is(SurvivorContent.KATANA.get());
		HatchetMotion.Pose key = pose(katana, attack, draw);
		// In the lerps below motion 0 gives the fixed pose and 1 the keyed pose: 1 - draw when not
		// attacking; during a swing it rises from 0 to 1 and falls back to 0 at the end.
		float motion = motion(attack, draw);
		// Weight drives the support arm. It is 1 − draw while idle and 0 during a swing, so the
		// off-hand grip fades out as the draw completes.
		float weight = attack > 0.0F ? 0.0F : 1.0F - draw;
		// The per-weapon offsets cancel the rest pose's pitch, yaw and roll. At rest this gives
		// xRot −0.25, yRot 0 and zRot ±0.08 before blending.
		arm.xRot = (attack > 0.0F ? -1.15F : -0.25F) + (key.pitch() + (katana ? 14 : 25)) * 0.018F;
		arm.yRot = sign * (key.yaw() + (katana ? 12 : 18)) * 0.016F;
		arm.zRot = sign * (0.080F + (key.roll() + (katana ? 18 : 12)) * 0.008F);
		// Fully drawn and idle means motion 0, so the arm settles on the fixed values, for example
		// xRot −1.3 for the bat and −0.2 for the katana.
		arm.xRot = lerp(katana ? -0.200F : -1.300F, arm.xRot, motion);
		arm.yRot = lerp(sign * (katana ? -0.080F : -0.250F), arm.yRot, motion);
		arm.zRot = lerp(sign * (katana ? 0.100F : -0.080F), arm.zRot, motion);
		humanoid.body.yRot += (key.yaw() + (katana ? 12 : 18)) * 0.004F * sign;
		// A weight of 0.03 or less leaves the other arm untouched. Above that, its existing pitch
		// is blended toward a raised pose.
		if (entity.getOffhandItem().isEmpty() && weight > 0.030F) {
			other.xRot = other.xRot * (1.0F - weight) + (-1.200F + key.pitch() * 0.008F) * weight;
			other.yRot = sign * 0.600F * weight;
			other.zRot = -sign * 0.350F * weight;
		}
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	/**
	 * Smoothstep of a ramp that rises over the first 0.12 of the attack and falls over the last
	 * 0.18. For example, attack 0.06 gives t = 0.5 and result 0.5, attack 0.5 gives t = 1, and
	 * attack 0.91 gives t = 0.5 again.
	 */
	public static float motion(float attack, float draw) {
		if (attack <= 0.0F) return 1.0F - draw;
		float t = Math.min(1.0F, Math.min(attack / 0.120F, (1.0F - attack) / 0.180F));
		return t * t * (3.0F - 2.0F * t);
	}

	public static void held(
			LivingEntity entity,
			ItemStack stack,
			HumanoidArm arm,
			ArmedModel model,
			PoseStack pose,
			MultiBufferSource buffers,
			int light
	) {
		float sign = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
		// Only the main arm carries the swing. An item in the other arm is posed as if idle.
		float attack = arm == entity.getMainArm() ? entity.getAttackAnim(Minecraft.getInstance().getTimer()
				.getGameTimeDeltaPartialTick(false)) : 0.0F;
		// The bat in the main arm of a humanoid model follows the BentBatArm rig. The rig's hand
		// position is in model pixels, so dividing by 16 gives blocks. The cleaning wobble here
		// has a 12-degree factor, so it stays within 3 degrees.
		if (stack.getItem() instanceof LucilleItem && arm == entity.getMainArm() &&
				model instanceof HumanoidModel<?> humanoid) {
			BentBatArm.Rig rig = BentBatArm.rig(humanoid, entity, arm);
			pose.pushPose();
			pose.translate(rig.hand().x / 16.0F, rig.hand().y / 16.0F, rig.hand().z / 16.0F);
			pose.mulPose(rig.rotation());
			float clean = LucilleItem.cleaning(stack,
					entity.level().getGameTime(),
					Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)
			);
			pose.mulPose(Axis.ZP.rotationDegrees((float) Math.sin(clean * Math.PI * 8.0) *
					clean *
					(1.0F - clean) *
					12.0F));
			pose.scale(0.680F, 0.680F, 0.680F);
			pose.translate(0.0F, -0.21875F, 0.0F);
			LucilleRenderer.draw(stack, pose, buffers, light);
			pose.popPose();
			return;
		}
		// The katana, an off-hand bat or a non-humanoid model falls back to the hand transform
		// plus blended pitch and roll. For example, mid-swing at attack 0.5 the swing pitch is 180
		// + 90 = 270 degrees.
		pose.pushPose();
		model.translateToHand(arm, pose);
		boolean katana = stack.is(SurvivorContent.KATANA.get());
		float draw = drawProgress(entity,
				Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)
		);
		float motion = motion(attack, draw);
		pose.translate(sign * 0.025, 0.65, -0.035);
		pose.mulPose(Axis.XP.rotationDegrees(lerp(katana ? -25.0F : 190.0F,
				180.0F + 90.0F * (float) Math.sin(Math.PI * attack),
				motion
		)));
		float clean = katana ? 0.0F : LucilleItem.cleaning(stack,
				entity.level().getGameTime(),
				Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)
		);
		pose.mulPose(Axis.ZP.rotationDegrees(sign * (lerp(katana ? 22.0F : -55.0F, -22.0F + attack * 12.0F,
						motion
				) +
				(float) Math.sin(clean * Math.PI * 8.0) * clean * (1.0F - clean) * 12.0F)));
		float scale = katana ? 0.620F : 0.680F;
		pose.scale(scale * sign, scale, scale);
		pose.translate(0.0F, -0.21875F, 0.0F);
		if (stack.is(SurvivorContent.KATANA.get()))
			WhispererItemRenderer.drawKatana(pose, buffers, light);
		else
			LucilleRenderer.draw(stack, pose, buffers, light);
		pose.popPose();
	}
}
