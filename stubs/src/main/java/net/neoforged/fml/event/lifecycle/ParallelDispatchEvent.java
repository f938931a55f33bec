// Stand-in for NeoForge (plain): only what the mod calls.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

/** A setup event whose listeners may enqueue work for the main thread. */
public abstract class ParallelDispatchEvent extends Event {
    /** The stand-in posts setup events on the main thread, so queued work runs right away. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
