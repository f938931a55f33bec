package com.telvovex.rickgrimesbelt.platform;

import java.util.function.Supplier;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * The {@code Supplier<Runnable>} is only resolved when running on the given dist,
 * so it may reference classes that exist only on that side. The dist is checked
 * first and {@code get()} is only called on the matching side.
 */
public final class DistExecutor {

    /**
     * The supplier itself is never called on the other dist, so no side-only class is loaded
     * there.
     */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> safeTarget) {
        if (FMLEnvironment.dist == dist) {
            safeTarget.get().run();
        }
    }
}
