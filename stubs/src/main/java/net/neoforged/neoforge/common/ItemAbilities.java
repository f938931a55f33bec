// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.common;

import java.util.Set;

public class ItemAbilities {
    /** Lighting a fire, as flint and steel does. */
    public static final ItemAbility FIRESTARTER_LIGHT = ItemAbility.get("firestarter_light");

    public static final Set<ItemAbility> DEFAULT_FLINT_ACTIONS = Set.of(FIRESTARTER_LIGHT);
}
