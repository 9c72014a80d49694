/*
 * Keeps up to a fixed number of SortKey entries in ascending order. Inserting shifts larger
 * entries one slot toward the end, and anything that would fall past capacity is dropped.
 */
package com.ixnelix.kdtree;

import java.util.Vector;

public class BoundedSortedList extends Vector {

    int capacity;

    private BoundedSortedList() {
    }

    public BoundedSortedList(int size) {
        super(size);
        this.capacity = size;
    }

    /**
     * Walks back from the last entry, moving each larger one up a slot, and returns the new key's
     * index, or -1 when the key would land at capacity. Equal keys stay ahead of the new one.
     * Example: capacity 3 holding 1,4,6 and inserting 3; 6 is not moved since the list is full, 4
     * overwrites it, 1 stops the walk, and 3 goes to index 1, giving 1,3,4.
     */
    public int insertSorted(SortKey sortKey) {
        int counter = SortKey.counter;
        int elementCount = this.elementCount;
        int result;
        while (true) {
            if (elementCount > 0) {
                result = ((SortKey) this.elementData[elementCount - 1]).compareTo(sortKey);
                if (counter != 0) {
                    break;
                }
                if (result > 0) {
                    if (elementCount < this.capacity) {
                        this.insertAt(elementCount, this.elementData[elementCount - 1]);
                    }
                    elementCount--;
                    if (counter == 0) {
                        continue;
                    }
                }
            }
            result = elementCount;
            break;
        }
        if (counter == 0) {
            if (result == this.capacity) {
                return -1;
            }
            this.insertAt(elementCount, sortKey);
            result = elementCount;
        }
        return result;
    }

    /**
     * Overwrites an existing slot when index is below the size and appends when it equals the
     * size; any larger index is ignored.
     */
    public void insertAt(int index, Object o) {
        int counter = SortKey.counter;
        int position = index;
        int elementCount = this.elementCount;
        if (counter == 0) {
            if (position < elementCount) {
                this.elementData[index] = o;
                if (counter == 0) {
                    return;
                }
            }
            position = index;
            elementCount = this.elementCount;
        }
        if (position == elementCount) {
            super.addElement(o);
        }
    }
}
