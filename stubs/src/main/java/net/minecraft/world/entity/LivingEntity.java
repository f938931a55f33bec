// Stand-in for Minecraft (plain): a living entity with health, damage, armour, effects, equipment, attributes, swinging and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.util.Mth;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Health, attributes, effects and equipment sit in plain fields and save and load do nothing,
 * unlike the game, which syncs health as entity data and saves health, attributes and effects to
 * NBT; tick runs timers, effects, equipment and item use, then aiStep.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> brain = new Brain<>(List.of());
    private float health;
    protected float lastHurt;
    protected boolean dead;
    public int hurtTime, hurtDuration, deathTime, invulnerableTime;
    public float yBodyRot, yHeadRot;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public boolean swinging;
    public InteractionHand swingingArm;
    public int swingTime;
    public float attackAnim, oAttackAnim;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Entity lastHurtMob;
    protected int lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    @Override protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {}

    // ---- attributes ----

    /** The base value an attribute starts from on this kind of entity (the attribute's default unless overridden). */
    protected double baseAttributeValue(Holder<Attribute> attribute) { return attribute.value().getDefaultValue(); }

    /** Every attribute is present: an instance is made at its base value the first time it is asked for. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute gets an instance; the game returns null for one the entity type's default
        // attributes lack.
        return attributes.computeIfAbsent(attribute, a -> {
            AttributeInstance instance = new AttributeInstance(a, changed -> {});
            instance.setBaseValue(baseAttributeValue(a));
            return instance;
        });
    }
    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public Brain<?> getBrain() { return brain; }

    // ---- health and damage ----

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }

    /**
     * NeoForge's LivingIncomingDamageEvent first (cancel or change the amount), then the hurt cooldown (within
     * 10 ticks of a hit only a bigger hit counts, by the difference), then the health loss; the attacker is
     * remembered and death follows at zero health.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = Math.max(0.0F, event.getAmount());
        // The cooldown applies to every source here; the game lets damage tagged to bypass
        // cooldown through, and also knocks the target back from its attacker, which this stub
        // never does.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = hurtDuration = 10;
            actuallyHurt(source, amount);
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            if (attacker instanceof Player) lastHurtByPlayerTime = 100;
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Armour and toughness take their share (the game's armour formula) unless the damage bypasses armour; the rest is lost. */
    protected void actuallyHurt(DamageSource source, float amount) {
        // Only armour reduces damage here; the game's Resistance effect, protection enchantments
        // and absorption hearts take no share.
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = Mth.floor(getAttributeValue(Attributes.ARMOR)), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            amount *= 1.0F - Mth.clamp(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F) / 25.0F;
        }
        if (amount > 0.0F) setHealth(getHealth() - amount);
    }

    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /** LivingDeathEvent (cancellable), then the death drops through LivingDropsEvent. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        if (!level().isClientSide) dropAllDeathLoot(source);
    }

    protected void dropAllDeathLoot(DamageSource source) {
        // Only what dropEquipment adds is dropped; unlike the game, no loot table is rolled and no
        // experience is dropped.
        captureDrops(new ArrayList<>());
        dropEquipment();
        Collection<ItemEntity> drops = captureDrops(null);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lastHurtByPlayerTime > 0)).isCanceled())
            drops.forEach(drop -> level().addFreshEntity(drop));
    }

    /** Mobs keep their equipment in the stand-in; players drop their inventory. */
    protected void dropEquipment() {}

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    /**
     * NeoForge's LivingKnockBackEvent is not posted here, unlike the game, where it can cancel or
     * change the push.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 motion = getDeltaMovement(), push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity entity) { lastHurtByMob = entity; lastHurtByMobTimestamp = tickCount; }
    public void setLastHurtMob(Entity entity) { lastHurtMob = entity; }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    /** MobEffectEvent.Applicable decides first; an effect already present is updated (longer or stronger wins). */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        // Unlike the game, canBeAffected is not asked and MobEffectEvent.Added is never posted.
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect, source));
        if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) { activeEffects.put(effect.getEffect(), effect); return true; }
        return old.update(effect);
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    /**
     * Removal skips NeoForge's cancellable MobEffectEvent.Remove.
     */
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = new ArrayList<>(activeEffects.values()).iterator(); it.hasNext(); ) {
            MobEffectInstance effect = it.next();
            if (!effect.tick(this, () -> {})) activeEffects.remove(effect.getEffect(), effect);
        }
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems.get(slot.getIndex());
            case HUMANOID_ARMOR -> armorItems.get(slot.getIndex());
            case ANIMAL_ARMOR -> bodyArmorItem;
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems.set(slot.getIndex(), stack);
            case HUMANOID_ARMOR -> armorItems.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> bodyArmorItem = stack;
        }
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public Iterable<ItemStack> getArmorSlots() { return armorItems; }
    public abstract HumanoidArm getMainArm();

    /** Where a slot's stack changed since the last tick, the old stack's attribute modifiers leave and the new one's apply. */
    private void detectEquipmentUpdates() {
        // NeoForge's LivingEquipmentChangeEvent is not posted for a change, unlike the game.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(old, now)) continue;
            old.forEachModifier(slot, (attribute, modifier) -> getAttribute(attribute).removeModifier(modifier.id()));
            now.forEachModifier(slot, (attribute, modifier) -> getAttribute(attribute).addTransientModifier(modifier));
            lastEquipment.put(slot, now.copy());
        }
    }

    // ---- swinging and item use ----

    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * updateSelf is ignored and no animation is sent to watching clients, as the game's server
     * side does.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }
    /**
     * Always 6 here; the game shortens it for Haste and lengthens it for Mining Fatigue.
     */
    protected int getCurrentSwingDuration() { return 6; }
    protected void updateSwingTime() {
        if (swinging) { if (++swingTime >= getCurrentSwingDuration()) { swingTime = 0; swinging = false; } }
        else swingTime = 0;
        attackAnim = (float) swingTime / getCurrentSwingDuration();
    }
    public float getAttackAnim(float partialTick) {
        float diff = attackAnim - oAttackAnim;
        if (diff < 0.0F) diff++;
        return oAttackAnim + diff * partialTick;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }

    /**
     * None of NeoForge's use-item events (start, tick, stop, finish) is posted, so the duration
     * always comes from the stack.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    /** Counts the use down while the same item stays in the hand; at zero the item's finishUsingItem result replaces it. */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack held = getItemInHand(usedHand);
        if (!ItemStack.isSameItem(held, useItem)) { stopUsingItem(); return; }
        useItem = held;
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    // ---- senses ----

    /** Nothing with a collision shape between the two eye points (and within 128 blocks). */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    /** Asks the block at the feet whether it is a ladder (IBlockExtension.isLadder). */
    public boolean onClimbable() {
        if (isSpectator()) return false;
        BlockPos pos = blockPosition();
        BlockState state = level().getBlockState(pos);
        return state.getBlock().isLadder(state, level(), pos, this);
    }

    // ---- tick ----

    @Override public void tick() {
        super.tick();
        oAttackAnim = attackAnim;
        if (isDeadOrDying()) tickDeath();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (!level().isClientSide) tickEffects();
        detectEquipmentUpdates();
        updatingUsingItem();
        aiStep();
    }

    /**
     * Only the swing advances; the game's aiStep also moves the entity.
     */
    public void aiStep() { updateSwingTime(); }
}
