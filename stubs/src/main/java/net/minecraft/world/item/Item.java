// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.item;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * A kind of item. Its default data components (max stack size, max damage) come from its
 * properties; the overridable hooks have the plain vanilla/NeoForge default bodies.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.withDefaultNamespace("base_attack_damage");
    public static final ResourceLocation BASE_ATTACK_SPEED_ID = ResourceLocation.withDefaultNamespace("base_attack_speed");
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
    public static final int MAX_BAR_WIDTH = 13;

    private final Map<DataComponentType<?>, Object> components;
    private final ItemAttributeModifiers attributeModifiers;
    @Nullable private String descriptionId;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.attributeModifiers = properties.attributeModifiers;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    /** The components every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() { return components; }
    public ItemAttributeModifiers getDefaultAttributeModifiers() { return attributeModifiers; }
    public int getDefaultMaxStackSize() { return (Integer) components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    @Override public Item asItem() { return this; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = registeredId();
            // Before registration this returns a fixed placeholder without caching it, whereas the
            // game derives the id from air's key.
            if (id == null) return "item.unregistered";
            descriptionId = "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }
    @Override public String toString() { ResourceLocation id = registeredId(); return id == null ? getClass().getSimpleName() : id.toString(); }
    /** The id this item is registered under (null before registration; the item registry's getKey falls back to air). */
    @Nullable private ResourceLocation registeredId() { ResourceLocation id = BuiltInRegistries.ITEM.getKey(this); return id != null && BuiltInRegistries.ITEM.get(id) == this ? id : null; }

    // --- hooks (vanilla) -------------------------------------------------------------------------
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) { return stack; }
    public int getUseDuration(ItemStack stack, LivingEntity user) { return 0; }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {}
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {}
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}
    public boolean canAttackBlock(BlockState state, Level level, BlockPos pos, Player player) { return true; }
    /** Whether the stack is the right tool for the state's drops: only a tool (the stand-in's items are none) is. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }
    /**
     * This is fixed at 1 here; the game reads the stack's tool component for a speed on matching
     * blocks.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }
    public boolean isFoil(ItemStack stack) { return false; }
    public boolean isEnchantable(ItemStack stack) { return stack.getMaxStackSize() == 1 && stack.isDamageableItem(); }
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) { return false; }
    public boolean canFitInsideContainerItems() { return true; }
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    public int getBarWidth(ItemStack stack) { return Math.round(MAX_BAR_WIDTH - stack.getDamageValue() * (float) MAX_BAR_WIDTH / stack.getMaxDamage()); }
    public int getBarColor(ItemStack stack) {
        float left = Math.max(0.0F, (stack.getMaxDamage() - (float) stack.getDamageValue()) / stack.getMaxDamage());
        return Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    // --- hooks (NeoForge IItemExtension) ---------------------------------------------------------
    /** The stack's durability: its max damage component, unless the item says otherwise. */
    public int getMaxDamage(ItemStack stack) { return stack.getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    /** Called once per item by the client start to collect its render extension. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}
    /**
     * This is always true here; the NeoForge default allows only the slot the entity picks for
     * this stack.
     */
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) { return true; }
    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) { return false; }
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }
    @Nullable public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) { return null; }

    /** What an item is built from. */
    public static class Properties {
        /**
         * Properties start with only the max stack size, while the game's items also start with
         * common defaults such as rarity, lore, enchantments and repair cost.
         */
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE));
        private ItemAttributeModifiers attributeModifiers = ItemAttributeModifiers.EMPTY;

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        public Properties stacksTo(int maxStackSize) { return component(DataComponents.MAX_STACK_SIZE, maxStackSize); }
        public Properties durability(int maxDamage) { component(DataComponents.MAX_DAMAGE, maxDamage); component(DataComponents.MAX_STACK_SIZE, 1); return component(DataComponents.DAMAGE, 0); }
        /**
         * The modifiers are kept on the item rather than as a data component, so stacks here carry
         * no attribute modifier component; the game stores them as one.
         */
        public Properties attributes(ItemAttributeModifiers modifiers) { this.attributeModifiers = modifiers; return this; }
    }

    /** What a tooltip is built with. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
            @Override public HolderLookup.Provider registries() { return null; }
            @Override public float tickRate() { return 20.0F; }
        };
        @Nullable HolderLookup.Provider registries();
        float tickRate();
        @Nullable default Level level() { return null; }
        static TooltipContext of(@Nullable Level level) {
            return level == null ? EMPTY : new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return level.registryAccess(); }
                // The tick rate is fixed at 20 here; the game reads the level's current tick rate.
                @Override public float tickRate() { return 20.0F; }
                @Override public Level level() { return level; }
            };
        }
    }
}
