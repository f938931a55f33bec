/*
 * Keeps a timeline of melee cuts. Local input predicts a cut at once. A server confirmation either
 * updates a matching cut's critical flag and variant or starts a new cut. A cut requested while a
 * same-weapon cut is under 78% done waits as pending. Each public query calls advance first, which
 * promotes the pending cut once its start time arrives.
 */
package com.telvovex.rickgrimesbelt;

/** Tracks the current and queued melee cut and blends between consecutive cuts. */
public final class MeleeStrikeTimeline {
    public record Cut(boolean machete, boolean critical, int variant, double started, double requested) {}
    /**
     * Both timestamps start at -1000, so the first input is neither rate limited nor treated as
     * just confirmed.
     */
    private Cut current, pending; private HatchetMotion.Pose previousView, previousWorld; private double blendStarted; private double lastInput = -1000, lastConfirmed = -1000;
    public double lastInput() { return lastInput; }
    public void predict(boolean machete, boolean critical, int variant, double now) {
        if (now - lastInput < 5) return; // rate limit on local input
        lastInput = now;
        // A cut confirmed at nearly the same time is already playing; don't restart it
        if (current != null && current.machete() == machete && Math.abs(now - lastConfirmed) < 3) return;
        offer(machete, critical, variant, now, false);
    }
    /**
     * Records the confirmed request time, so a local prediction within 3 units of it does not
     * restart the cut.
     */
    public void confirm(boolean machete, boolean critical, int variant, double requested) { lastConfirmed = requested; offer(machete, critical, variant, requested, true); }

    /**
     * A confirmation for the same weapon within 4.5 units of the current or pending cut's request
     * time only replaces that cut's critical flag and variant, keeping its start. Anything else is
     * queued or begun.
     */
    private void offer(boolean machete, boolean critical, int variant, double requested, boolean confirmation) {
        advance(requested);
        if (confirmation && matches(current, machete, requested)) { current = new Cut(machete, critical, variant, current.started(), current.requested()); return; }
        if (confirmation && matches(pending, machete, requested)) { pending = new Cut(machete, critical, variant, pending.started(), pending.requested()); return; }
        Cut next = new Cut(machete, critical, variant, requested, requested);
        // Example: a normal cut of duration 14 started at 100 queues requests from 100 up to just
        // before 110.92; later requests start at once.
        if (current != null && current.machete() == machete && requested >= current.started()
                && requested < current.started() + MeleeMotion.duration(current.critical()) * 0.78) {
            // Queue the newest input until the running cut is far enough along
            pending = next; return;
        }
        // Starting directly discards any queued cut.
        pending = null; begin(next, requested);
    }
    private static boolean matches(Cut cut, boolean machete, double requested) {
        return cut != null && cut.machete() == machete && Math.abs(cut.requested() - requested) < 4.5;
    }
    private void begin(Cut cut, double start) {
        // Blends only for the same weapon when the old cut started less than its duration plus 2
        // earlier. Poses are sampled before current is replaced, because sampleCurrent reads
        // current.
        boolean blend = current != null && current.machete() == cut.machete() && start - current.started() < MeleeMotion.duration(current.critical()) + 2;
        HatchetMotion.Pose view = blend ? sampleCurrent(start, true) : null, world = blend ? sampleCurrent(start, false) : null;
        current = new Cut(cut.machete(), cut.critical(), cut.variant(), start, cut.requested()); previousView = view; previousWorld = world; blendStarted = start;
    }
    private void advance(double now) {
        if (current == null || pending == null) return;
        // The pending cut starts at the later of 78% through the current cut and its own request
        // time. begin gets that time rather than now, so late queries still see the correct
        // timing.
        double start = Math.max(current.started() + MeleeMotion.duration(current.critical()) * 0.78, pending.requested());
        if (now >= start) { Cut next = pending; pending = null; begin(next, start); }
    }
    public Cut current(double now) { advance(now); return current; }
    /**
     * Returns 2 when there is no cut, which is beyond the end of any strike.
     */
    public float progress(double now) { advance(now); return current == null ? 2 : (float) ((now - current.started()) / MeleeMotion.duration(current.critical())); }
    public HatchetMotion.Pose sample(double now, boolean firstPerson) { advance(now); return sampleCurrent(now, firstPerson); }
    private HatchetMotion.Pose sampleCurrent(double now, boolean firstPerson) {
        float progress = (float) ((now - current.started()) / MeleeMotion.duration(current.critical()));
        HatchetMotion.Pose pose = firstPerson ? FirstPersonMeleeMotion.attack(current.machete(), current.critical(), current.variant(), progress) : MeleeMotion.attack(current.machete(), current.critical(), current.variant(), progress);
        HatchetMotion.Pose previous = firstPerson ? previousView : previousWorld;
        // For the first 3 units after a blended start, the previous cut's pose is mixed toward the
        // new one; 1.5 units in gives a factor of 0.5.
        return previous != null && now - blendStarted < 3 ? FirstPersonMeleeMotion.blend(previous, pose, (float) ((now - blendStarted) / 3)) : pose;
    }
}
