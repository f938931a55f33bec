/*
 * Animates the belt hatchet on the client: drawing and stowing it, equipping it, carrying it while
 * crouching and swinging it, in both first and third person. Network messages fill the per-player
 * action and slot maps. The client tick applies slot changes, smooths the crouch weight and
 * expires old actions. Render hooks then read that state: the player-render pre/post pair saves
 * and restores arm scales around poseArm's stretching, Layer draws the hatchet at the hand, and
 * firstPerson replaces vanilla hand rendering. Machete and pistol actions are handed to their own
 * clients.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.BeltItem;
import com.telvovex.rickgrimesbelt.BeltNetwork;
import com.telvovex.rickgrimesbelt.DrawnHatchetSlot;
import com.telvovex.rickgrimesbelt.HatchetActions;
import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.MeleeThirdPersonRig;
import com.telvovex.rickgrimesbelt.PouchItem;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.RickGrimesBeltMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Quaternionf;

@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class HatchetAnimationClient {
  /**
   * One draw or stow action: started is the game tick it began, and drawing selects which duration
   * divides the elapsed time.
   */
  public record State(boolean drawing, long started) {
    /**
     * Progress is elapsed ticks plus the partial tick, divided by DRAW_TICKS or STOW_TICKS, then
     * passed through HatchetMotion.clamp.
     */
    public float progress(LivingEntity p, float partial) {
      return HatchetMotion.clamp(
          ((float) (p.level().getGameTime() - started) + partial)
              / (drawing ? HatchetActions.DRAW_TICKS : HatchetActions.STOW_TICKS));
    }
  }

  /**
   * Latest action per player UUID. Entries are removed on a stop message, or by the tick once more
   * than 80 ticks have passed since started.
   */
  private static final Map<UUID, State> STATES = new HashMap<>();
  /**
   * Holds the newest slot message per player until the next client tick finds that player in the
   * level. A second message arriving before then replaces the first.
   */
  private static final Map<UUID, BeltNetwork.HatchetSlot> SLOT_UPDATES = new HashMap<>();

  /**
   * Crouch weight for one player, kept as the last two tick values so render code can interpolate
   * between them.
   */
  private static final class Stance {
    float previous;
    float current;

    Stance(float v) {
      current = v;
      previous = v;
    }
  }

  private static final Map<UUID, Stance> STANCES = new HashMap<>();
  private record RenderFrame(AbstractClientPlayer player, float right, float left,
      float rightSleeve, float leftSleeve) {
  }
  /**
   * Stack of frames pushed by pre and popped by post. Each frame stores arm and sleeve yScale, so
   * the stretch that poseArm applies does not carry over into the next render of the shared model.
   */
  private static final Deque<RenderFrame> RENDERING = new ArrayDeque<>();
  public static final HumanoidModel.ArmPose CARRY = HumanoidModel.ArmPose.ITEM;
  /**
   * Hatchet-in-hand flag from the previous tick, used to spot the tick on which the hatchet was
   * equipped.
   */
  private static boolean wasHolding;
  /**
   * Ticks since the hatchet entered the main hand, capped at 40. Values below 22 play the
   * first-person equip toss.
   */
  private static int equippedTicks;
  /**
   * Time of the local player's last accepted hatchet swing, in game ticks plus partial tick. -1000
   * means no swing.
   */
  private static double attackStarted = -1_000;

  private HatchetAnimationClient() {
  }

  /**
   * Machete and pistol messages go to their own clients before any hatchet state is touched.
   */
  public static void receive(BeltNetwork.HatchetAnimation m) {
    if (m.machete()) {
      MacheteAnimationClient.receive(m);
      return;
    }
    if (m.pistol()) {
      HolsterAnimationClient.receive(m);
      return;
    }
    LocalPlayer local = Minecraft.getInstance().player;
    // A new action for the local player cancels any swing timing in progress.
    if (local != null && m.player().equals(local.getUUID())) {
      attackStarted = -1_000;
    }
    if (m.stop()) {
      STATES.remove(m.player());
    } else {
      STATES.put(m.player(), new State(m.drawing(), m.started()));
    }
  }

  /**
   * Melee and knife clients see every swing. The hatchet timer reacts only to the local player's
   * main-hand swing with no action running and the equip toss finished.
   */
  public static void swing(LivingEntity entity, InteractionHand hand) {
    MeleeAnimationClient.swing(entity, hand);
    KnifeAnimationClient.swing(entity, hand);
    Minecraft mc = Minecraft.getInstance();
    if (entity == mc.player
        && hand == InteractionHand.MAIN_HAND
        && state(entity) == null
        && equippedTicks >= 22
        && entity.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get())) {
      final double now = entity.level().getGameTime() + mc.getTimer().getGameTimeDeltaPartialTick(false);
      // A swing starts a new timer only if at least 12 ticks have passed since the last one, so
      // quick repeat swings keep the first start time.
      if (now - attackStarted >= 12) attackStarted = now;
    }
  }

  public static void receiveSlot(BeltNetwork.HatchetSlot m) {
    SLOT_UPDATES.put(m.player(), m);
  }

  /**
   * Returns null both when nothing is stored and when the stored action has finished at partial 0,
   * so finished actions count as absent even before the tick purges them.
   */
  public static State state(LivingEntity p) {
    State s = STATES.get(p.getUUID());
    return s == null || s.progress(p, 0) >= 1 ? null : s;
  }

  public static AbstractClientPlayer renderingEntity() {
    return RENDERING.isEmpty() ? null : RENDERING.peek().player();
  }

  public static boolean actionItemVisible(LivingEntity p, float partial) {
    State s = state(p);
    return s != null && HatchetMotion.itemInHand(s.drawing(), s.progress(p, partial));
  }

  @SubscribeEvent
  public static void tick(ClientTickEvent.Post e) {
    Minecraft mc = Minecraft.getInstance();
    // With no player or level there is nothing to animate, so all shared state goes back to its
    // initial values.
    if (mc.player == null || mc.level == null) {
      MeleeAnimationClient.clear();
      STATES.clear();
      STANCES.clear();
      RENDERING.clear();
      SLOT_UPDATES.clear();
      wasHolding = false;
      equippedTicks = 0;
      attackStarted = -1_000;
      return;
    }
    Set<UUID> present = new HashSet<>();
    for (AbstractClientPlayer player : mc.level.players()) {
      var update = SLOT_UPDATES.remove(player.getUUID());
      if (update != null) {
        // changed records whether the active flag flips. The main-hand stack is copied before set,
        // so TaczHandClient receives the stack as it was before this update.
        boolean changed = DrawnHatchetSlot.active(player) != update.active();
        ItemStack previous = player.getMainHandItem().copy();
        DrawnHatchetSlot.set(player, update.stack(), update.active());
        if (player == mc.player
            && changed
            && (HatchetActions.isPistol(previous)
                || HatchetActions.isPistol(update.stack()))) {
          com.telvovex.rickgrimesbelt.client.TaczHandClient.changed(
              mc.player, previous);
        }
      }
      // A slot left active but empty is turned off once no action is running for that player.
      if (DrawnHatchetSlot.active(player)
          && DrawnHatchetSlot.get(player).isEmpty()
          && state(player) == null) {
        DrawnHatchetSlot.set(player, ItemStack.EMPTY, false);
      }
      present.add(player.getUUID());
      float target = player.isCrouching() ? 1 : 0;
      // A new player's stance starts at its target, so it does not ease in from standing.
      Stance stance = STANCES.computeIfAbsent(player.getUUID(), id -> new Stance(target));
      stance.previous = stance.current;
      // The weight moves at most 0.18 per tick. From 0 to 1 it passes 0.18, 0.36, 0.54, 0.72 and
      // 0.90, and reaches 1 on the sixth tick.
      stance.current = Mth.approach(stance.current, target, .18f);
    }
    // Drops stances of players who are no longer in the level.
    STANCES.keySet().retainAll(present);
    boolean holding = mc.player.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get());
    // Equipping restarts the count at 0. Each later tick holding the hatchet adds 1, so the toss
    // ends 22 ticks after equipping.
    if (holding && !wasHolding) {
      equippedTicks = 0;
    } else if (holding) {
      equippedTicks = Math.min(40, equippedTicks + 1);
    }
    // While a draw or stow runs, the count is forced past the toss threshold, so no equip toss
    // follows the action.
    if (state(mc.player) != null) equippedTicks = 22;
    wasHolding = holding;
    if (!holding) attackStarted = -1_000;
    STATES.entrySet().removeIf(entry -> mc.level.getGameTime() - entry.getValue().started() > 80);
  }

  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void pre(RenderPlayerEvent.Pre e) {
    // A frame is pushed for every player, even one with no action, so post can pop it
    // unconditionally.
    if (!(e.getEntity() instanceof AbstractClientPlayer p)) return;
    PlayerModel<AbstractClientPlayer> m = e.getRenderer().getModel();
    RENDERING.push(new RenderFrame(
        p,
        m.rightArm.yScale,
        m.leftArm.yScale,
        m.rightSleeve.yScale,
        m.leftSleeve.yScale));
    State s = state(p);
    if (s == null) return;
    HumanoidArm a = p.getMainArm();
    // The main arm takes the item pose. The other arm takes it too only if the offhand is empty,
    // so a held offhand item keeps its own pose.
    if (a == HumanoidArm.RIGHT) {
      m.rightArmPose = CARRY;
      if (p.getOffhandItem().isEmpty()) m.leftArmPose = CARRY;
    } else {
      m.leftArmPose = CARRY;
      if (p.getOffhandItem().isEmpty()) m.rightArmPose = CARRY;
    }
  }

  @SubscribeEvent
  public static void post(RenderPlayerEvent.Post e) {
    // Pops only when the top frame belongs to this entity, so a post without a matching pre leaves
    // other players' frames in place.
    if (RENDERING.isEmpty() || RENDERING.peek().player() != e.getEntity()) return;
    RenderFrame old = RENDERING.pop();
    PlayerModel<AbstractClientPlayer> m = e.getRenderer().getModel();
    m.rightArm.yScale = old.right();
    m.leftArm.yScale = old.left();
    m.rightSleeve.yScale = old.rightSleeve();
    m.leftSleeve.yScale = old.leftSleeve();
  }

  /**
   * Uses one of three poses. During an action, reach raises and extends the arms. During a melee
   * swing, it defers to MeleeAnimationClient. Otherwise it applies the idle carry, blended by
   * crouch weight.
   */
  public static void poseArm(HumanoidModel<?> model, LivingEntity p, HumanoidArm a) {
    ModelPart part = a == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
    float side = a == HumanoidArm.RIGHT ? 1 : -1;
    float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    State s = state(p);
    if (s != null) {
      float progress = s.progress(p, partial);
      float reach = HatchetMotion.reach(s.drawing(), progress);
      if (a == p.getMainArm()) {
        final float targetZ = a == HumanoidArm.RIGHT ? -.89f : .1f;
        part.xRot = HatchetMotion.mix(-.08f, -.10f, reach);
        part.yRot = 0;
        part.zRot = HatchetMotion.mix(side * .08f, targetZ, reach);
        // At full reach the right arm moves 1 unit right and down, and its yScale becomes 1.22.
        // The left arm gets 0.78 instead; post restores both afterwards.
        part.x += a == HumanoidArm.RIGHT ? reach : -reach;
        part.y += reach;
        part.yScale = 1 + (a == HumanoidArm.RIGHT ? .22f : -.22f) * reach;
        PouchReach.apply(model, p, PouchType.AXE, reach);
      } else {
        // The off arm only lifts slightly with reach, which helps the draw without taking the
        // item.
        part.xRot = -.34f * reach;
        part.zRot = side * .16f * reach;
        part.yRot = 0;
      }
      return;
    }
    if (MeleeAnimationClient.progress(p, partial) >= 0
        && MeleeAnimationClient.progress(p, partial) < 1) {
      float carryWeight = ready(p, partial);
      // As crouch weight goes from 0 to 1, the hand rotation goes from yaw 180 and roll side*180
      // to none, and pitch goes from -13 to -5 degrees. These are the same angles heldAtArm uses
      // for the hatchet mesh.
      Quaternionf carry = new Quaternionf()
          .rotateY((float) Math.toRadians(180 * (1 - carryWeight)))
          .rotateZ((float) Math.toRadians(side * HatchetMotion.mix(180, 0, carryWeight)))
          .rotateX((float) Math.toRadians(HatchetMotion.mix(-13, -5, carryWeight)));
      MeleeAnimationClient.poseThirdArm(
          part,
          p,
          a,
          HatchetMotion.mix(-.08f, -.68f, carryWeight),
          0,
          side * HatchetMotion.mix(.08f, -.12f, carryWeight),
          carry,
          9.5f);
      return;
    }
    float carryWeight = ready(p, partial);
    // Standing (weight 0) keeps 30% of the vanilla swing minus 0.08. Crouching (weight 1) fixes
    // the arm at -0.68, with zRot of side*0.08 and -side*0.12 respectively.
    part.xRot = HatchetMotion.mix(part.xRot * .30f - .08f, -.68f, carryWeight);
    part.yRot = 0;
    part.zRot = side * HatchetMotion.mix(.08f, -.12f, carryWeight);
  }

  // Smoothed crouch weight: 0 standing, 1 crouching.
  private static float ready(LivingEntity p, float partial) {
    // With no stance yet, for example before the first tick sees this player, the raw crouch flag
    // is used without smoothing.
    if (p == null) return 0;
    Stance stance = STANCES.get(p.getUUID());
    return stance == null
        ? p.isCrouching() ? 1 : 0
        : HatchetMotion.mix(stance.previous, stance.current, partial);
  }

  public static void applyAttackPose(HumanoidModel<?> model, LivingEntity p) {
    final float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    // Only an idle hatchet holder in the middle of a melee swing gets the attack pose. Outside the
    // swing's 0 to 1 range, the model's pose is left unchanged.
    if (state(p) != null || !p.getMainHandItem().is(RickGrimesBeltMod.HATCHET.get())) return;
    if (MeleeAnimationClient.progress(p, partial) >= 0
        && MeleeAnimationClient.progress(p, partial) < 1) {
      poseArm(model, p, p.getMainArm());
    }
  }

  public static void heldAtArm(
      PoseStack poses,
      MultiBufferSource buffers,
      int light,
      HumanoidArm a,
      LivingEntity p,
      float progress,
      State action,
      float armStretch,
      boolean foil) {
    final float side = a == HumanoidArm.RIGHT ? 1 : -1;
    // Moves from the hand origin to the grip point, 1 pixel toward the arm's outer side and 9.5
    // pixels down.
    poses.translate(-side / 16f, 9.5f / 16f, 0);
    // Undoes the arm's stretch so the mesh keeps its size. A yScale of 1.22 gives a scale of about
    // 0.82.
    if (armStretch != 1) poses.scale(1, 1 / armStretch, 1);
    float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    float ready = ready(p, partial);
    float flip = HatchetMotion.mix(180, 0, ready);
    float grip = HatchetMotion.mix(8.400001f, 3.25f, ready);
    float yaw = 180 * (1 - ready);
    // An action blends away the crouch flip and yaw and brings the grip toward 0.5 pixels, so the
    // hatchet lines up with the hand as it leaves or enters the belt.
    if (action != null) {
      float reach = HatchetMotion.reach(action.drawing(), progress);
      flip = HatchetMotion.mix(flip, 0, reach);
      grip = HatchetMotion.mix(grip, .5f, reach);
      yaw *= (1 - reach);
    }
    var strike = action == null
        && MeleeAnimationClient.progress(p, partial) >= 0
        && MeleeAnimationClient.progress(p, partial) < 1
        ? MeleeAnimationClient.thirdStrike(p)
        : null;
    // During a melee strike the rig rotation replaces the carry angles. The grip offset moves
    // toward 5.8 pixels as the strike weight rises.
    if (strike != null) {
      poses.mulPose(MeleeThirdPersonRig.relative(strike));
      poses.scale(side, 1, 1);
      poses.translate(0, -HatchetMotion.mix(grip, 5.8f, strike.weight()) / 16f, 0);
      HatchetMesh.draw(poses, buffers, light, foil);
      return;
    }
    poses.mulPose(Axis.YP.rotationDegrees(yaw));
    poses.mulPose(Axis.ZP.rotationDegrees(side * flip));
    float tilt = HatchetMotion.mix(-13, -5, ready);
    if (action != null) tilt = HatchetMotion.mix(tilt, -5, HatchetMotion.reach(action.drawing(), progress));
    poses.mulPose(Axis.XP.rotationDegrees(tilt));
    poses.translate(0, -grip / 16f, 0);
    HatchetMesh.draw(poses, buffers, light, foil);
  }

  @SubscribeEvent(priority = EventPriority.HIGH)
  public static void firstPerson(RenderHandEvent e) {
    var mc = Minecraft.getInstance();
    var p = mc.player;
    // Machete states and a held machete leave hand rendering to other handlers.
    if (p == null || p.isSpectator() || MacheteAnimationClient.state(p) != null || p.getMainHandItem().is(RickGrimesBeltMod.MACHETE.get())) return;
    State s = state(p);
    boolean main = e.getHand() == InteractionHand.MAIN_HAND;
    boolean ourItem = e.getItemStack().is(RickGrimesBeltMod.HATCHET.get());
    // Pouches and belts get their own carried-hand render whenever no hatchet action runs.
    if (s == null && (e.getItemStack().getItem() instanceof PouchItem || e.getItemStack().getItem() instanceof BeltItem)) {
      renderCarrier(e, p, main ? p.getMainArm() : p.getMainArm().getOpposite());
      return;
    }
    // The offhand pass draws only the free arm reaching during an action. Vanilla is cancelled
    // even while reach is still 0.05 or below, when no arm is drawn yet.
    if (!main) {
      if (s != null && e.getItemStack().isEmpty()) {
        e.setCanceled(true);
        float progress = s.progress(p, e.getPartialTick());
        float reach = HatchetMotion.reach(s.drawing(), progress);
        if (reach > .05f) {
          renderFirstArm(e, p, p.getMainArm().getOpposite(),
              -.48f, -1.12f + reach * .42f, -.70f, reach);
        }
      }
      return;
    }
    if (!ourItem && s == null) return;

    e.setCanceled(true);
    float partial = e.getPartialTick();
    float side = p.getMainArm() == HumanoidArm.RIGHT ? 1 : -1;
    // toss covers both the draw action and the equip animation. For example, with equippedTicks at
    // 11 and partial 0.5, the progress is 11.5/22, about 0.52.
    boolean toss = s != null
        ? s.drawing()
        : equippedTicks < 22;
    float motionProgress = s != null
        ? s.progress(p, partial)
        : toss ? HatchetMotion.clamp((equippedTicks + partial) / 22f) : 1;
    HatchetMotion.Pose pose = HatchetMotion.firstPerson(s == null || s.drawing(), motionProgress);
    float attackProgress = MeleeAnimationClient.progress(p, partial);
    // The attack pose replaces the motion pose only when idle and past the toss.
    boolean attacking = s == null && !toss && attackProgress >= 0 && attackProgress < 1;
    if (attacking) pose = MeleeAnimationClient.firstPersonPose(p, partial);
    float x = pose.x() * side;
    float y = pose.y();
    float z = pose.z();
    if (s == null && !toss) {
      float walk = p.walkDistO + (p.walkDist - p.walkDistO) * partial;
      // Walk bob amplitude is horizontal speed times 0.12, capped at 0.018; a speed of 0.1 gives
      // 0.012. The bob is off while attacking.
      float move = attacking ? 0 : (float) Math.min(
          .018f, p.getDeltaMovement().horizontalDistance() * .12f);
      x += (float) Math.sin(walk * 2) * move;
      y += (float) Math.cos(walk * 4) * move * .6f;
    }
    HatchetMotion.Pose firstPersonHand =
        HatchetMotion.firstPersonHand(s == null || s.drawing(), motionProgress);
    // Outside a toss, x is multiplied by side a second time, so the hand pose gets the pose's own
    // x plus the bob times side.
    HatchetMotion.Pose handPose = toss
        ? new HatchetMotion.Pose(
            firstPersonHand.x(), firstPersonHand.y(), firstPersonHand.z(),
            pose.pitch(), pose.yaw(), pose.roll())
        : new HatchetMotion.Pose(x * side, y, z, pose.pitch(), pose.yaw(), pose.roll());
    // The arm is drawn before the item checks, so it stays visible in phases where the hatchet is
    // not in the hand.
    FirstPersonMeleeArm.render(e, p, p.getMainArm(), handPose);
    if (toss && !HatchetMotion.itemInHand(true, motionProgress)) return;
    if (s != null && !HatchetMotion.itemInHand(s.drawing(), s.progress(p, partial))) return;
    var ps = e.getPoseStack();
    ps.pushPose();
    ps.translate(x, y, z);
    ps.mulPose(Axis.ZP.rotationDegrees(pose.roll() * side));
    ps.mulPose(Axis.XP.rotationDegrees(pose.pitch()));
    ps.mulPose(Axis.YP.rotationDegrees(pose.yaw() * side));
    // Mirrors the mesh for a left main arm and flips it vertically. The grip is then 5.8 pixels,
    // or the toss's own grip while tossing.
    ps.scale(side, -1, 1);
    ps.translate(0, -(toss ? HatchetMotion.firstPersonGrip(motionProgress) : 5.8f) / 16f, 0);
    HatchetMesh.draw(ps, e.getMultiBufferSource(), e.getPackedLight(), p.getMainHandItem().hasFoil());
    ps.popPose();
  }

  private static void renderCarrier(
      RenderHandEvent e, AbstractClientPlayer p, HumanoidArm arm) {
    e.setCanceled(true);
    float side = arm == HumanoidArm.RIGHT ? 1 : -1;
    // Equip progress lowers the arm and item by up to 0.6. wave peaks mid-swing: a swing of 0.25
    // gives sqrt 0.5, and sin(pi/2) = 1, which moves both 0.08 inward.
    float lower = e.getEquipProgress() * .60f;
    float wave = (float) Math.sin(Math.sqrt(e.getSwingProgress()) * Math.PI);
    renderFirstArm(e, p, arm,
        side * (.44f - wave * .08f), -.45f - lower, -.74f, 0);
    var ps = e.getPoseStack();
    ps.pushPose();
    ps.translate(side * (.56f - wave * .08f), -.52f - lower, -.72f);
    var display = arm == HumanoidArm.RIGHT
        ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
        : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
    Minecraft.getInstance().getItemRenderer().renderStatic(
        p, e.getItemStack(), display, arm == HumanoidArm.LEFT, ps,
        e.getMultiBufferSource(), p.level(), e.getPackedLight(),
        OverlayTexture.NO_OVERLAY,
        p.getId());
    ps.popPose();
  }

  public static void renderFirstArm(
      RenderHandEvent e,
      AbstractClientPlayer p,
      HumanoidArm arm,
      float x,
      float y,
      float z,
      float reach) {
    renderFirstArm(e, p, arm, x, y, z, reach, 0, 0, 0);
  }

  /**
   * Draws one bare arm and its sleeve in first person from the player renderer's model. The parts'
   * pose and visibility are saved first and restored after, because the same model parts are used
   * for world rendering.
   */
  public static void renderFirstArm(
      RenderHandEvent e,
      AbstractClientPlayer p,
      HumanoidArm arm,
      float x,
      float y,
      float z,
      float reach,
      float xRotDegrees,
      float yRotDegrees,
      float zRotDegrees) {
    if (p.isInvisible()) return;
    var minecraft = Minecraft.getInstance();
    @SuppressWarnings("unchecked")
    var renderer = (PlayerRenderer) minecraft.getEntityRenderDispatcher()
        .getRenderer(p);
    var model = renderer.getModel();
    ModelPart part = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
    ModelPart sleeve =
        arm == HumanoidArm.RIGHT ? model.rightSleeve : model.leftSleeve;
    PartPose old = part.storePose(), oldSleeve = sleeve.storePose();
    boolean visible = part.visible, sleeveVisible = sleeve.visible;
    float side = arm == HumanoidArm.RIGHT ? 1 : -1;
    var ps = e.getPoseStack();
    ps.pushPose();
    ps.translate(x, y, z);
    ps.mulPose(Axis.ZP.rotationDegrees(zRotDegrees));
    ps.mulPose(Axis.YP.rotationDegrees(yRotDegrees));
    ps.mulPose(Axis.XP.rotationDegrees(xRotDegrees));
    // After the caller's offset and rotations, the arm yaws 10 degrees outward, turns 15 degrees
    // more at full reach, and pitches -60. The translate then cancels the part's pivot, placing
    // the shoulder relative to the grip point used elsewhere.
    ps.mulPose(Axis.YP.rotationDegrees(-10 * side + reach * 15));
    ps.mulPose(Axis.XP.rotationDegrees(-60));
    ps.translate(-part.x / 16f + side / 16f,
        -part.y / 16f - 9.5f / 16f, -part.z / 16f);
    part.setRotation(0, 0, 0);
    sleeve.copyFrom(part);
    part.visible = true;
    // The sleeve copies the zeroed arm pose, and the player's skin settings decide whether it is
    // shown.
    sleeve.visible = p.isModelPartShown(arm == HumanoidArm.RIGHT
        ? PlayerModelPart.RIGHT_SLEEVE : PlayerModelPart.LEFT_SLEEVE);
    var vc = e.getMultiBufferSource().getBuffer(RenderType.entityTranslucent(
        com.telvovex.rickgrimesbelt.client.CrmClient.armTexture(
            p, p.getSkin().texture())));
    part.render(ps, vc, e.getPackedLight(), OverlayTexture.NO_OVERLAY);
    sleeve.render(ps, vc, e.getPackedLight(), OverlayTexture.NO_OVERLAY);
    part.loadPose(old);
    sleeve.loadPose(oldSleeve);
    part.visible = visible;
    sleeve.visible = sleeveVisible;
    ps.popPose();
  }

  /**
   * Draws the hatchet in the third-person hand only during the part of a draw or stow when
   * HatchetMotion reports it in hand. Outside an action, the held item is drawn by other code.
   */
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
      var a = state(p);
      if (a == null || p.isInvisible()) return;
      float progress = a.progress(p, partial);
      if (!HatchetMotion.itemInHand(a.drawing(), progress)) return;
      ps.pushPose();
      HumanoidArm arm = p.getMainArm();
      getParentModel().translateToHand(arm, ps);
      // Passes on the yScale that poseArm may have stretched, so heldAtArm can cancel the stretch
      // on the mesh.
      float stretch = (arm == HumanoidArm.RIGHT ? getParentModel().rightArm : getParentModel().leftArm).yScale;
      heldAtArm(
          ps,
          buffers,
          light,
          arm,
          p,
          progress,
          a,
          stretch,
          p.getMainHandItem().hasFoil());
      ps.popPose();
    }
  }
}
