/*
 * Handcuffs a living entity by storing a restraint compound under the RgbRestraint key of its
 * persistent data, and bound() tests only whether that key exists. apply() creates the compound
 * and consumes one cuff. unlock(), struggle(), the drops and death handlers and the release
 * command remove the compound, and release() hands the stored cuffs back. While the entity is
 * bound, the tick handler reapplies a speed penalty and decays struggle progress. The
 * highest-priority handlers cancel the entity's attacks, clicks, block breaking and outgoing
 * damage, and state is pushed through sync() and on tracking, login and dimension change.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = RickGrimesBeltMod.MOD_ID)
public final class Restraints {
    public static final String TAG = "RgbRestraint";
    /**
     * GOAL is the progress that frees a player, STEP is the gain per accepted click and
     * CLICK_TICKS is the minimum tick gap between clicks; 83 clicks reach 996 and the 84th is
     * capped at 1000, so struggling free takes at least 830 ticks.
     */
    public static final int GOAL = 1000, STEP = 12, CLICK_TICKS = 10;
    private static final UUID SLOW = UUID.fromString("63374bbb-8273-4e47-834c-248f8b4c522f");
    private Restraints() {}

    /**
     * An entity counts as restrained only by having the key, whatever the compound inside holds.
     */
    public static boolean bound(LivingEntity e) { return e.getPersistentData().contains(TAG); }
    public static CompoundTag state(LivingEntity e) { return e.getPersistentData().getCompound(TAG); }
    /**
     * Rebuilds the cuffs from the Item entry of the restraint compound, so it must run before the
     * tag is removed.
     */
    public static ItemStack cuffs(LivingEntity e) { return StackData.load(state(e).getCompound("Item")); }

    public static boolean apply(Player actor, LivingEntity victim, ItemStack stack) {
        // Rejects self-cuffing, spectators, dead or already bound parties, a bound actor, targets
        // more than 3 blocks away (squared distance above 9) or out of sight, and any stack that
        // is not the handcuffs item.
        if (actor == victim || actor.isSpectator() || bound(actor) || !actor.isAlive() || !victim.isAlive()
                || bound(victim) || actor.distanceToSqr(victim) > 9D
                || !actor.hasLineOfSight(victim)
                || !stack.is(RickGrimesBeltMod.HANDCUFFS.get())) return false;
        // A player target is accepted only outside creative mode, on a server with PvP enabled,
        // and when the actor may harm them.
        if (victim instanceof Player other) {
            if (other.isSpectator() || other.getAbilities().instabuild
                    || actor.getServer() == null || !actor.getServer().isPvpAllowed()
                    || !actor.canHarmPlayer(other)) return false;
        } else if (!(victim instanceof Villager) && !(victim instanceof Zombie z
                && z.getHealth() <= z.getMaxHealth() * 0.25F)) {
            // Any other target must be a villager or a zombie at no more than a quarter of its max
            // health, for example 5 or less out of 20; every other mob gets this action-bar
            // message.
            actor.displayClientMessage(net.minecraft.network.chat.Component.literal(
                    "Only villagers or weakened zombies (25% health) can be restrained."), true);
            return false;
        }
        HandcuffsItem.id(stack);
        // A key is issued only the first time a stack is used; the flag is written before the copy
        // below is saved, so cuffs handed back by release() carry it and never issue a second key.
        if (!StackData.edit(stack).getBoolean("KeyIssued")) {
            ItemStack key = HandcuffsItem.key(stack);
            StackData.edit(stack).putBoolean("KeyIssued", true);
            give(actor, key);
        }
        // Last and StruggleUntil start at -1000 so the first struggle click passes the CLICK_TICKS
        // check at once.
        CompoundTag s = new CompoundTag();
        s.put("Item", StackData.save(stack.copyWithCount(1), new CompoundTag()));
        s.putInt("Progress", 0);
        s.putLong("Last", -1000);
        s.putLong("StruggleUntil", -1000);
        victim.getPersistentData().put(TAG, s);
        stack.shrink(1);
        // A bound player also has item use stopped, any open container closed and the
        // HatchetActions cancel call made.
        if (victim instanceof ServerPlayer p) {
            HatchetActions.cancel(p);
            p.stopUsingItem();
            p.closeContainer();
        }
        constrain(victim);
        sync(victim);
        victim.level().playSound(null, victim.blockPosition(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1F, .85F);
        return true;
    }

    public static boolean unlock(Player actor, LivingEntity victim, ItemStack key) {
        // Needs a free actor within 3 blocks and in sight of a bound victim, and
        // HandcuffsItem.matching must accept the key against the stored cuffs; on success the
        // cuffs go to the actor.
        if (bound(actor) || !bound(victim) || actor.distanceToSqr(victim) > 9D
                || !actor.hasLineOfSight(victim)
                || !HandcuffsItem.matching(key, cuffs(victim), actor)) return false;
        release(victim, actor);
        return true;
    }

    public static void give(Player player, ItemStack stack) {
        // If the inventory will not take the stack, it is dropped at the player instead.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    public static void release(LivingEntity victim, Player receiver) {
        if (!bound(victim)) return;
        // The cuffs are read before the tag is removed because cuffs() reads from that tag.
        ItemStack s = cuffs(victim);
        victim.getPersistentData().remove(TAG);
        AttributeInstance a = victim.getAttribute(Attributes.MOVEMENT_SPEED);
        // Removes the modifier by the same id that constrain() adds, so the slowdown ends at once.
        if (a != null) a.removeModifier(ResourceLocation.fromNamespaceAndPath(RickGrimesBeltMod.MOD_ID, "handcuffed"));
        sync(victim);
        // With no receiver the cuffs drop at the entity's position, unless the stored stack is
        // empty.
        if (receiver != null) give(receiver, s);
        else if (!s.isEmpty()) victim.spawnAtLocation(s);
        victim.level().playSound(null, victim.blockPosition(), SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, .7F, 1.1F);
    }

    public static boolean struggle(ServerPlayer p) {
        if (!bound(p) || !p.isAlive() || p.isSpectator()) return false;
        CompoundTag s = state(p);
        long now = p.level().getGameTime();
        // Clicks closer than CLICK_TICKS apart return false and change nothing, for example a
        // click at tick 105 after one at tick 100.
        if (now - s.getLong("Last") < CLICK_TICKS) return false;
        s.putLong("Last", now);
        s.putLong("StruggleUntil", now + CLICK_TICKS - 2);
        // Progress is capped at GOAL, so 996 plus 12 stores 1000.
        int next = Math.min(GOAL, s.getInt("Progress") + STEP);
        s.putInt("Progress", next);
        // Reaching GOAL releases with no receiver, so the cuffs drop at the player; otherwise only
        // the new progress is synced.
        if (next >= GOAL) {
            release(p, null);
            p.displayClientMessage(net.minecraft.network.chat.Component.literal("You worked the handcuffs loose."), true);
        } else sync(p);
        return true;
    }

    /**
     * Runs on cuffing and on every server tick while bound, because a transient modifier is not
     * saved with the entity and must be restored after a reload.
     */
    private static void constrain(LivingEntity e) {
        AttributeInstance a = e.getAttribute(Attributes.MOVEMENT_SPEED);
        // The hasModifier check stops it stacking; -0.65 with ADD_MULTIPLIED_TOTAL scales final
        // speed by 0.35, so 0.1 becomes 0.035.
        if (a != null && !a.hasModifier(ResourceLocation.fromNamespaceAndPath(RickGrimesBeltMod.MOD_ID, "handcuffed")))
            a.addTransientModifier(new AttributeModifier(ResourceLocation.fromNamespaceAndPath(
                    RickGrimesBeltMod.MOD_ID, "handcuffed"), -.65D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        // Mobs lose their path, target and aggression every tick, so they cannot chase or attack
        // while bound.
        if (e instanceof Mob m) { m.getNavigation().stop(); m.setTarget(null); m.setAggressive(false); }
        e.setSprinting(false); e.stopUsingItem();
    }

    /**
     * Passes null as the player, unlike track(), which names the player who starts tracking.
     */
    public static void sync(LivingEntity e) { SurvivorNetwork.restraint(e, null); }

    @SubscribeEvent public static void tick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity e) || e.level().isClientSide || !bound(e)) return;
        constrain(e); CompoundTag s = state(e); long now = e.level().getGameTime();
        // Every 40 ticks, once more than 100 ticks have passed since the last click, progress
        // falls by 3 down to zero, so 9 becomes 6, then 3, then 0.
        if (now % 40 == 0 && now - s.getLong("Last") > 100) {
            s.putInt("Progress", Math.max(0, s.getInt("Progress") - 3)); sync(e);
        }
        // Resyncs every 100 ticks of the entity's own age, even when progress has not changed.
        if (e.tickCount % 100 == 0) sync(e);
    }

    /**
     * A bound player's attack is cancelled and counts as a struggle click instead; HIGHEST
     * priority cancels it before normal-priority listeners run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void attack(AttackEntityEvent e) {
        if (bound(e.getEntity())) { e.setCanceled(true); if (e.getEntity() instanceof ServerPlayer p) struggle(p); }
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void useItem(PlayerInteractEvent.RightClickItem e) { interact(e); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void useBlock(PlayerInteractEvent.RightClickBlock e) { interact(e); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void useEntity(PlayerInteractEvent.EntityInteract e) { interact(e); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void useEntityPart(PlayerInteractEvent.EntityInteractSpecific e) { interact(e); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void hitBlock(PlayerInteractEvent.LeftClickBlock e) { interact(e); }
    /**
     * Cancels the five click events only for a bound player, and only when the event type is
     * cancellable.
     */
    private static void interact(PlayerInteractEvent e) { if (bound(e.getEntity()) && e instanceof ICancellableEvent c) c.setCanceled(true); }

    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void hurt(LivingIncomingDamageEvent e) {
        // Damage is cancelled whenever the causing entity of the source is bound, which also
        // covers hits that never raise AttackEntityEvent.
        if (e.getSource().getEntity() instanceof LivingEntity attacker && bound(attacker)) e.setCanceled(true);
    }
    /**
     * Stops the break itself, separately from the left-click event cancelled above.
     */
    @SubscribeEvent public static void breakBlock(BlockEvent.BreakEvent e) {
        if (bound(e.getPlayer())) e.setCanceled(true);
    }
    @SubscribeEvent public static void drops(LivingDropsEvent e) {
        // On death the restraint is cleared and the cuffs join the drop list 0.3 above the body,
        // so they are handled with the entity's other drops.
        if (!bound(e.getEntity())) return; LivingEntity victim = e.getEntity(); ItemStack s = cuffs(victim);
        victim.getPersistentData().remove(TAG);
        if (!s.isEmpty()) e.getDrops().add(new ItemEntity(victim.level(), victim.getX(), victim.getY()+.3,
                victim.getZ(), s));
        sync(victim);
    }
    @SubscribeEvent public static void death(LivingDeathEvent e) {
        // Under keepInventory a bound player is released at death and the cuffs drop at their
        // position.
        if (e.getEntity() instanceof Player p && p.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)
                && bound(p)) release(p, null);
    }
    @SubscribeEvent public static void clone(PlayerEvent.Clone e) {
        // Only a clone that is not caused by death copies the restraint onto the new player
        // entity; after a death the new entity starts free.
        if (!e.isWasDeath() && bound(e.getOriginal())) e.getEntity().getPersistentData().put(
                TAG, state(e.getOriginal()).copy());
    }
    @SubscribeEvent public static void track(PlayerEvent.StartTracking e) {
        if (e.getEntity() instanceof ServerPlayer p && e.getTarget() instanceof LivingEntity target)
            SurvivorNetwork.restraint(target, p);
    }
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) sync(p);
    }
    @SubscribeEvent public static void dim(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) sync(p);
    }
    @SubscribeEvent public static void command(RegisterCommandsEvent e) {
        // /rickcuffs release <targets> needs gamemaster permission, frees each bound living entity
        // among the targets and drops their cuffs where they stand.
        e.getDispatcher().register(Commands.literal("rickcuffs")
                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("release").then(Commands.argument("targets", EntityArgument.entities())
                        .executes(c -> {
                            int count=0;for(Entity target:EntityArgument.getEntities(c,"targets"))
                                if(target instanceof LivingEntity l&&bound(l)){release(l,null);count++;}
                            // count is copied into a local that is never reassigned because the
                            // message lambda cannot capture a variable that changes.
                            int released=count;
                            c.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal(
                                    "Released "+released+" restrained entities."), true);
                            return count;
                        }))));
    }
}
