// Stand-in for Mixin (plain): only what the mod calls.
package org.spongepowered.asm.mixin.injection.callback;

/** A CallbackInfo that carries the target's return value; setting it also cancels. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) { super(name, cancellable); }
    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) { this(name, cancellable); this.returnValue = returnValue; }

    public R getReturnValue() { return this.returnValue; }

    public void setReturnValue(R returnValue) {
        cancel();
        this.returnValue = returnValue;
    }

    public int getReturnValueI() { return this.returnValue == null ? 0 : ((Number) this.returnValue).intValue(); }
}
