// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.common.NeoForge;

/** Each living entity's gun operator, with its own data holder. */
public final class LivingEntityOperator implements IGunOperator {
    private static final Map<LivingEntity, LivingEntityOperator> OPERATORS = Collections.synchronizedMap(new WeakHashMap<>());
    private final LivingEntity shooter;
    private final ShooterDataHolder data = new ShooterDataHolder();

    private LivingEntityOperator(LivingEntity shooter) { this.shooter = shooter; }

    public static LivingEntityOperator of(LivingEntity entity) { return OPERATORS.computeIfAbsent(entity, LivingEntityOperator::new); }

    @Override
    public void draw(Supplier<ItemStack> gunItemSupplier) {
        this.data.currentGunItem = gunItemSupplier;
        this.data.reloadStateType = ReloadState.StateType.NOT_RELOADING;
        this.data.cacheProperty = gunItemSupplier.get().getItem() instanceof IGun ? new AttachmentCacheProperty() : null;
    }

    /** One round leaves the drawn gun, unless GunFireEvent, posted on the server's side, is cancelled. */
    @Override
    public void shoot() {
        ItemStack gun = this.data.currentGunItem == null ? ItemStack.EMPTY : this.data.currentGunItem.get();
        if (!(gun.getItem() instanceof IGun iGun) || iGun.getCurrentAmmoCount(gun) <= 0) return;
        if (NeoForge.EVENT_BUS.post(new GunFireEvent(this.shooter, gun, LogicalSide.SERVER)).isCanceled()) return;
        iGun.setCurrentAmmoCount(gun, iGun.getCurrentAmmoCount(gun) - 1);
    }

    /**
     * Reloads a gun that is not full at once: feeding while it runs, the script asks the shooter for the rounds the gun
     * is missing (the revolver's script for a whole cylinder) and puts in what it got, up to a full magazine, then back
     * to not reloading.
     */
    @Override
    public void reload() {
        ItemStack gun = this.data.currentGunItem == null ? ItemStack.EMPTY : this.data.currentGunItem.get();
        if (!(gun.getItem() instanceof IGun iGun)) return;
        ModernKineticGunScriptAPI api = new ModernKineticGunScriptAPI(this.shooter, this.data, gun);
        if (api.getNeededAmmoAmount() <= 0) return;
        // The whole reload runs in this one call, unlike TaCZ, where a reload advances over ticks
        // through its feeding and finishing states.
        this.data.reloadStateType = iGun.getCurrentAmmoCount(gun) == 0
                ? ReloadState.StateType.EMPTY_RELOAD_FEEDING : ReloadState.StateType.TACTIC_RELOAD_FEEDING;
        boolean revolver = "revolver".equals(TimelessAPI.getCommonGunIndex(iGun.getGunId(gun)).orElseThrow().getScript());
        int taken = api.consumeAmmoFromPlayer(revolver ? api.getMaxAmmoCount() : api.getNeededAmmoAmount());
        iGun.setCurrentAmmoCount(gun, Math.min(api.getMaxAmmoCount(), iGun.getCurrentAmmoCount(gun) + taken));
        this.data.reloadStateType = ReloadState.StateType.NOT_RELOADING;
    }

    @Override public ShooterDataHolder getDataHolder() { return this.data; }
}
