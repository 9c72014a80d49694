/*
 * Pairs a vector of point matches with a kd-tree matcher. The no-argument constructor starts with
 * an empty vector and a null matcher, while the setters and getters pass the references through
 * unchanged.
 */
package com.ixnelix.matching;

import com.ixnelix.kdtree.KdNode;

import java.util.Vector;

public class PairSet {
    protected Vector pairs;
    protected KdNode matcher;

    public PairSet() {
        pairs = new Vector();
    }

    public PairSet(Vector pairs, KdNode matcher) {
        this.pairs = pairs;
        this.matcher = matcher;
    }

    public void setPairs(Vector pairs) {
        this.pairs = pairs;
    }

    public void setMatcher(KdNode matcher) {
        this.matcher = matcher;
    }

    public Vector getPairs() {
        return pairs;
    }

    public KdNode getMatcher() {
        return matcher;
    }
}
