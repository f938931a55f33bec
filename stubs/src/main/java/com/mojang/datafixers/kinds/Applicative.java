// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

/** The builder instance Products.Pn#apply hands its parts to. */
public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu extends K1 {
    }

    /** Plain combinator behind every apply: combines the parts and calls {@code fn} with their values in order. */
    <R> App<F, R> combine(List<App<F, ?>> parts, Function<Object[], R> fn);
}
