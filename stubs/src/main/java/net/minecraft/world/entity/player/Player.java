// Stand-in for Minecraft (plain): a player: game profile, inventory (with its menu), abilities, item cooldowns, open menu,
// skin parts, attack strength; ticks post NeoForge's PlayerTickEvent.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private int modelCustomisation = 0x7F;
    protected int attackStrengthTicker;
    public float oBob, bob;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.cooldowns = createItemCooldowns();
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    @Override protected double baseAttributeValue(Holder<Attribute> attribute) {
        if (attribute == Attributes.MOVEMENT_SPEED) return 0.1;
        if (attribute == Attributes.ATTACK_DAMAGE) return 1.0;
        return super.baseAttributeValue(attribute);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public String getScoreboardName() { return gameProfile.getName(); }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public abstract boolean isCreative();
    @Override public abstract boolean isSpectator();
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /** Whether breaking the state gives its drops: it needs no tool, or the selected item is the right one. */
    public boolean hasCorrectToolForDrops(BlockState state) { return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state); }
    /**
     * Always true here; Minecraft returns false for a teammate when the team forbids friendly
     * fire.
     */
    public boolean canHarmPlayer(Player other) { return true; }
    /** Whether the player may use an item on that face of a block: whenever the game mode lets it build. */
    public boolean mayUseItemAt(BlockPos pos, net.minecraft.core.Direction face, ItemStack stack) { return abilities.mayBuild; }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    @Override public float getEyeHeight() { return isCrouching() ? 1.27F : 1.62F; }

    /** A message for the player: chat, or the action bar when overlay is set (the server player prints it). */
    public void displayClientMessage(Component message, boolean overlay) {}

    // ---- skin and arm ----

    public boolean isModelPartShown(PlayerModelPart part) { return (modelCustomisation & part.getMask()) == part.getMask(); }
    @Override public HumanoidArm getMainArm() { return mainArm; }
    public void setMainArm(HumanoidArm arm) { this.mainArm = arm; }

    // ---- equipment lives in the inventory ----

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> {}
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }

    // ---- dropping ----

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

    /** An item entity at the eyes, thrown forward (or around when dropAround); the server player adds it to the level. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        if (dropAround) {
            float power = random.nextFloat() * 0.5F, angle = random.nextFloat() * (float) (Math.PI * 2);
            item.setDeltaMovement(-Mth.sin(angle) * power, 0.2, Mth.cos(angle) * power);
        } else {
            // Minecraft adds a small random spread to this forward throw; this stub throws exactly
            // along the look.
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0.0, 0.1, 0.0));
        }
        return item;
    }

    @Override protected void dropEquipment() {
        // Minecraft also destroys items with the curse of vanishing before dropping the inventory;
        // this stub drops them with the rest.
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    /**
     * Right click on an entity: PlayerInteractEvent.EntityInteract (cancelled: PASS), then the held stack's
     * interactLivingEntity on a living target (creative keeps the stack).
     */
    public net.minecraft.world.InteractionResult interactOn(net.minecraft.world.entity.Entity target, net.minecraft.world.InteractionHand hand) {
        // The target's own interact method is never called here, unlike Minecraft, which tries it
        // before the held item.
        if (isSpectator() || NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled())
            return net.minecraft.world.InteractionResult.PASS;
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || !(target instanceof LivingEntity living)) return net.minecraft.world.InteractionResult.PASS;
        net.minecraft.world.InteractionResult result = (abilities.instabuild ? stack.copy() : stack).interactLivingEntity(this, living, hand);
        if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
        return result;
    }

    // ---- menus ----

    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) { return openMenu(provider, buf -> buf.writeBlockPos(pos)); }
    public void closeContainer() { containerMenu = inventoryMenu; }

    // ---- attack strength ----

    public float getCurrentItemAttackStrengthDelay() { return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0); }
    public float getAttackStrengthScale(float adjustTicks) { return Mth.clamp((attackStrengthTicker + adjustTicks) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F); }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    /**
     * Attacks an entity: AttackEntityEvent (cancellable), then the damage (scaled by attack strength), the vanilla
     * critical rule through CriticalHitEvent, the hit, and the held item's hurtEnemy/postHurtEnemy.
     */
    public void attack(net.minecraft.world.entity.Entity target) {
        if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AttackEntityEvent(this, target)).isCanceled()) return;
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float strength = getAttackStrengthScale(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        resetAttackStrengthTicker();
        // Minecraft's rule also rules out a climbing player and one with Blindness; this stub
        // checks neither.
        boolean critical = strength > 0.9F && fallDistance > 0.0F && !onGround() && !isInWater() && !isPassenger()
                && !isSprinting() && target instanceof LivingEntity;
        var event = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.CriticalHitEvent(this, target, critical ? 1.5F : 1.0F, critical));
        if (event.isCriticalHit()) damage *= event.getDamageMultiplier();
        ItemStack weapon = getMainHandItem();
        // No enchantment bonus, knockback, sweep attack, fire or exhaustion is applied here,
        // unlike Minecraft's attack.
        if (target.hurt(damageSources().playerAttack(this), damage)) {
            setLastHurtMob(target);
            if (target instanceof LivingEntity living && weapon.hurtEnemy(living, this)) weapon.postHurtEnemy(living, this);
        }
    }

    // ---- damage and ticking ----

    @Override public boolean hurt(DamageSource source, float amount) {
        // Minecraft lets damage types tagged to bypass invulnerability through and scales mob
        // damage by difficulty; this stub blocks every source while invulnerable and never scales.
        return !abilities.invulnerable && super.hurt(source, amount);
    }

    /** PlayerTickEvent.Pre, the living tick, item cooldowns, PlayerTickEvent.Post. */
    @Override public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        cooldowns.tick();
        attackStrengthTicker++;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** The inventory's items tick (inventoryTick), then the living entity's step. */
    @Override public void aiStep() {
        // Minecraft's step also touches the entities around the player, which is how it picks up
        // items; here pickup runs from the item's own tick.
        oBob = bob;
        inventory.tick();
        super.aiStep();
    }
}
