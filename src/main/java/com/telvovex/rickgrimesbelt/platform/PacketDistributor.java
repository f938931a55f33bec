package com.telvovex.rickgrimesbelt.platform;

import java.util.function.Supplier;

/**
 * Distinguishes the two server→client fan-outs: players tracking the entity plus
 * the entity itself, or a single player.
 */
public final class PacketDistributor {

    /**
     * The supplier must yield an Entity for this target and a ServerPlayer for PLAYER, or
     * SimpleChannel.send fails its cast.
     */
    public static final PacketDistributor TRACKING_ENTITY_AND_SELF = new PacketDistributor(true);
    public static final PacketDistributor PLAYER = new PacketDistributor(false);

    final boolean tracking;

    PacketDistributor(boolean tracking) {
        this.tracking = tracking;
    }

    /**
     * The supplier is not called until send.
     */
    public Target with(Supplier<?> value) {
        return new Target(tracking, value);
    }

    public record Target(boolean tracking, Supplier<?> value) {
    }
}
