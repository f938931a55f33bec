// Stand-in for Mixin (plain): only what the mod calls.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Replaces a local (with argsOnly, an argument) of the target method by the handler's result. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ModifyVariable {
    String[] method() default {};
    At at();
    boolean argsOnly() default false;
    boolean remap() default true;
}
