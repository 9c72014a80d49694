/*
 * A queued search region, holding its box, its subtree node and the pivot of the node that queued
 * it, sorted in the pending list by the box's distance to the query.
 */
package com.ixnelix.kdtree;

import com.ixnelix.matching.Sample;

public class BoundEntry extends SortKey {

    BoundingBox box;

    Sample point;

    KdNode node;

    public BoundEntry(final BoundingBox box, final KdNode node, final Sample point, final double value) {
        super(value);
        this.box = box;
        this.node = node;
        this.point = point;
    }

    public BoundingBox getBox() {
        return this.box;
    }

    public Sample getPoint() {
        return this.point;
    }

    public KdNode getNode() {
        return this.node;
    }
}
