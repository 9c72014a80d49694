/*
 * Runs the contour tracker on a small image holding one smooth bright spot and checks that the
 * tracker finds at least one feature and that each one lies within a pixel of the spot's centre.
 */
package com.ixnelix.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixnelix.board.RenderEngine;
import com.ixnelix.cluster.ColorSample;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class ContourTrackerTest {

    @Test
    void featuresOfASmallImageAreReportedWhereTheyStandInIt() {
        // 24 by 24 with one bright spot at (12, 12): below the least size, so it is enlarged first
        double[] weights = new double[24 * 24];
        for (int y = 0; y < 24; y++)
            for (int x = 0; x < 24; x++)
                weights[y * 24 + x] = Math.exp(-((x - 12) * (x - 12) + (y - 12) * (y - 12)) / 8.0);
        // The listener is a static field of RenderEngine; this one takes the three progress
        // arguments and drops them.
        RenderEngine.listener = (percent, text, code) -> { };
        ContourTracker tracker = new ContourTracker(weights, 24, 24);
        tracker.run();
        Vector results = tracker.getResults();
        assertFalse(results.isEmpty());
        for (Object o : results) {
            ColorSample feature = (ColorSample) o;
            // The delta of 1.0 lets each coordinate be off by up to one pixel.
            assertEquals(12, feature.getX(), 1.0);
            assertEquals(12, feature.getY(), 1.0);
        }
    }
}
