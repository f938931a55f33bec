// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;

/** The client options: the vanilla key mappings (plus the ones registered by mods) and the HUD toggle. */
public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 81, "key.categories.inventory");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    /**
     * Only five vanilla mappings here, where vanilla lists them all.
     */
    public KeyMapping[] keyMappings = {keyAttack, keyUse, keyInventory, keyDrop, keyShift};
    public boolean hideGui;

    /** Finds a mapping by its name, e.g. "key.rickgrimesbelt.open". */
    public KeyMapping mapping(String name) {
        return Arrays.stream(keyMappings).filter(k -> k.getName().equals(name)).findFirst().orElse(null);
    }
}
