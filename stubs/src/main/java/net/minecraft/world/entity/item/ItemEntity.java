// Stand-in for Minecraft (plain): an item stack lying in the level; players touching it pick it up.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000, INFINITE_PICKUP_DELAY = 32767;
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    private UUID thrower, target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { this.item = stack; }
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { this.pickupDelay = 10; }
    public void setThrower(Entity thrower) { this.thrower = thrower == null ? null : thrower.getUUID(); }
    public void setTarget(UUID target) { this.target = target; }

    /** The item's own update hook first (it may take over the tick), then ageing and pick-up by a touching player. */
    @Override public void tick() {
        if (item.isEmpty()) { discard(); return; }
        if (item.getItem().onEntityItemUpdate(item, this)) return;
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        if (!level().isClientSide && ++age >= LIFETIME) { discard(); return; }
        // Minecraft runs pickup from the player's touch, not from here, and merges nearby stacks,
        // which this stub never does.
        if (!level().isClientSide && pickupDelay == 0)
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) playerTouch(player);
    }

    public void playerTouch(Player player) {
        if (pickupDelay != 0 || (target != null && !target.equals(player.getUUID())) || !player.isAlive()) return;
        if (player.getInventory().add(item) && item.isEmpty()) discard();
    }

    /**
     * Both save hooks are empty, so age, pickup delay, thrower, target and the stack are lost on
     * save, unlike Minecraft, which writes and reads them.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
}
