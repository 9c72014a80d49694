package com.ixnelix.search;

import com.ixnelix.projection.Settings;

/** Probe search driver. */
public class ProbeSearch {
    public static boolean cancelled = false;

    /**
     * Randomized descent: each step is kept when it lowers the measure or fits
     * within the tolerance banked from earlier gains, otherwise it is undone.
     * After too many rejected steps the best state found is restored; the
     * search ends after maxTries steps or on abort.
     */
    public static void search(Probe probe, int start, int maxTries) {
        double NEG_EPS = -0.001;
        int INCREASE_LIMIT = 100;
        int BEST_LIMIT = 50;
        int tries = 0;
        Object bestState = probe.snapshot();
        double bestValue = probe.measure();
        double totalChange = 0.0;
        double prev = probe.measure();
        double current = 0.0;
        int acceleration = Math.min(Math.max(start, 1), 100);
        int failedProbes = 0;
        while (!Settings.aborted) {
            if (tries > maxTries) {
                probe.restore(bestState);
                return;
            }
            Object previousState = probe.snapshot();
            probe.step();
            if (Settings.aborted) {
                return;
            }
            current = probe.measure();
            if (current <= prev) {
                if (current < prev) {
                    failedProbes = 0;
                }
                totalChange += (((prev - current) + NEG_EPS) * (100 - acceleration)) / 100.0;
                prev = current;
            } else if (totalChange >= current - prev) {
                totalChange -= current - prev;
                prev = current;
                failedProbes = 0;
            } else {
                probe.restore(previousState);
                failedProbes++;
            }
            if (prev < bestValue) {
                bestValue = prev;
                bestState = probe.snapshot();
            }
            tries++;
            if (failedProbes > BEST_LIMIT) {
                if (prev > bestValue) {
                    prev = bestValue;
                    probe.restore(bestState);
                    failedProbes = 0;
                }
                if (failedProbes > INCREASE_LIMIT) {
                    probe.restore(bestState);
                    return;
                }
            }
        }
    }
}
