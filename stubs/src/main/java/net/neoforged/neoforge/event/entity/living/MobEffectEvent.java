// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

public abstract class MobEffectEvent extends net.neoforged.bus.api.Event {
    public static class Applicable extends MobEffectEvent {
        public enum Result {
            ;
        }
    }
}
