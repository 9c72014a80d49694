/*
 * Builds and queries a k-d tree of Sample points. build picks a pivot with chooseSplit, choosing
 * the sample nearest the middle of the widest axis. It sends the other samples left when their
 * coordinate on that axis is at most the pivot's, and right otherwise. nearestNeighbors starts
 * search at the root with an unbounded box. Each search call offers its pivot to a shared,
 * size-capped sorted list, descends the near side first, and queues the far side in a second list
 * ordered by box distance. A shrinking check budget limits how many queued regions are visited.
 */
package com.ixnelix.kdtree;

import java.util.Vector;

import javax.media.jai.ld;

import com.ixnelix.matching.Sample;

public class KdNode {

    private int splitAxis;

    private KdNode left;

    private KdNode right;

    private Sample pivot;

    public KdNode() {
    }

    /**
     * Returns null for an empty vector. Otherwise it makes a new node, using this one only to make
     * the calls, splits the samples around the chosen pivot, and builds both children recursively.
     * The pivot is left out of both halves, so each level has at least one fewer sample and the
     * recursion ends.
     */
    public KdNode build(Vector vector) {
        int counter = SortKey.counter;
        Vector samples = vector;
        if (counter == 0) {
            if (samples.size() == 0) {
                return null;
            }
            samples = vector;
        }
        if (samples != null) {
            final KdNode kdNode = new KdNode();
            final SplitInfo splitInfo = this.chooseSplit(vector);
            kdNode.pivot = splitInfo.point;
            kdNode.splitAxis = splitInfo.dimension;
            final Vector lower = new Vector<Sample>();
            final Vector upper = new Vector<Sample>();
            final double valueAt = kdNode.pivot.valueAt(kdNode.splitAxis);
            int i = 0;
            while (i < vector.size()) {
                final Sample sample = (Sample) vector.get(i);
                if (counter != 0) {
                    return kdNode;
                }
                // the pivot itself stays in this node
                if (sample != kdNode.pivot) {
                    // Ties go to the lower half, matching search's choice of the near side. The
                    // exclusion above compares references, so another sample with the pivot's
                    // values still lands here.
                    if (sample.valueAt(kdNode.splitAxis) <= valueAt) {
                        lower.addElement(sample);
                        if (counter != 0) {
                            upper.addElement(sample);
                        }
                    } else {
                        upper.addElement(sample);
                    }
                }
                i++;
                if (counter != 0) {
                    break;
                }
            }
            kdNode.left = this.build(lower);
            kdNode.right = this.build(upper);
            return kdNode;
        }
        return null;
    }

    private SplitInfo chooseSplit(Vector vector) {
        int counter = SortKey.counter;
        // Takes the dimension from the first sample, so the vector must not be empty; build checks
        // that before calling.
        final int length = ((Sample) vector.firstElement()).getValues().length;
        final double[] mins = new double[length];
        final double[] maxs = new double[length];
        int i = 0;
        while (true) {
            // Mins start at positive infinity and maxs at negative infinity, so the first sample
            // sets both on every axis.
            if (i < length) {
                mins[i] = Double.POSITIVE_INFINITY;
                maxs[i] = Double.NEGATIVE_INFINITY;
                i++;
                if (counter != 0) {
                    break;
                }
                if (counter == 0) {
                    continue;
                }
            }
            i = 0;
            break;
        }
        nextSample:
        while (true) {
            int current = i;
            int rangeCount;
            scan:
            while (true) {
                // A single pass over the samples widens each axis's observed min and max.
                if (current < vector.size()) {
                    final Sample sample = (Sample) vector.get(i);
                    rangeCount = 0;
                    if (counter != 0) {
                        break;
                    }
                    int axis = rangeCount;
                    while (axis < length) {
                        final double value = sample.valueAt(axis);
                        final double low = mins[axis];
                        current = value < low ? -1 : value == low ? 0 : 1;
                        if (counter != 0) {
                            continue scan;
                        }
                        if (counter == 0) {
                            if (current < 0) {
                                mins[axis] = value;
                            }
                            final double high = maxs[axis];
                            current = value > high ? 1 : value == high ? 0 : -1;
                        }
                        if (current > 0) {
                            maxs[axis] = value;
                        }
                        axis++;
                        if (counter != 0) {
                            break;
                        }
                    }
                    i++;
                    if (counter == 0) {
                        continue nextSample;
                    }
                }
                rangeCount = length;
                break;
            }
            final double[] ranges = new double[rangeCount];
            int widestAxis = 0;
            double widest = 0.0;
            int dim = 0;
            double first;
            double second;
            while (true) {
                if (dim < length) {
                    ranges[dim] = maxs[dim] - mins[dim];
                    if (counter == 0) {
                        first = ranges[dim];
                        second = widest;
                        if (counter != 0) {
                            break;
                        }
                        // The strict comparison keeps the lowest axis among equally wide ones; if
                        // every range is zero, axis 0 is used.
                        if (first > second) {
                            widest = ranges[dim];
                            widestAxis = dim;
                        }
                        dim++;
                    }
                    if (counter == 0) {
                        continue;
                    }
                }
                first = widest / 2.0;
                second = mins[widestAxis];
                break;
            }
            // The split value is the middle of the widest axis: its min plus half its range.
            final double splitValue = first + second;
            Sample closest = null;
            double smallest = Double.POSITIVE_INFINITY;
            int n = 0;
            // Picks the sample whose coordinate on that axis is closest to the middle, taking the
            // first one on ties. Example: (2,10), (8,12) and (5,30) have ranges 6 and 20, giving
            // axis 1 and a middle of 20; the gaps are 10, 8 and 10, so (8,12) becomes the pivot.
            while (n < vector.size()) {
                final Sample candidate = (Sample) vector.get(n);
                final double abs = Math.abs(candidate.valueAt(widestAxis) - splitValue);
                if (counter == 0) {
                    if (abs < smallest) {
                        smallest = abs;
                        closest = candidate;
                    }
                    n++;
                }
                if (counter != 0) {
                    break;
                }
            }
            return new SplitInfo(closest, widestAxis);
        }
    }

