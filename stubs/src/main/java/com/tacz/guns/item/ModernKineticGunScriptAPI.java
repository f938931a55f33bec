// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/** What a gun's reload script sees of the shooter and the gun it holds. */
public class ModernKineticGunScriptAPI {
    private final LivingEntity shooter;
    private final ShooterDataHolder dataHolder;
    private final ItemStack itemStack;

    public ModernKineticGunScriptAPI(LivingEntity shooter, ShooterDataHolder dataHolder, ItemStack itemStack) {
        this.shooter = shooter;
        this.dataHolder = dataHolder;
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() { return this.itemStack; }

    /** Ordinal of the shooter's ReloadState.StateType. */
    public int getReloadStateType() { return this.dataHolder.reloadStateType.ordinal(); }

    public int getMaxAmmoCount() { return gunData().getAmmoAmount(); }

    public Bolt getBolt() { return gunData().getBolt(); }

    /** Rounds missing from a full magazine. */
    public int getNeededAmmoAmount() {
        return Math.max(0, getMaxAmmoCount() - ((IGun) this.itemStack.getItem()).getCurrentAmmoCount(this.itemStack));
    }

    /** Takes up to the given rounds of the gun's ammo from the shooter's items; returns how many it took. */
    public int consumeAmmoFromPlayer(int neededAmount) {
        IItemHandler items = this.shooter.getCapability(Capabilities.ItemHandler.ENTITY, null);
        if (items == null || neededAmount <= 0) return 0;
        ResourceLocation ammoId = gunData().getAmmoId();
        int taken = 0;
        for (int slot = 0; slot < items.getSlots() && taken < neededAmount; slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (stack.getItem() instanceof IAmmo ammo && ammo.getAmmoId(stack).equals(ammoId)) {
                taken += items.extractItem(slot, neededAmount - taken, false).getCount();
            }
        }
        return taken;
    }

    private GunData gunData() {
        IGun gun = (IGun) this.itemStack.getItem();
        return TimelessAPI.getCommonGunIndex(gun.getGunId(this.itemStack)).orElseThrow().getGunData();
    }
}
