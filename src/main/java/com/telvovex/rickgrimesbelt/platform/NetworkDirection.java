package com.telvovex.rickgrimesbelt.platform;

/** Direction a message travels in. */
public enum NetworkDirection {
    /**
     * Decides whether a binding registers with playToClient or playToServer.
     */
    PLAY_TO_CLIENT,
    PLAY_TO_SERVER
}
