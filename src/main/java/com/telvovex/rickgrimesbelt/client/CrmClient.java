package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.Restraints;
import com.telvovex.rickgrimesbelt.crm.CrmArmorItem;
import com.telvovex.rickgrimesbelt.crm.CrmContent;
import com.telvovex.rickgrimesbelt.crm.LucilleItem;
import com.telvovex.rickgrimesbelt.prison.RiotArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/** Client-side hooks for CRM gear: covered head, gloves, Lucille poses and registrations. */
@EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT)
public final class CrmClient {

    // head and hat parts hidden for the current player render, with their previous flags
    private static ModelPart coveredHead, coveredHair;
    /**
     * Statics are enough because the Pre and Post events for one player render are paired on the
     * render thread.
     */
    private static boolean savedHeadSkip, savedHairSkip;

    /** A CRM helmet covers the head: hide the player's head and hat layer for this render,
     *  remembering their previous state so the Post handler can restore it. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hideCoveredSkin(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity().getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof CrmArmorItem)) return;
        PlayerModel<?> model = event.getRenderer().getModel();
        // Previous flags are saved so restoring does not unhide parts another handler had hidden.
        coveredHead = model.head;
        coveredHair = model.hat;
        savedHeadSkip = model.head.skipDraw;
        savedHairSkip = model.hat.skipDraw;
        model.hat.skipDraw = true;
        model.head.skipDraw = true;
    }

    @SubscribeEvent
    public static void restoreCoveredSkin(RenderPlayerEvent.Post event) {
        // Clearing the references means a Post without a matching Pre, such as for players without
        // the helmet, changes nothing.
        if (coveredHead != null) {
            coveredHead.skipDraw = savedHeadSkip;
            coveredHair.skipDraw = savedHairSkip;
            coveredHair = null;
            coveredHead = null;
        }
    }

    private static CrmArmorModel gloves;

    private static RiotArmorModel riotGloves;

    /** Arm texture: with CRM or riot chest armor the glove texture (red or black), otherwise the skin. */
    public static ResourceLocation armTexture(LivingEntity entity, ResourceLocation vanillaSkin) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        // Riot armor also uses the CRM glove texture, with red or black chosen by the same
        // CrmArmorItem check.
        if (chest.getItem() instanceof CrmArmorItem || chest.getItem() instanceof RiotArmorItem) {
            return ResourceLocation.parse("rickgrimesbelt:textures/models/armor/crm_gloves_"
                    + (CrmArmorItem.red(chest) ? "red" : "black") + ".png");
        }
        return vanillaSkin;
    }

    /** Draws the glove for the given arm when riot or CRM chest armor is worn; returns whether it drew. */
    public static boolean glove(AbstractClientPlayer player, HumanoidArm side, PoseStack pose, MultiBufferSource buffers, int light) {
        if (player.isInvisible()) return false;
        // Riot armor is checked first, so it takes precedence over the CRM glove.
        if (player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof RiotArmorItem) {
            // Models are built lazily on first use and then reused.
            if (riotGloves == null) riotGloves = new RiotArmorModel();
            riotGloves.glove(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(DetailMesh.ARMOR)), light,
                    side == HumanoidArm.LEFT);
            return true;
        }
        if (!(player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof CrmArmorItem)) return false;
        if (gloves == null) gloves = new CrmArmorModel();
        gloves.glove(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(DetailMesh.ARMOR)), light,
                side == HumanoidArm.LEFT, CrmArmorItem.red(player.getItemBySlot(EquipmentSlot.CHEST)));
        return true;
    }

    /** First-person hand rendering for melee weapons. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void bat(RenderHandEvent event) {
        MeleePresentation.hand(event);
    }

    /** Third-person arm pose while holding Lucille (not when bound): a raised rest pose, the swing
     *  from the attack animation, and a wobble while cleaning. */
    public static void batPose(HumanoidModel<?> model, LivingEntity entity) {
        if (!(entity.getMainHandItem().getItem() instanceof LucilleItem) || Restraints.bound(entity)) return;
        ModelPart arm = entity.getMainArm() == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        float side = entity.getMainArm() == HumanoidArm.RIGHT ? 1 : -1;
        // The sine peaks at mid-attack and is zero at both ends, so the swing returns to the rest
        // pose.
        float swing = (float) Math.sin(Math.PI * entity.getAttackAnim(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)));
        float clean = LucilleItem.cleaning(entity.getMainHandItem(), entity.level().getGameTime(), Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));
        arm.xRot = -0.22F - swing * 1.2F;
        arm.yRot = side * swing * 1.3F;
        // The wobble term is weighted by clean times (1 - clean), so it fades out at both ends of
        // cleaning; side mirrors it for left-handed players.
        arm.zRot = side * (0.08F + swing * 0.7F + (float) Math.sin(Math.PI * clean * 8) * clean * (1 - clean) * 0.5F);
    }

    /** Mod-bus registrations: particles, renderers and the Curios belt renderer. */
    @EventBusSubscriber(modid = "rickgrimesbelt", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void particles(RegisterParticleProvidersEvent event) {
            event.registerSpriteSet(CrmContent.BLOOD.get(), LucilleBloodParticle.Provider::new);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(CrmContent.GRENADE_ENTITY.get(), ThrownItemRenderer::new);
            event.registerBlockEntityRenderer(CrmContent.ASSEMBLY_ENTITY.get(), CrmAssemblyRenderer::new);
            event.registerBlockEntityRenderer(CrmContent.CRATE_ENTITY.get(), CrmCrateRenderer::new);
        }

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // Work is enqueued so registration runs on the main thread rather than the parallel
            // setup thread.
            event.enqueueWork(() -> {
                // Curios is optional; register the belt renderer only when it is loaded.
                if (ModList.get().isLoaded("curios")) {
                    CuriosRendererRegistry.register(CrmContent.BELT.get(), CrmBeltRenderer::new);
                }
            });
        }
    }
}
