/*
 * Wraps a sample with its int squared distance, stored in index. The three-argument constructor
 * sorts the entry by the square root of that index; the two-argument one takes the sort value
 * directly and leaves index at zero.
 */
package com.ixnelix.kdtree;

import com.ixnelix.matching.Sample;

public class HeapEntry extends SortKey {

    private Sample point;

    private int index;

    public HeapEntry(Sample point, int index, boolean flag) {
        this.point = point;
        this.index = index;
        this.value = Math.sqrt(index);
    }

    public HeapEntry(Sample point, double value) {
        super(value);
        this.point = point;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Sample getPoint() {
        return this.point;
    }
}
