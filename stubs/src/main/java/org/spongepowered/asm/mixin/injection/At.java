// Stand-in for Mixin (plain): only what the mod calls.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Where in the target method an injector applies: HEAD, RETURN or TAIL. */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
}
