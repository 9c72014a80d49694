/*
 * Describes an axis-aligned integer box with one min and one max per dimension, which the tree
 * search uses to bound each subtree's region. Splitting narrows one box in place and returns a
 * copy for the other half. distanceTo and isWithin decide whether a region can still hold a point
 * closer than those already found.
 */
package com.ixnelix.kdtree;

import javax.media.jai.ld;

import com.ixnelix.matching.Sample;

public class BoundingBox {

    /**
     * Lower bound per axis; contains treats it as inclusive.
     */
    int[] min;

    /**
     * Upper bound per axis; contains treats it as exclusive, while distanceTo only counts points
     * beyond it.
     */
    int[] max;

    int dimensions;

    public BoundingBox() {}

    public BoundingBox(int dim) {
        this.dimensions = dim;
        this.min = new int[dim];
        this.max = new int[dim];
    }

    /**
     * Copies both bound arrays into a new box, so later changes to the copy's bounds leave this
     * box untouched.
     */
    public BoundingBox copy() {
        int counter = SortKey.counter;
        final BoundingBox boundingBox = new BoundingBox(this.dimensions);
        System.arraycopy(this.min, 0, boundingBox.min, 0, this.min.length);
        System.arraycopy(this.max, 0, boundingBox.max, 0, this.max.length);
        if (ld.w != 0) {
            counter++;
            SortKey.counter = counter;
        }
        return boundingBox;
    }

    /**
     * Builds the search's starting box, spanning Integer.MIN_VALUE to Integer.MAX_VALUE on every
     * axis, so distanceTo from any point is zero.
     */
    public static BoundingBox unbounded(int dim) {
        int counter = SortKey.counter;
        final BoundingBox boundingBox = new BoundingBox(dim);
        int i = 0;
        while (i < dim) {
            boundingBox.min[i] = Integer.MIN_VALUE;
            if (counter != 0) {
                return boundingBox;
            }
            boundingBox.max[i] = Integer.MAX_VALUE;
            i++;
            if (counter != 0) {
                break;
            }
        }
        return boundingBox;
    }

    // narrows this box's max on the axis and returns a copy whose min starts there
    public BoundingBox setCoordinate(int axis, int value) {
        BoundingBox boundingBox = this;
        if (SortKey.counter == 0) {
            if (boundingBox.min[axis] < value && this.max[axis] < value) {}
            // The copy is taken before max is narrowed below, so it keeps the old max. A box
            // spanning 0 to 100 on the axis, split at 40, leaves this box at 0 to 40 and returns
            // one spanning 40 to 100.
            boundingBox = this.copy();
        }
        final BoundingBox upper = boundingBox;
        this.max[axis] = value;
        upper.min[axis] = value;
        return upper;
    }

    /**
     * Tests each axis using the sample's value multiplied by 255 and truncated to int, with min
     * inclusive and max exclusive; it returns false at the first axis outside.
     */
    public boolean contains(Sample sample) {
        int counter = SortKey.counter;
        if (sample.getValues().length != this.dimensions) {}
        int i = 0;
        while (i < this.dimensions) {
            int scaled = (int) (sample.valueAt(i) * 255.0);
            if (counter != 0) {
                return (scaled & 1) != 0;
            }
            if (scaled >= this.min[i] && scaled < this.max[i]) {
                i++;
                if (counter != 0) {
                    break;
                }
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * True only when the box's distance to the sample is strictly less than radius; a box exactly
     * at the radius is rejected.
     */
    public boolean isWithin(Sample sample, double radius) {
        final double distanceTo = this.distanceTo(sample);
        int result = distanceTo < radius ? -1 : distanceTo == radius ? 0 : 1;
        if (SortKey.counter == 0) {
            result = result < 0 ? 1 : 0;
        }
        return (result & 1) != 0;
    }

    /**
     * Computes the Euclidean distance from the sample to the nearest point of the box. On each
     * axis, a value below min adds its squared gap to min, a value above max adds its squared gap
     * to max, and a value inside adds nothing. Example: bounds 0 to 10 on both axes and sample
     * (13, 4) give 9 + 0, so 3.0.
     */
    public double distanceTo(Sample sample) {
        int counter = SortKey.counter;
        int sum = 0;
        int i = 0;
        int result;
        while (true) {
            if (i < this.dimensions) {
                int value = sample.valueAt(i);
                result = value;
                if (counter != 0) {
                    break;
                }
                int bound = this.min[i];
                check: {
                    if (counter == 0) {
                        if (result < bound) {
                            int diff = value - this.min[i];
                            sum += diff * diff;
                            if (counter == 0) {
                                break check;
                            }
                        }
                        result = value;
                        bound = this.max[i];
                    }
                    int diff;
                    if (counter == 0) {
                        if (result > bound) {
                            diff = value - this.max[i];
                            sum += diff * diff;
                        }
                    } else {
                        diff = result - bound;
                        sum += diff * diff;
                    }
                }
                i++;
                if (counter == 0) {
                    continue;
                }
            }
            result = sum;
            break;
        }
        return Math.sqrt(result);
    }
}
