// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action {
        ;
    }
}
