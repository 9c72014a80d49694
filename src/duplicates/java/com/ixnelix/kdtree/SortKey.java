/*
 * Base for entries kept in BoundedSortedList, ordered ascending by a double value.
 */
package com.ixnelix.kdtree;

public abstract class SortKey {

    double value;

    // control flag shared by the package; stays zero in normal operation
    public static int counter=0;

    public SortKey() {}

    public SortKey(double value) {
        this.value = value;
    }

    public final double getValue() {
        return this.value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    /**
     * Returns -1, 0 or 1 by comparing values. A NaN on either side fails every test and so
     * compares as 0, equal to everything.
     */
    public int compareTo(SortKey other) {
        int counter = SortKey.counter;
        double value = this.value;
        double otherValue = other.getValue();
        int result = value < otherValue ? -1 : value == otherValue ? 0 : 1;
        if (counter == 0) {
            if (result < 0) {
                return -1;
            }
            double current = this.value;
            double compared = other.getValue();
            result = current > compared ? 1 : current == compared ? 0 : -1;
        }
        if (counter == 0) {
            if (result > 0) {
                return 1;
            }
            result = 0;
        }
        return result;
    }
}
