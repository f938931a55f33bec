// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.ItemCapability;

/**
 * An item with a count and its data components (starting as a copy of the item's defaults).
 * Saved as {id, count, components}, where components holds the ones that differ from the item's
 * defaults ("!id" for a removed default). Identity equality, like the real one.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);

    @Nullable private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item.asItem(); this.count = count; this.components = new LinkedHashMap<>(this.item.components()); }
    private ItemStack(Void unused) { this.item = null; this.components = new LinkedHashMap<>(); }
    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) { this.item = item; this.count = count; this.components = new LinkedHashMap<>(components); }

    // --- item and count ---------------------------------------------------------------------------
    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()); }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }
    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void limitSize(int max) { if (!isEmpty() && getCount() > max) setCount(max); }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public ItemStack split(int amount) { int n = Math.min(amount, getCount()); ItemStack part = copyWithCount(n); shrink(n); return part; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components); }
    public ItemStack copyWithCount(int count) { if (isEmpty()) return EMPTY; ItemStack c = copy(); c.setCount(count); return c; }
    public ItemStack copyAndClear() { if (isEmpty()) return EMPTY; ItemStack c = copy(); setCount(0); return c; }
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    // --- data components -------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) { T v = get(type); return v != null ? v : defaultValue; }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) { return value == null ? (T) components.remove(type) : (T) components.put(type, value); }
    @SuppressWarnings("unchecked")
    @Nullable public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    // --- damage ----------------------------------------------------------------------------------
    public int getMaxDamage() { return getItem().getMaxDamage(this); }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
    /** Adds damage (not for a creative player); at max damage the stack loses one item and onBreak runs. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable LivingEntity entity, Consumer<Item> onBreak) { hurt(amount, entity, onBreak); }
    /**
     * Nothing runs here when the stack breaks; the game tells the entity that its item in that
     * slot broke, which plays the break effect.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) { if (!entity.level().isClientSide) hurt(amount, entity, i -> {}); }
    private void hurt(int amount, @Nullable LivingEntity entity, Consumer<Item> onBreak) {
        // No Unbreaking or other enchantment scales the amount here, unlike the game.
        if (!isDamageableItem() || amount <= 0 || entity instanceof Player p && p.getAbilities().instabuild) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) { Item broken = getItem(); shrink(1); onBreak.accept(broken); }
    }

    // --- what the item does with this stack -------------------------------------------------------
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }
    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) { return getItem().interactLivingEntity(this, player, target, hand); }
    public ItemStack finishUsingItem(Level level, LivingEntity user) { return getItem().finishUsingItem(this, level, user); }
    public int getUseDuration(LivingEntity user) { return getItem().getUseDuration(this, user); }
    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }
    public void onUseTick(Level level, LivingEntity user, int remainingUseDuration) { getItem().onUseTick(level, user, this, remainingUseDuration); }
    public void releaseUsing(Level level, LivingEntity user, int timeLeft) { getItem().releaseUsing(this, level, user, timeLeft); }
    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) { if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected); }
    public boolean hurtEnemy(LivingEntity target, Player attacker) { return getItem().hurtEnemy(this, target, attacker); }
    public void postHurtEnemy(LivingEntity target, Player attacker) { getItem().postHurtEnemy(this, target, attacker); }
    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }
    /** The attribute modifiers the item gives in that equipment slot. */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        // This reads only the item's defaults, matched by exact slot. The game reads the stack's
        // own attribute modifier component and adds modifiers from its enchantments.
        for (ItemAttributeModifiers.Entry entry : getItem().getDefaultAttributeModifiers().modifiers()) if (entry.slot() == slot) action.accept(entry.attribute(), entry.modifier());
    }
    public boolean hasFoil() { return getItem().isFoil(this); }
    public String getDescriptionId() { return getItem().getDescriptionId(this); }
    public Component getHoverName() { Component name = get(DataComponents.CUSTOM_NAME); return name != null ? name : getItem().getName(this); }
    @Nullable public <T> T getCapability(ItemCapability<T, Void> capability) { return capability.getCapability(this, null); }

    // --- comparing -------------------------------------------------------------------------------
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    // --- saving ----------------------------------------------------------------------------------
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return save(registries, new CompoundTag());
    }
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = prefix instanceof CompoundTag c ? c : new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag patch = componentPatch();
        if (!patch.isEmpty()) tag.put("components", patch);
        return tag;
    }
    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id", Tag.TAG_STRING)) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        Item item = id == null || !BuiltInRegistries.ITEM.containsKey(id) ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) return Optional.empty();
        // Any stored count is accepted here; the game's codec allows only 1 to 99.
        ItemStack stack = new ItemStack(item, c.contains("count", Tag.TAG_ANY_NUMERIC) ? c.getInt("count") : 1);
        stack.applyPatch(c.getCompound("components"));
        return Optional.of(stack);
    }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY); }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        // The item is sent as its resource location and the components as NBT, whereas the game
        // sends a registry number and a component patch codec, so the bytes differ.
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.item));
        buf.writeNbt(stack.componentPatch());
    }
    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
        CompoundTag patch = buf.readNbt();
        if (patch != null) stack.applyPatch(patch);
        return stack;
    }

    /** The components that differ from the item's defaults, by component id. */
    private CompoundTag componentPatch() {
        CompoundTag patch = new CompoundTag();
        Map<DataComponentType<?>, Object> defaults = item.components();
        Set<DataComponentType<?>> types = new LinkedHashSet<>(defaults.keySet());
        types.addAll(components.keySet());
        for (DataComponentType<?> type : types) {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            Object value = components.get(type);
            if (id == null || Objects.equals(value, defaults.get(type))) continue;
            if (value == null) { patch.put("!" + id, new CompoundTag()); continue; }
            // Only whole numbers, custom data, block-state properties and names are written here;
            // any other component is left out of the save, while the game's codec writes every
            // component.
            Tag t = toTag(value);
            if (t != null) patch.put(id.toString(), t);
        }
        return patch;
    }
    private void applyPatch(CompoundTag patch) {
        for (String key : patch.getAllKeys()) {
            boolean removed = key.startsWith("!");
            ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
            DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
            if (type == null) continue;
            Object value = removed ? null : fromTag(type, patch.get(key));
            if (value == null) components.remove(type); else components.put(type, value);
        }
    }
    @Nullable private static Tag toTag(Object value) {
        if (value instanceof Integer i) return IntTag.valueOf(i);
        if (value instanceof CustomData d) return d.copyTag();
        if (value instanceof BlockItemStateProperties p) { CompoundTag t = new CompoundTag(); p.properties().forEach(t::putString); return t; }
        // A name is saved as its plain text, so style and translation are lost; the game stores
        // the full text component.
        if (value instanceof Component c) return StringTag.valueOf(c.getString());
        return null;
    }
    @Nullable private static Object fromTag(DataComponentType<?> type, Tag tag) {
        if (type == DataComponents.CUSTOM_DATA) return tag instanceof CompoundTag c ? CustomData.of(c) : null;
        if (type == DataComponents.BLOCK_STATE) {
            if (!(tag instanceof CompoundTag c)) return null;
            Map<String, String> properties = new LinkedHashMap<>();
            for (String k : c.getAllKeys()) properties.put(k, c.getString(k));
            return new BlockItemStateProperties(properties);
        }
        if (type == DataComponents.CUSTOM_NAME) return Component.literal(tag.getAsString());
        return tag instanceof NumericTag n ? n.getAsInt() : null;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
