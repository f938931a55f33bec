// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.client;

/** How far the client is between two game ticks. The stand-in runs whole ticks, so the partial tick is what was set. */
public interface DeltaTracker {
    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** The client's timer: one tick per advance, with a partial tick the host can set. */
    final class Timer implements DeltaTracker {
        private float partialTick;

        public void setPartialTick(float partialTick) { this.partialTick = partialTick; }

        @Override public float getGameTimeDeltaTicks() { return 1F; }
        /**
         * runsNormally is ignored here, unlike vanilla.
         */
        @Override public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
        @Override public float getRealtimeDeltaTicks() { return 1F; }
    }
}
