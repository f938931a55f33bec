// Stand-in for Mixin (plain): only what the mod calls.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Where in the target method an injector applies: HEAD, RETURN, TAIL, or INVOKE of a target method. */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
    String target() default "";
}
