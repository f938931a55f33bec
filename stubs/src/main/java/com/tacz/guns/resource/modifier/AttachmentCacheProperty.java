// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.resource.modifier;

import com.tacz.guns.api.GunProperty;

import java.util.HashMap;
import java.util.Map;

/** The drawn gun's properties as its attachments modify them; null for a property none modifies. */
public class AttachmentCacheProperty {
    /**
     * Never filled here, so getCache always gives null, unlike TaCZ.
     */
    private final Map<GunProperty<?>, Object> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getCache(GunProperty<T> property) { return (T) this.cache.get(property); }
}
