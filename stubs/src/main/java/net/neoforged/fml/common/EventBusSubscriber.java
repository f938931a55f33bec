// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml.common;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    public enum Bus {
        ;
    }
}
