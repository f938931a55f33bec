// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler gets besides the payload. */
public interface IPayloadContext {
    /** The receiving side's player: the sending ServerPlayer on the server, the local player on the client. */
    Player player();

    /** Runs the work on the receiving side's main thread (the stand-in has one thread: right away). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
