// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client-side behaviour an item adds to its rendering: its code-drawn renderer, armor model and arm pose. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The extension an item hands over through Item.initializeClient (asked once per item), or DEFAULT. */
    static IClientItemExtensions of(Item item) { return Holder.EXTENSIONS.computeIfAbsent(item, Holder::collect); }

    static IClientItemExtensions of(ItemStack stack) { return of(stack.getItem()); }

    /**
     * Builds a new renderer on every call, unlike NeoForge, whose default returns the item
     * renderer's shared one.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        Minecraft mc = Minecraft.getInstance();
        return new BlockEntityWithoutLevelRenderer(mc.getBlockEntityRenderDispatcher(), mc.getEntityModels());
    }

    default HumanoidModel.ArmPose getArmPose(LivingEntity entityLiving, InteractionHand hand, ItemStack itemStack) { return null; }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        return original;
    }

    final class Holder {
        private static final Map<Item, IClientItemExtensions> EXTENSIONS = new IdentityHashMap<>();

        private Holder() {}

        private static IClientItemExtensions collect(Item item) {
            IClientItemExtensions[] found = {DEFAULT};
            item.initializeClient(extensions -> found[0] = extensions);
            return found[0];
        }
    }
}
