// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.entity;

import com.tacz.guns.entity.shooter.LivingEntityOperator;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** What a living entity does with guns. */
public interface IGunOperator {
    static IGunOperator fromLivingEntity(LivingEntity entity) { return LivingEntityOperator.of(entity); }

    /** Takes out the gun the supplier reads (where it is held), putting the previous one away. */
    void draw(Supplier<ItemStack> gunItemSupplier);

    /** Fires one round of the drawn gun. */
    void shoot();

    /** Loads the drawn gun from the ammo the entity carries. */
    void reload();

    ShooterDataHolder getDataHolder();
}