    /**
     * Returns up to count entries, nearest first, each holding its sample and its squared distance
     * in index. The nearest list is capped at count and the pending queue at maxChecks, and
     * maxChecks is also the budget of queued regions that search may pop.
     */
    public Vector nearestNeighbors(Sample sample, int count, int maxChecks) {
        int counter = SortKey.counter;
        final BoundingBox unbounded = BoundingBox.unbounded(sample.getValues().length);
        final BoundedSortedList nearest = new BoundedSortedList(count);
        Sample point = this.search(nearest, count, sample, unbounded, Integer.MAX_VALUE,
                new BoundedSortedList(maxChecks), maxChecks).point;
        int i = 0;
        // Sets each entry's value to the square root of its squared distance, which is its
        // Euclidean distance.
        while (i < nearest.size()) {
            if (counter != 0) {
                return nearest;
            }
            final HeapEntry heapEntry = (HeapEntry) nearest.get(i);
            heapEntry.setValue(Math.sqrt(heapEntry.getIndex()));
            i++;
            if (counter != 0) {
                int w = ld.w;
                w++;
                ld.w = w;
                break;
            }
        }
        return nearest;
    }

    /**
     * Searches this subtree for target, offering each pivot reached to nearest. It returns the
     * best sample compared directly, that sample's squared distance, and the budget left.
     */
    private SearchResult search(BoundedSortedList nearest, int count, Sample target,
                                BoundingBox box, int bound, BoundedSortedList pending, int remaining) {
        int counter = SortKey.counter;
        Sample pivot = this.pivot;
        // A full list keeps only the count smallest squared distances, so a farther pivot is
        // dropped.
        nearest.insertSorted(new HeapEntry(pivot, this.squaredDistance(target, pivot), true));
        final BoundingBox lowerBox = box;
        // lowerBox is narrowed in place, upperBox is the copy above the split
        final BoundingBox upperBox = lowerBox.setCoordinate(this.splitAxis, pivot.valueAt(this.splitAxis));
        KdNode nearNode;
        BoundingBox nearBox;
        KdNode farNode;
        BoundingBox farBox;
        choose: {
            // A target equal to the pivot on the split axis goes left, matching how build placed
            // such samples.
            if (target.valueAt(this.splitAxis) <= pivot.valueAt(this.splitAxis)) {
                nearNode = this.left;
                nearBox = lowerBox;
                farNode = this.right;
                farBox = upperBox;
                if (counter == 0) {
                    break choose;
                }
            }
            nearNode = this.right;
            nearBox = upperBox;
            farNode = this.left;
            farBox = lowerBox;
        }
        Sample best = null;
        // The far half is queued rather than searched now, keyed by its box's distance to target.
        // farNode may be null, and a full queue drops the entry when it sorts past the last slot.
        pending.insertSorted(new BoundEntry(farBox, farNode, pivot, farBox.distanceTo(target)));
        KdNode next = nearNode;
        int bestDistance;
        nearSearch: {
            if (counter == 0) {
                // An empty near child leaves best null and bestDistance at Integer.MAX_VALUE, so
                // any real distance beats it.
                if (next == null) {
                    bestDistance = Integer.MAX_VALUE;
                    if (counter == 0) {
                        break nearSearch;
                    }
                }
                next = nearNode;
            }
            final SearchResult result = next.search(nearest, count, target, nearBox, bound, pending, remaining);
            best = result.point;
            bestDistance = result.distance;
            remaining = result.count;
        }
        int size = nearest.size();
        int limit;
        if (counter == 0) {
            // Once the list is full, the pruning limit is the squared distance of the count-th
            // entry; until then it is Integer.MAX_VALUE.
            if (size >= count) {
                limit = ((HeapEntry) nearest.get(count - 1)).getIndex();
                if (counter != 0) {
                    size = Integer.MAX_VALUE;
                    limit = size;
                }
            } else {
                size = Integer.MAX_VALUE;
                limit = size;
            }
        } else {
            limit = size;
        }
        int check = pending.size();
        if (counter == 0) {
            // Pops the closest queued region, which may have been queued by another node; with an
            // empty queue, this node's own far half is used. One unit of the budget is spent
            // either way.
            if (check > 0) {
                final BoundEntry boundEntry = (BoundEntry) pending.firstElement();
                pending.removeElementAt(0);
                farBox = boundEntry.getBox();
                farNode = boundEntry.getNode();
                pivot = boundEntry.getPoint();
            }
            remaining--;
            check = remaining;
        }
        visit: {
            if (counter == 0) {
                if (check <= 0) {
                    break visit;
                }
                // The region is visited only if its box is strictly nearer than the current limit.
                // Example: squared distances 4, 9 and 25 with count 3 give radius 5, so a box at
                // distance 5 is skipped.
                check = farBox.isWithin(target, Math.sqrt(limit)) ? 1 : 0;
            }
            if (counter == 0) {
                if (check == 0) {
                    break visit;
                }
                // The popped entry's pivot, belonging to the node that queued the region, is
                // compared directly and may become best and tighten limit.
                check = this.squaredDistance(pivot, target);
            }
            int distance = check;
            int candidate = distance;
            if (counter == 0) {
                if (candidate < bestDistance) {
                    best = pivot;
                    bestDistance = distance;
                    candidate = bestDistance;
                    limit = candidate;
                }
            } else {
                limit = candidate;
            }
            Sample farBest = null;
            KdNode farNext = farNode;
            int farDistance;
            farSearch: {
                if (counter == 0) {
                    if (farNext == null) {
                        farDistance = Integer.MAX_VALUE;
                        if (counter == 0) {
                            break farSearch;
                        }
                    }
                    farNext = farNode;
                }
                // The recursive call shares both lists and passes the budget down, taking back
                // what remains so that every branch draws on one count.
                final SearchResult result = farNext.search(nearest, count, target, farBox, limit, pending, remaining);
                farBest = result.point;
                farDistance = result.distance;
                remaining = result.count;
            }
            int found = farDistance;
            //如果小于最短距离则替换新的距离
            if (counter == 0) {
                if (found < bestDistance) {
                    best = farBest;
                    found = farDistance;
                    bestDistance = found;
                }
            } else {
                bestDistance = found;
            }
        }
        return new SearchResult(best, bestDistance, remaining);
    }

    /**
     * Sums squared per-axis differences over the first sample's length in int arithmetic; other
     * must have at least that many values. Example: (1,2) and (4,6) give 9 + 16 = 25.
     */
    public int squaredDistance(Sample sample, Sample other) {
        int counter = SortKey.counter;
        int sum = 0;
        final int[] values = sample.getValues();
        final int[] otherValues = other.getValues();
        final int length = values.length;
        int i = 0;
        while (i < length) {
            final int diff = values[i] - otherValues[i];
            final int total = sum + diff * diff;
            if (counter != 0) {
                return total;
            }
            sum = total;
            i++;
            if (counter != 0) {
                break;
            }
        }
        return sum;
    }
}
