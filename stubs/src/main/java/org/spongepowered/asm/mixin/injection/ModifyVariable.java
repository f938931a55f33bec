// Stand-in for Mixin (plain): only what the mod calls.
package org.spongepowered.asm.mixin.injection;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface ModifyVariable {
}
