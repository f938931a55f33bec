// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something that can open a menu, with a title. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
