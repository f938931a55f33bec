// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.client.event;

public abstract class InputEvent extends net.neoforged.bus.api.Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
    }
    public static class Key extends InputEvent {
    }
    public static abstract class MouseButton extends InputEvent {
        public static class Pre extends InputEvent.MouseButton {
        }
    }
}
