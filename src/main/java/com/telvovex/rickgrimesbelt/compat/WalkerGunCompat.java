/*
 * Turns each server-side gun shot into a sound sense at the shooter's position, which the zombie
 * awareness library can pick up. register adds shot as a listener; shot filters the event, picks a
 * radius and passes it to ZAUtil. The radius is 60 unless the gun has a cached silence range,
 * which is clamped to 8..96.
 */
package com.telvovex.rickgrimesbelt.compat;

import com.corosus.zombieawareness.EnumSenseType;
import com.corosus.zombieawareness.ZAUtil;
import com.tacz.guns.api.GunProperties;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import it.unimi.dsi.fastutil.Pair;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3d;

public final class WalkerGunCompat {
    private WalkerGunCompat() {}
    public static void register() {
        // LOWEST priority lets every other listener act first, and the false flag means cancelled
        // events are not delivered at all; shot still rechecks isCanceled.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, GunFireEvent.class, WalkerGunCompat::shot);
    }
    public static void shot(GunFireEvent event) {
        // Client-side events, cancelled shots and items that TaczCompat does not count as guns
        // produce no sound.
        if (event.getLogicalSide() != LogicalSide.SERVER || event.isCanceled() || event.getShooter().level().isClientSide || !TaczCompat.isGun(event.getGunItemStack())) {
            return;
        }
        LivingEntity shooter = event.getShooter();
        ShooterDataHolder holder = IGunOperator.fromLivingEntity(shooter).getDataHolder();
        int radius = 60;
        // cacheProperty can be null, and then the default 60 stays; a cached SILENCE range of 4
        // becomes 8, 200 becomes 96, and 40 stays 40.
        if (holder.cacheProperty != null) {
            Pair<Integer, Boolean> silence = holder.cacheProperty.getCache(GunProperties.SILENCE);
            if (silence != null) {
                // Silenced guns use their own sound range, clamped to a sane window
                radius = Math.max(8, Math.min(96, silence.left()));
            }
        }
        // The sense is placed at the shooter's current coordinates with the radius chosen above,
        // whether or not the gun is silenced.
        ZAUtil.spawnOrBuffSenseAtPos(
                shooter.level(),
                new Vector3d(shooter.getX(), shooter.getY(), shooter.getZ()),
                EnumSenseType.SOUND,
                radius,
                true);
    }
}
