package com.telvovex.rickgrimesbelt;

/** For guarded reloads, caps the requested amount at the missing count, never below zero. */
public final class ReloadBudget {
    private ReloadBudget() {}

    public static int limit(int requested, int missing, boolean guardedReload) {
        // Example: requested 10, missing 4 gives 4; a negative missing gives 0.
        return guardedReload ? Math.max(0, Math.min(requested, missing)) : requested;
    }
}
