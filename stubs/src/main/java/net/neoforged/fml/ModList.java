// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the loaded mods; the launcher fills them with {@link #setLoaded}. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
    }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Stand-in only: what the launcher calls to declare the mods present. */
    public static void setLoaded(Collection<String> modIds) {
        INSTANCE.loaded.clear();
        INSTANCE.loaded.addAll(modIds);
    }
}
