/*
 * Bundles one side's candidate samples and kd-tree with the label, size, origin and threshold they
 * were built for. The matches method reports whether a request uses the same settings, checking
 * label, size, origin and threshold in that order and stopping at the first mismatch. MatchBuilder
 * reads candidates and matcher directly and takes getSize().width as its x-limit.
 */
package com.ixnelix.matching;

import com.ixnelix.kdtree.KdNode;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Vec2;

import java.awt.Dimension;
import java.util.Vector;

public class Signature {
    Vector candidates;
    KdNode matcher;
    private String label;
    private Vec2 origin = new Vec2();
    private Dimension size;
    private double threshold;

    public Signature(Vector candidates, KdNode matcher, String label, Dimension size, Vec2 origin, double threshold) {
        this.candidates = candidates;
        this.matcher = matcher;
        this.label = label;
        this.size = size;
        this.origin = origin;
        this.threshold = threshold;
    }

    public boolean matchesLabel(RenderOptions other) {
        return other.getName().equals(label);
    }

    public boolean matchesSize(Dimension other) {
        return size.equals(other);
    }

    public boolean matchesOrigin(Vec2 other) {
        return origin.equals(other);
    }

    /**
     * Exact double equality, so a threshold that differs only by rounding counts as different.
     */
    public boolean matchesThreshold(double other) {
        return (threshold == other);
    }

    public boolean matches(RenderOptions other, Dimension size, Vec2 origin, double threshold) {
        if (!matchesLabel(other))
            return false;

        if (!matchesSize(size))
            return false;

        if (!matchesOrigin(origin))
            return false;

        if (!matchesThreshold(threshold))
            return false;

        return true;
    }

    public Dimension getSize() {
        return size;
    }
}
