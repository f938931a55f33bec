/*
 * Client-side handlers for the prison items. They stop a held use key from repeating Molotov uses,
 * and replace first-person hand rendering for the Zippo, Molotov and baton with posed meshes and
 * arms. They also add a visor layer to player renderers and register the projectile renderer. The
 * molotovPressConsumed flag is shared across the input handlers: the first accepted main-hand use
 * sets it, and a use-key release, or a tick ending without the key held, clears it. Hand animation
 * mixes fixed keyframe poses by item ages in ticks taken from PrisonItemRenderer.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.HatchetMotion;
import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.prison.MolotovItem;
import com.telvovex.rickgrimesbelt.prison.MolotovProjectile;
import com.telvovex.rickgrimesbelt.prison.PoliceBatonItem;
import com.telvovex.rickgrimesbelt.prison.PrisonContent;
import com.telvovex.rickgrimesbelt.prison.ZippoItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import org.lwjgl.glfw.GLFW;

/** Client-only event/render wiring for the prison weapons: first-person poses, the visor layer, and the projectile renderer. */
@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class PrisonClient {
    /**
     * True once a main-hand Molotov use has gone through in the current press; while it is set,
     * further use triggers are cancelled, so one press gives one use.
     */
    private static boolean molotovPressConsumed;

    @SubscribeEvent
    public static void releaseMouse(InputEvent.MouseButton.Pre e) {
        if (e.getAction() == GLFW.GLFW_RELEASE && Minecraft.getInstance().options.keyUse.matchesMouse(e.getButton()))
            molotovPressConsumed = false;
    }

    @SubscribeEvent
    public static void releaseKey(InputEvent.Key e) {
        if (e.getAction() == GLFW.GLFW_RELEASE && Minecraft.getInstance().options.keyUse.matches(e.getKey(), e.getScanCode()))
            molotovPressConsumed = false;
    }

    @SubscribeEvent
    public static void inputTick(ClientTickEvent.Post e) {
        // Clears the flag at each tick end when the key is not held, which covers a release that
        // neither input handler matched.
        if (!Minecraft.getInstance().options.keyUse.isDown()) molotovPressConsumed = false;
    }

    /**
     * Highest priority so the cancel happens before other listeners react. The handler acts only
     * for a use trigger while the main hand holds a Molotov. It then cancels any off-hand trigger,
     * and any repeat within the same press, and also suppresses the swing.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void separateMolotovClick(InputEvent.InteractionKeyMappingTriggered e) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (!e.isUseItem() || p == null || !(p.getMainHandItem().getItem() instanceof MolotovItem)) return;
        if (e.getHand() == InteractionHand.OFF_HAND || molotovPressConsumed) {
            e.setCanceled(true);
            e.setSwingHand(false);
        } else {
            molotovPressConsumed = true;
        }
    }

    private static HatchetMotion.Pose pose(float x, float y, float z, float pitch, float yaw, float roll) {
        return new HatchetMotion.Pose(x, y, z, pitch, yaw, roll);
    }

    /**
     * The weight passes through smooth, which clamps it to 0..1, so values outside that range hold
     * an end pose; for example t = 0.25 gives 0.25 * 0.25 * 2.5 = 0.15625.
     */
    private static HatchetMotion.Pose blend(HatchetMotion.Pose a, HatchetMotion.Pose b, float t) {
        t = PrisonItemRenderer.smooth(t);
        return pose(a.x() + (b.x() - a.x()) * t, a.y() + (b.y() - a.y()) * t, a.z() + (b.z() - a.z()) * t,
            a.pitch() + (b.pitch() - a.pitch()) * t, a.yaw() + (b.yaw() - a.yaw()) * t, a.roll() + (b.roll() - a.roll()) * t);
    }

    private static void transform(PoseStack ps, HatchetMotion.Pose key, HumanoidArm arm, float scale) {
        // For the left arm, x, roll and yaw are negated so the pose mirrors; pitch, y and z stay
        // the same. Rotations apply after the translation in Z, Y, X order, then the uniform
        // scale.
        float sign = arm == HumanoidArm.RIGHT ? 1F : -1F;
        ps.translate(key.x() * sign, key.y(), key.z());
        ps.mulPose(Axis.ZP.rotationDegrees(key.roll() * sign));
        ps.mulPose(Axis.YP.rotationDegrees(key.yaw() * sign));
        ps.mulPose(Axis.XP.rotationDegrees(key.pitch()));
        ps.scale(scale, scale, scale);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent e) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // Spectators and bound players keep vanilla hand rendering.
        if (p == null || p.isSpectator() || Restraints.bound(p)) return;
        ItemStack stack = p.getItemInHand(e.getHand());
        boolean molotov = stack.getItem() instanceof MolotovItem;
        boolean lighting = MolotovItem.started(p.getMainHandItem()) > 0L;
        float now = PrisonItemRenderer.time();
        // While the main-hand Molotov is being lit, the off-hand pass draws nothing; the main-hand
        // pass draws the lighter in the other arm instead.
        if (e.getHand() == InteractionHand.OFF_HAND && lighting) {
            e.setCanceled(true);
            return;
        }
        // Other items return without cancelling, so vanilla draws them.
        if (!(stack.getItem() instanceof ZippoItem) && !molotov && !(stack.getItem() instanceof PoliceBatonItem)) return;
        e.setCanceled(true);

        HumanoidArm side = e.getHand() == InteractionHand.MAIN_HAND ? p.getMainArm() : p.getMainArm().getOpposite();
        PoseStack ps = e.getPoseStack();

        if (stack.getItem() instanceof ZippoItem item) {
            // a counts ticks since ZippoStart, or is 999 when that key is absent. While busy, the
            // pose moves from a raised key to rest over 6 ticks. The press curve rises from 0
            // after tick 11, peaks at 13.5 and returns to 0 at 16.
            float a = PrisonItemRenderer.age(stack, "ZippoStart", now);
            HatchetMotion.Pose rest = pose(0.29F, -0.38F, -0.64F, -8F, -12F, -5F);
            HatchetMotion.Pose key = ZippoItem.busy(stack)
                ? blend(pose(0.4F, -0.72F, -0.48F, 35F, 25F, 25F), rest, a / 6F) : rest;
            float press = ZippoItem.busy(stack)
                ? (float) Math.sin(Math.PI * PrisonItemRenderer.smooth((a - 11F) / 5F)) : 0F;
            FirstPersonMeleeArm.renderWidth(e, p, side, key, 0.52F);
            FirstPersonMeleeArm.thumb(e, p, side, key, press);
            ps.pushPose();
            // This extra offset before the pose transform is also applied to the lighter in the
            // Molotov branch.
            ps.translate(0F, 0.07F, 0.045F);
            transform(ps, key, side, 0.49F);
            PrisonMeshes.zippo(ps, e.getMultiBufferSource(), e.getPackedLight(), item.finish,
                PrisonItemRenderer.lid(stack, now), press, ZippoItem.lit(stack) || (ZippoItem.busy(stack) && a >= 16F), now);
            ps.popPose();
            return;
        }

        if (molotov) {
            float a = PrisonItemRenderer.age(stack, "MolotovStart", now);
            HatchetMotion.Pose key = pose(0.28F, -0.43F, -0.74F, 0F, -8F, -9F);
            if (MolotovItem.started(stack) > 0L) {
                // The weight is the smaller of a ramp up over the first 8 ticks and a ramp down
                // over the last 8 ticks before IGNITION_TICKS, so the bottle tilts in and back
                // out.
                key = blend(key, pose(0.21F, -0.40F, -0.71F, -8F, 8F, 12F), Math.min(a / 8F, (MolotovItem.IGNITION_TICKS - a) / 8F));
            }
            FirstPersonMeleeArm.renderWidth(e, p, side, key, 0.70F);
            ps.pushPose();
            transform(ps, key, side, 0.68F);
            PrisonItemRenderer.bottle(stack, ps, e.getMultiBufferSource(), e.getPackedLight(), now);
            // The bottle's flame appears from tick 25 of lighting.
            if (MolotovItem.started(stack) > 0L && a >= 25F) {
                PrisonMeshes.fire(ps, e.getMultiBufferSource(), 0.1125F, 0.5375F, 0.009375F, 0.08125F, 0.25F, now);
            }
            ps.popPose();
            if (MolotovItem.started(stack) > 0L) {
                HumanoidArm other = side.getOpposite();
                HatchetMotion.Pose draw = pose(0.42F, -0.80F, -0.47F, 48F, -18F, 25F);
                HatchetMotion.Pose contact = pose(-0.21F, -0.24F, -0.71F, 0F, 8F, -10F);
                // The lighter moves from the draw pose to the contact pose over 8 ticks and
                // returns over the final 6 before IGNITION_TICKS.
                HatchetMotion.Pose lighter = blend(draw, contact, Math.min(a / 8F, (MolotovItem.IGNITION_TICKS - a) / 6F));
                // The strike curve peaks at tick 15.5 and returns to 0 at tick 18.
                float strike = (float) Math.sin(Math.PI * PrisonItemRenderer.smooth((a - 13F) / 5F));
                FirstPersonMeleeArm.renderWidth(e, p, other, lighter, 0.65F);
                FirstPersonMeleeArm.thumb(e, p, other, lighter, strike);
                ps.pushPose();
                ps.translate(0F, 0.07F, 0.045F);
                transform(ps, lighter, other, 0.48F);
                // The lid opens between ticks 7 and 12 and closes between ticks 28 and 33; the
                // flame shows only from tick 17 until before tick 29.
                float open = PrisonItemRenderer.smooth((a - 7F) / 5F) * (1F - PrisonItemRenderer.smooth((a - 28F) / 5F));
                PrisonMeshes.zippo(ps, e.getMultiBufferSource(), e.getPackedLight(), 0, open, strike, a >= 17F && a < 29F, now);
                ps.popPose();
            }
            return;
        }

        float attack = p.getAttackAnim(e.getPartialTick());
        // The arc peaks at attack 0.5; at arc 1 the pose is x -0.16, y -0.32, pitch -66, yaw 63
        // and roll 79 degrees.
        float arc = (float) Math.sin(Math.PI * attack);
        HatchetMotion.Pose key = pose(0.32F - arc * 0.48F, -0.44F + arc * 0.12F, -0.79F,
            -18F - arc * 48F, -12F + arc * 75F, -16F + arc * 95F);
        FirstPersonMeleeArm.renderWidth(e, p, side, key, 0.72F);
        ps.pushPose();
        transform(ps, key, side, 0.62F);
        PrisonMeshes.BATON.draw(ps, e.getMultiBufferSource(), e.getPackedLight(), DetailMesh.ITEM);
        ps.popPose();
    }

    /** Draws the riot helmet's visor on players wearing it. */
    public static final class Visor extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        public Visor(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> p) {
            super(p);
        }

        @Override
        public void render(PoseStack p, MultiBufferSource b, int l, AbstractClientPlayer e, float swing, float amount,
                           float partial, float age, float yaw, float pitch) {
            // Drawn only when the HEAD slot holds the helmet and the wearer is visible.
            if (!e.getItemBySlot(EquipmentSlot.HEAD).is(PrisonContent.HELMET.get()) || e.isInvisible()) return;
            p.pushPose();
            // Following the head part's transform makes the visor move with the head; it is drawn
            // translucent with a slight colour tint and 0.3 alpha.
            getParentModel().head.translateAndRotate(p);
            RiotMeshes.VISOR.draw(p, b.getBuffer(RenderType.entityTranslucent(DetailMesh.ARMOR)), l,
                OverlayTexture.NO_OVERLAY, 0.80F, 0.86F, 0.88F, 0.3F);
            p.popPose();
        }
    }

    @EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void entity(EntityRenderersEvent.RegisterRenderers e) {
            e.registerEntityRenderer(PrisonContent.PROJECTILE.get(), c -> new ThrownItemRenderer<MolotovProjectile>(c) {
                @Override
                public void render(MolotovProjectile bottle, float yaw, float partial, PoseStack p,
                                   MultiBufferSource b, int light) {
                    // Once the projectile reports it has landed, nothing is drawn for it.
                    if (!bottle.landed()) super.render(bottle, yaw, partial, p, b, light);
                }
            });
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers e) {
            for (var skin : e.getSkins()) {
                // Every player skin renderer gets its own Visor layer.
                if (e.getSkin(skin) instanceof PlayerRenderer p) p.addLayer(new Visor(p));
            }
        }
    }
}
