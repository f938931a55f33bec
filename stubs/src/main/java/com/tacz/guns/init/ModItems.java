// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.init;

import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.AttachmentItem;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

/** TaCZ's three items: every gun, ammo and attachment is one of them, told apart by the id it carries. */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "tacz");
    public static final ModernKineticGunItem MODERN_KINETIC_GUN = new ModernKineticGunItem();
    public static final AmmoItem AMMO = new AmmoItem();
    public static final AttachmentItem ATTACHMENT = new AttachmentItem();

    static {
        ITEMS.register("modern_kinetic_gun", () -> MODERN_KINETIC_GUN);
        ITEMS.register("ammo", () -> AMMO);
        ITEMS.register("attachment", () -> ATTACHMENT);
    }

    private ModItems() {}
}
